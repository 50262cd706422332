/*
 * Declares no methods; implementers need only what MvpView declares.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

public interface AutoConnectBleView extends MvpView {
}
