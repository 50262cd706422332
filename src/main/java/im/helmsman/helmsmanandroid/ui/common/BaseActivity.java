package im.helmsman.helmsmanandroid.ui.common;

/**
 * 不用 Presenter 的 Activity 基类
 */
public class BaseActivity extends Base2Activity {
}
