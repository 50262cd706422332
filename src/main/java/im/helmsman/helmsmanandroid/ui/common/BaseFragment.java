/*
 * Base for MVP fragments. onCreate takes the presenter from initPresenter and attaches this
 * fragment to it as the view. onDestroy unregisters from EventBus if needed and then detaches the
 * presenter. The subclass must implement V, because the cast to V is unchecked and only fails
 * later, where the presenter uses the view.
 */
package im.helmsman.helmsmanandroid.ui.common;

import android.app.Fragment;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

/**
 * MVP Fragment 基类 (android.app.Fragment, 主界面用)
 */
public abstract class BaseFragment<V extends MvpView, P extends BasePresenter<V>> extends Fragment {
    protected P presenter;
    private boolean eventBusRegistered;

    public abstract P initPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        // initPresenter may return null, and then no attach or detach happens.
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    public void registerEventBus() {
        if (!eventBusRegistered) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            // Resetting the flag lets a later registerEventBus call on this instance register
            // again.
            eventBusRegistered = false;
        }
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
