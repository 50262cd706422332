/*
 * Checks an email address's format locally and, only if it passes, asks the server to bind it to
 * the account. Each outcome reports to the view and then dismisses its dialog.
 */
package im.helmsman.helmsmanandroid.presenter;

import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.BindEmailResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.BindEmailView;
import im.helmsman.helmsmanandroid.utils.StringUtils;

import retrofit2.Response;

public class BindEmailPresenter extends BasePresenter<BindEmailView> {
    public void bindEmail(String email) {
        // An address that fails StringUtils.isEmail never reaches the network and gets
        // emailFormatError instead.
        if (StringUtils.isEmail(email)) {
            RequestInetUtils.instance().bindEmail(email, new Callback<BindEmailResultModel>() {
                @Override
                public void onResponse(Response<BindEmailResultModel> bindEmailResultModelResponse) {
                    // Any onResponse counts as success; the response body is not inspected.
                    if (view != null) {
                        view.bindEmailSuccess();
                        view.dismissDialog();
                    }
                }

                @Override
                public void onFailure(ErrorCode errorCode) {
                    if (view != null) {
                        // The server's error message is passed through to the view unchanged.
                        view.bindEmailError(errorCode.getMessage());
                        view.dismissDialog();
                    }
                }
            });
        } else {
            if (view != null) {
                view.emailFormatError();
                view.dismissDialog();
            }
        }
    }
}
