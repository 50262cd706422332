package im.helmsman.helmsmanandroid.ui.common;

import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

/**
 * 启动画面用的 MVP Activity 基类
 */
public abstract class MvpBaseActivity<V extends MvpView, P extends BasePresenter<V>> extends Mvp2BaseActivity<V, P> {
}
