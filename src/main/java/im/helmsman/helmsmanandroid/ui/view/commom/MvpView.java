package im.helmsman.helmsmanandroid.ui.view.commom;

/**
 * 所有界面(View)接口的父接口
 */
public interface MvpView {
}
