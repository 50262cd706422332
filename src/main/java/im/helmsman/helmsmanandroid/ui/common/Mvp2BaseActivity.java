/*
 * Builds the presenter in onCreate and attaches the activity as its view. It then calls
 * initFragment, so fragments are set up after the presenter exists. onDestroy detaches the
 * presenter before the superclass teardown.
 */
package im.helmsman.helmsmanandroid.ui.common;

import android.os.Bundle;

import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

/**
 * MVP Activity 基类: onCreate 中生成 presenter 并绑定界面
 */
public abstract class Mvp2BaseActivity<V extends MvpView, P extends BasePresenter<V>> extends Base2Activity {
    protected P presenter;

    public abstract P initPresenter();

    public abstract void initFragment();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            // The subclass must implement V; only the erased MvpView type is checked by this cast.
            presenter.attachView((V) this);
        }
        initFragment();
    }

    public void showLoading(String title, String message) {
        ViewUtils.showProgressDialog(title, message);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
