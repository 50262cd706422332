/*
 * Declares no methods of its own; everything comes from MvpView.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public interface SendMessageView extends MvpView {
}
