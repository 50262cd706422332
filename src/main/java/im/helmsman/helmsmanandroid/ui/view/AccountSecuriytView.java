/*
 * Screen callbacks for showing a Facebook cancel notice or an error message.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public interface AccountSecuriytView extends MvpView {
    void showFaceBookCancleMessage();
    void showFaceBookError(String msg);
}
