/*
 * Holds the single view a presenter talks to: attachView sets it and detachView clears it to null,
 * so subclasses must null-check view in asynchronous callbacks. startActivity launches from
 * whatever activity Base2Activity reports as being on top.
 */
package im.helmsman.helmsmanandroid.presenter.common;

import android.content.Intent;
import android.util.Log;

import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public class BasePresenter<T extends MvpView> {
    protected T view;

    public void attachView(T view){
        this.view = view;
        if(view != null){
            Log.d("presenter_attachView",view.getClass().getName());
        }
    }

    public void detachView(){
        if(view != null){
            Log.d("presenter_detachView",view.getClass().getName());
        }
        this.view = null;
    }

    /**
     * 跳转
     * @param intent
     */
    public void startActivity(Intent intent){
        Base2Activity.getTopActivity().startActivity(intent);
    }

}
