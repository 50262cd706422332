/*
 * Motor-control screen that works through HelmsmanSDK and MainPresenter. Add and jian clicks call
 * the connected product's motor component directly. Touches on left and right go to the inherited
 * presenter as turn start and turn end.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.controller.BaseIoController;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.presenter.MainPresenter;
import im.helmsman.helmsmanandroid.ui.common.BaseFragment;
import im.helmsman.helmsmanandroid.ui.view.MainView;
import im.helmsman.lib.HelmsmanSDK;

/**
 * Main screen backed by MainPresenter: its buttons drive the motor. Every MainView callback below
 * is empty, so presenter updates change nothing on screen.
 */
public class TMainFragment extends BaseFragment<MainView, MainPresenter> implements MainView, View.OnTouchListener {

    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.btn_jian)
    Button btnJian;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tfragment_main, container, false);
        // Binding must come before the touch listeners below, since btnLeft and btnRight are null
        // until bind assigns them.
        ButterKnife.bind(this, view);
        // Left and right get a touch listener on top of their click binding, and onTouch returns
        // false so their clicks still reach onClick.
        btnLeft.setOnTouchListener(this);
        btnRight.setOnTouchListener(this);
        return view;
    }
    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onServerCreate(BaseIoController ioCtl) {

    }
    /**
     * All five bound views route here: add and jian step the speed up and down.
     */
    @OnClick({R.id.tv_main_title, R.id.btn_jian, R.id.btn_add, R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        // When productIsNull reports true, the method returns before any getProduct() call.
        if (HelmsmanSDK.productIsNull()) {
            return;
        }
        // Title, left and right clicks pass the check but match neither branch, so they do nothing
        // here; turning happens in onTouch.
        if (view.getId() == R.id.btn_add) {
            HelmsmanSDK.getProduct().motorComponent.speedUp();
        } else if (view.getId() == R.id.btn_jian) {
            HelmsmanSDK.getProduct().motorComponent.speedDown();
        }
    }

    /**
     * Left and right turn while held and end the turn on release.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Any pressed view other than btn_left is treated as TRUN_RIGHT, and only left and
            // right register this listener.
            presenter.turn(view.getId() == R.id.btn_left ? MainPresenter.TURN_LEFT : MainPresenter.TRUN_RIGHT);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // ACTION_CANCEL also ends the turn, so a press interrupted or taken over by a parent
            // view does not leave the turn running.
            presenter.turnEnd();
        }
        // Returning false leaves the event unconsumed, so the button still handles its own press
        // state and its click listener fires on release.
        return false;
    }

    @Override
    public void setMotorSpeedImageView(int nVal) {

    }

    @Override
    public void recoveryViewState() {

    }

    @Override
    public void boatModelState(int state) {

    }

    @Override
    public void boatTarget(int target) {

    }

    @Override
    public void boatDirectionState(float direction) {

    }

    @Override
    public void positionState(MLatLng currentPos) {

    }

    @Override
    public void speedState(float speed) {

    }

    @Override
    public void batteryState(int battery) {

    }

    @Override
    public void gpsState(int status, int satellites) {

    }

    @Override
    public void wifiState(boolean good) {

    }

    @Override
    public void online() {

    }

    @Override
    public void offline() {

    }

    @Override
    public void flickerRunnable(boolean isStart) {

    }

    @Override
    public void startmotorBtnAnimation(Animation shake) {

    }

    @Override
    public void clearMotorBtnAnimation() {

    }

    @Override
    public void onRemoteControlBatteryLow() {

    }

    @Override
    public void flickHeartBeat() {

    }

    @Override
    public void stopFlickHeartBeat() {

    }
}
