package im.helmsman.helmsmanandroid.receiver;

import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 目前为空
 */

public class MyJpushMessageReceiver extends JPushMessageReceiver {

}
