/*
 * Drives login, binding and profile setup: save-info and bind-email results, a loading dialog, and
 * user details plus an avatar as UserMe, Bitmap or File. It also reports the avatar upload outcome
 * and format or empty-field validation errors.
 */
package im.helmsman.helmsmanandroid.ui.view;

import android.graphics.Bitmap;

import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.io.File;

public interface WXEntryView extends MvpView {
    void onSaveUserInfoSuccess();
    void onSaveUserInfoFailure();
    void onBindEmailSuccess();
    void onBindEmailFailure();
    /**
     * 显示正在登录的dialog
     */
    void showLoadingProgressDialog();
    void showBindFailedMessage(String msg);
    void finishActivity();

    void showBindWXSuccessMessage();
    /**
     * Unlike the other failure callbacks here, it receives an ErrorCode object instead of a
     * message string.
     */
    void showLoginFailedMessage(ErrorCode errorCode);
    void setUserInfo(UserMe user);

    void setAvatar(Bitmap bitmap);

    void dismissLoadingProgressDialog();

    void uploadAvatarSuccess();

    void uploadAvatarFailure();

    void loadAvatarToImageView(File src);

    void nickNameFormatError();

    void emailFormatError();

    void contryNotNull();
}
