/*
 * Thin presenter whose one action, updateContact, forwards to the model's downloadContacts; the
 * one StartModelImp instance is created with the presenter and reused for every call.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.model.StartModel;
import im.helmsman.helmsmanandroid.model.imp.StartModelImp;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.StartView;

public class StartPresenter extends BasePresenter<StartView> {
    private StartModel startModel = new StartModelImp();

    public StartPresenter() {
    }

    public void updateContact() {
        startModel.downloadContacts();
    }

}
