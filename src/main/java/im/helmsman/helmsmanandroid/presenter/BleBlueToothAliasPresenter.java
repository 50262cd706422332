/*
 * Ties a BleBlueToothAliasView to BasePresenter's view handling without adding behavior of its
 * own.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.BleBlueToothAliasView;

public class BleBlueToothAliasPresenter extends BasePresenter<BleBlueToothAliasView> {
}
