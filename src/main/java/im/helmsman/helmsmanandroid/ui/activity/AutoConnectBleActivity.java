/*
 * Settings screen for one Bluetooth device, identified by the name and address passed in the
 * launching intent. A switch marks this device as the auto-connect target by writing its address
 * to JSave under auto_connect_address, and its starting state comes from comparing that saved
 * value with the intent address. The Wi-Fi row is shown only while HelmsmanSDK holds a
 * tele-control component. To catch a component created later, the activity registers as the
 * creation listener in onCreate and unregisters in onDestroy. The rows open the alias screen or
 * the Wi-Fi connection screen.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.presenter.AutoConnectBlePresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.AutoConnectBleView;
import im.helmsman.helmsmanandroid.view.TitleBar;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.component.TeleControlComponent;

import javy.lib.jsave.JSave;

public class AutoConnectBleActivity extends Mvp2BaseActivity<AutoConnectBleView, AutoConnectBlePresenter> implements AutoConnectBleView, TeleControlComponent.OnTeleControlComponentCreateListener, CompoundButton.OnCheckedChangeListener {


    @BindView(R.id.rel_alias_bluetooth)
    RelativeLayout relAliasBluetooth;
    @BindView(R.id.rel_search_wifi)
    RelativeLayout relSearchWifi;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.switch_check_auto_connect)
    Switch switchCheckAutoConnect;
    /**
     * Both come from the launching intent and are forwarded to the alias screen; either is null if
     * that extra is missing.
     */
    private String name;
    private String address;


    @Override
    public void initFragment() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_connect_ble);
        ButterKnife.bind(this);
        // The listener is attached before the setChecked calls below, so a state change there also
        // fires onCheckedChanged, which writes back the same address in the checked case.
        initEvent();

        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        name = intent.getStringExtra("name");
        titleBar.setCenterViewText(name);
        // This local shadows the field: it is the saved auto-connect address, compared with
        // this.address from the intent.
        String address = (String) JSave.get("auto_connect_address");
        // The switch is on only when a non-null intent address equals the saved one. For example,
        // saved AA and intent AA turns it on, while a null intent address always leaves it off.
        if (this.address != null && this.address.equals(address)) {

            switchCheckAutoConnect.setChecked(true);
        } else {

            switchCheckAutoConnect.setChecked(false);
        }

        // Registered before the first visibility check, so a component created after that check
        // still refreshes the row through onTeleControlComponentCreate.
        TeleControlComponent.setOnTeleControlComponentCreateListener(AutoConnectBleActivity.this);

        loadTeleControlInfo();
    }

    /**
     * 加载通信信息是否是空
     */
    private void loadTeleControlInfo() {

        // The Wi-Fi row's visibility mirrors whether the SDK currently holds a component; this
        // runs from onCreate and again from the creation callback.
        TeleControlComponent teleControlComponent = HelmsmanSDK.getTeleControlComponent();
        if (teleControlComponent != null) {
            relSearchWifi.setVisibility(View.VISIBLE);
        } else {
            relSearchWifi.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        switchCheckAutoConnect.setOnCheckedChangeListener(this);
    }

    /**
     * 初始化presenter
     */
    @Override
    public AutoConnectBlePresenter initPresenter() {
        return new AutoConnectBlePresenter();
    }

    @OnClick({R.id.rel_alias_bluetooth, R.id.rel_search_wifi})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rel_alias_bluetooth:
                Intent intent = new Intent(AutoConnectBleActivity.this, BleBlueToothAliasActivity.class);
                intent.putExtra("address", address);
                intent.putExtra("name", name);
                AutoConnectBleActivity.this.startActivity(intent);
                break;
            case R.id.rel_search_wifi:

                TeleControlComponent teleControlComponent = HelmsmanSDK.getTeleControlComponent();
                // The component is checked again at click time; without one, the click is ignored
                // and no screen opens.
                if (teleControlComponent == null) {

                    return;
                }
                Intent wifi = new Intent(AutoConnectBleActivity.this, ConnectWifiActivity.class);
                AutoConnectBleActivity.this.startActivity(wifi);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        // Checking the switch stores this device's address as the auto-connect target; unchecking
        // overwrites the stored value with an empty string.
        if (checked) {
            JSave.put("auto_connect_address", address);
        } else {
            JSave.put("auto_connect_address", "");
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the class-level listener so the SDK no longer holds or calls into this activity
        // after it is destroyed.
        TeleControlComponent.setOnTeleControlComponentCreateListener(null);
        super.onDestroy();
    }

    @Override
    public void onTeleControlComponentCreate(TeleControlComponent teleControlComponent) {
        // The callback may arrive off the main thread, so the view update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadTeleControlInfo();
            }
        });
    }
}
