package im.helmsman.helmsmanandroid.ui.view;

import android.view.animation.Animation;

import im.helmsman.helmsmanandroid.controller.BaseIoController;
import im.helmsman.helmsmanandroid.dao.MLatLng;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

/**
 * 这个类一部分是用来指示主activity状态的，一部分是用来修改主activity的ui界面的
 *
 *
 */
public interface MainView extends MvpView {

    /**
     * 开启心跳
     */
    void flickHeartBeat();

    /**
     * 停止心跳
     */
    void stopFlickHeartBeat();

    /**
     * 开始闪烁
     */
    void flickerRunnable(boolean isBoard);

    /**
     * 恢复界面状态
     */
    void recoveryViewState();

    /**
     * wifi 链接状态
     * @param state
     */
    void wifiState(boolean state);

    /**
     * gps 状态
     * @param state
     * @param satellites
     */
    void gpsState(int state,int satellites);

    /**
     * 刷新船的速度状态
     * @param speed
     */
    void speedState(float speed);

    /**
     * 刷新船的方向状态
     * @param direction
     */
    void boatDirectionState(float direction);

    /**
     * 刷新角度状态
     * @param target
     */
    void boatTarget(int target);

    /**
     * 电池电量
     * @param battery
     */
    void batteryState(int battery);

    /**
     * 船的模式状态
     * @param model
     */
    void boatModelState(int model);




    /**
     * 船的位置
     * @param latLng
     */
    void positionState(MLatLng latLng);



    /**
     * 上线
     */
    void online();

    /**
     * 下线
     */
    void offline();

    /**
     * 遥控器电量低
     */
    void onRemoteControlBatteryLow();

    /**
     * 启用服务器
     */
    void onServerCreate(BaseIoController controller);

    /**
     * 开始电机按钮动画
     */
    void startmotorBtnAnimation(Animation motorStartAnim);

    /**
     * 清除动画
     */
    void clearMotorBtnAnimation();

    /**
     * 修改图片
     * @param resId
     */
    void setMotorSpeedImageView(int resId);
}
