/*
 * Reports email binding success, failure text, a bad email format, or dialog dismissal.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public interface BindEmailView extends MvpView {
    void bindEmailSuccess();

    void bindEmailError(String msg);

    void dismissDialog();
    void emailFormatError();
}
