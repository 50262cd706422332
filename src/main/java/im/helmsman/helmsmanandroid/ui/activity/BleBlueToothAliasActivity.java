/*
 * Lets the user rename a remembered Bluetooth LE device. The device address and current name
 * arrive as intent extras, and the name prefills the editor. A text listener keeps a character
 * counter current and shows the tick icon only while the field has text. Tapping the tick looks up
 * the stored BleBlueToothConnected record by address, writes the edited text as its alias, and
 * then closes this screen along with AutoConnectBleActivity.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.dao.BleBlueToothConnected;
import im.helmsman.helmsmanandroid.presenter.BleBlueToothAliasPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.BleBlueToothAliasView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.TitleBar;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BleBlueToothAliasActivity extends Mvp2BaseActivity<BleBlueToothAliasView, BleBlueToothAliasPresenter> implements TextWatcher, BleBlueToothAliasView {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_blebluetooth_alias)
    EditText etBlebluetoothAlias;
    @BindView(R.id.iv_alalias_tick)
    ImageView ivAlaliasTick;
    @BindView(R.id.tv_text_lenght)
    TextView tvTextLenght;
    /**
     * Lookup key for the stored record in onClick; it is null if the launching intent had no
     * "address" extra.
     */
    private String address;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_blue_tooth_alias);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        address = intent.getStringExtra("address");
        name = intent.getStringExtra("name");
        // initEvent runs before initView so the listener is already attached when setText fills
        // the field, which makes onTextChanged set the counter and tick for the initial name.
        initEvent();
        initView();
    }

    @Override
    public BleBlueToothAliasPresenter initPresenter() {
        return new BleBlueToothAliasPresenter();
    }

    private void initView() {
        etBlebluetoothAlias.setText(name);
        etBlebluetoothAlias.setHint(name);
    }

    private void initEvent() {
        etBlebluetoothAlias.addTextChangedListener(this);
    }

    @Override
    public void initFragment() {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            ivAlaliasTick.setVisibility(View.VISIBLE);
        } else {
            ivAlaliasTick.setVisibility(View.GONE);
        }
        // The 18 is a fixed display value and the count is s.length(); for example, a 5-character
        // alias shows "5 / 18".
        tvTextLenght.setText(s.length() + " / " + 18);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.iv_alalias_tick)
    public void onClick() {
        // Only the first record matching the address is updated. If none match, nothing is saved
        // and no toast appears, but the screen still closes below.
        List<BleBlueToothConnected> mBleBlueToothConnected = DataSupport.where("address=?", address).find(BleBlueToothConnected.class);
        if (mBleBlueToothConnected.size() > 0) {
            mBleBlueToothConnected.get(0).setAlais(etBlebluetoothAlias.getText().toString());
            mBleBlueToothConnected.get(0).save();
            ViewUtils.ShowToast(R.string.set_alias_success);
        }

        // Runs whether or not a record was found. AutoConnectBleActivity is passed to the base
        // helper before this activity finishes itself.
        finishActivity(AutoConnectBleActivity.class);
        finish();
    }
}
