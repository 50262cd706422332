/*
 * Shows one boat's details. The "ssid" intent extra selects a stored Boat through DaoUtil, and
 * that boat's SSID, mode and firmware version fill three text views. The passed SSID also becomes
 * the title.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.Boat;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.view.TitleBar;

public class MyDevicesActivity extends Base2Activity {
    public static final int MYDEVICES_SSID_INFO = -1;
    public static final int MYDEVICES_HEARTBEAT_INFO = -2;

    private TextView mTvName,mTvVersion,mTvMode;
    private TitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_devices);
        initView();
    }

    private void initView() {

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        mTvName = (TextView) findViewById(R.id.tv_mydevices_name);
        mTvVersion = (TextView) findViewById(R.id.tv_mydevices_version);
        mTvMode = (TextView) findViewById(R.id.tv_mydevices_mode);
        Intent intent = getIntent();
        String ssid= intent.getStringExtra("ssid");
        // The lookup key is the raw extra. The name view below shows the SSID stored on the boat.
        Boat boat= DaoUtil.getInstance().queryBoatBySSID(ssid);
        long mode= boat.getMode();
        // A stored mode of 110 is displayed as 50736; any other mode is shown as stored.
        if (mode==110){
         mode = 50736;
        }
        // Appending "" turns the long mode, and below the firmware version, into display text.
        mTvMode.setText(mode+"");
        mTvVersion.setText(boat.getFirmwareVersion()+"");
        titleBar.setCenterViewText(ssid);
        mTvName.setText(boat.getSsid());


    }
}
