/*
 * Hosts the profile-completion screen shown after a third-party sign-in, and also receives the
 * WeChat SDK's callbacks. The "model" extra chooses the path. FACEBOOK downloads the avatar and
 * fetches current user info through the presenter. Any other value hands the launch intent to the
 * IWXAPI, whose auth response yields a code that the presenter exchanges for an access token. The
 * user then edits nickname, description, email, sex and country. The tick button fires three
 * presenter requests whose success callbacks share successCount, and the screen closes once all
 * three have reported success.
 */
package im.helmsman.helmsmanandroid.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.juanpabloprado.countrypicker.CountryPicker;
import com.juanpabloprado.countrypicker.CountryPickerListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.presenter.WXEntryPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.WXEntryView;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.File;

public class WXEntryActivity extends Mvp2BaseActivity<WXEntryView, WXEntryPresenter> implements IWXAPIEventHandler, WXEntryView {

    /**
     * Values of the "model" intent extra; onCreate treats any value other than FACEBOOK the same
     * as WECHAT.
     */
    public static final int WECHAT = 2;
    public static final int FACEBOOK = 1;
    @BindView(R.id.rel_edit_new_userinfo_contry)
    RelativeLayout relEditNewUserinfoContry;
    @BindView(R.id.rel_edit_new_userinfo_sex)
    RelativeLayout relEditNewUserinfoSex;
    /**
     * Authorization code taken from a successful SendAuth response and passed to
     * presenter.getAccessToken.
     */
    private String code;
    @BindView(R.id.iv_edit_new_userinfo_tick)
    ImageView ivEditNewUserinfoTick;
    @BindView(R.id.iv_edit_new_userinfo_nickname)
    EditText ivEditNewUserinfoNickname;
    @BindView(R.id.iv_edit_new_userinfo_description)
    EditText ivEditNewUserinfoDescription;
    @BindView(R.id.iv_edit_new_userinfo_email)
    EditText ivEditNewUserinfoEmail;
    @BindView(R.id.et_edit_new_userinfo_sex)
    EditText etEditNewUserinfoSex;
    @BindView(R.id.civ_profile_avatar)
    CircleImageView civProfileAvatar;
    @BindView(R.id.et_edit_new_userinfo_contry)
    EditText etEditNewUserinfoContry;
    @BindView(R.id.activity_edit_new_user_info)
    RelativeLayout activityEditNewUserInfo;
    private IWXAPI api;
    /**
     * Two-letter country code sent by saveUserinfo; "BT" is the start value and is restored in
     * setUserInfo when the server returns an empty code.
     */
    private String countryCode = "BT";
    /**
     * 0 is secrecy, 1 is male and 2 is female, as set by showSexDialog; setUserInfo shows female
     * for any value other than 0 or 1.
     */
    private int sexCode = 0;
    private int model = WECHAT;
    /**
     * Counts success callbacks from the three requests sent by the tick button; reaching 3 closes
     * the screen. Failure callbacks never change it, so one failed request keeps the screen open.
     */
    private int successCount = 0;

    @Override
    public WXEntryPresenter initPresenter() {
        return new WXEntryPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_new_user_info);
        Intent intent = getIntent();
        // Defaults to WECHAT, so a launch by the SDK without this extra takes the else branch.
        model = intent.getIntExtra("model", 2);
        if (model == FACEBOOK) {
            String avatarurl = intent.getStringExtra("avatarurl");
            presenter.downloadAvatarBitmap(avatarurl);
            presenter.getUserInfo();
        } else {
            api = MyApplication.getWxApi();
            // handleIntent dispatches the SDK request or response in the intent to onReq or onResp
            // on this activity.
            api.handleIntent(getIntent(), this);
            ViewUtils.showProgressDialog(R.string.loading);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Only logs the request type; no request is acted on.
        switch (baseReq.getType()) {
            case 3: // COMMAND_GETMESSAGE_FROM_WX
                Log.e("onReq", "COMMAND_GETMESSAGE_FROM_WX");
                break;
            case 4: // COMMAND_SHOWMESSAGE_FROM_WX
                Log.e("onReq", "COMMAND_SHOWMESSAGE_FROM_WX");
                break;
            default:
                Log.e("onReq", "default");
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // ERR_OK on a type 2 response closes the screen and returns early. Every other case
        // reaches handleIntent below. In the cancel and denial branches, finish() only schedules
        // the close, so handleIntent still runs for them too.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == 2) {
                    finishActivity();
                    return;
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ViewUtils.ShowToast(R.string.user_cancle);
                finishActivity();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ViewUtils.ShowToast(R.string.user_denied);
                finishActivity();
                break;
        }
        // Re-reads the original launch intent rather than baseResp, so the auth code comes from
        // that intent's extras.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Rebuilds the SendAuth response from the intent extras. Type 1 with errCode 0 carries the
        // code, type 2 closes the screen, and any other type does nothing.
        SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
        Log.e("handlerIntent", resp.getType() + "");
        switch (resp.getType()) {
            case 1: // COMMAND_SENDAUTH
                if (resp.errCode == 0) {
                    code = resp.code; // 即为所需的code
                    // The presenter exchanges the code for a token; the progress dialog opened in
                    // onCreate stays up with new text.
                    presenter.getAccessToken(code);
                    ViewUtils.setProgressDialogText("Loading");
                }
                break;
            case 2: // COMMAND_SENDMESSAGE_TO_WX
                finishActivity();
                break;
        }
    }


    @Override
    public void initFragment() {

    }

    @Override
    public void showLoadingProgressDialog() {
        ViewUtils.showProgressDialog("Loading");
    }

    @Override
    public void dismissLoadingProgressDialog() {
        ViewUtils.cancelProgressDialog();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void loadAvatarToImageView(File avatarFile) {
        ViewUtils.ShowToast(R.string.main_success);
        Glide.with(getTopActivity()).load(avatarFile).into(civProfileAvatar);
    }

    @Override
    public void contryNotNull() {
        // All three validation snackbars anchor on the country field, whichever input failed.
        ViewUtils.showSnackBar(etEditNewUserinfoContry, R.string.contry_null,
                R.string.app_ok, false, null);
    }

    @Override
    public void nickNameFormatError() {
        ViewUtils.showSnackBar(etEditNewUserinfoContry, R.string.nickname_format_err,
                R.string.app_ok, false, null);
    }

    @Override
    public void emailFormatError() {
        ViewUtils.showSnackBar(etEditNewUserinfoContry, R.string.email_format_error,
                R.string.app_ok, false, null);
    }

    @Override
    public void showLoginFailedMessage(ErrorCode errorCode) {
    }

    @Override
    public void showBindWXSuccessMessage() {
        ViewUtils.ShowToast(R.string.bind_success);
    }

    @Override
    public void showBindFailedMessage(String msg) {
        // The message argument is not shown; the screen simply closes.
        finishActivity();
    }

    @Override
    public void setAvatar(Bitmap picBitmap) {
        // A null bitmap leaves the current avatar in place.
        if (picBitmap != null)
            civProfileAvatar.setImageBitmap(picBitmap);
    }

    @Override
    public void setUserInfo(UserMe userme) {
        String email = userme.getEmail();
        String aboutMe = userme.getAbout_me();
        countryCode = userme.getCountry_code();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "BT";
        }
        sexCode = userme.getSex();
        String username = userme.getUsername();
        ivEditNewUserinfoNickname.setText(username);
        if (sexCode == 0) {
            etEditNewUserinfoSex.setText(R.string.secrecy);
        } else if (sexCode == 1) {
            etEditNewUserinfoSex.setText(R.string.male);
        } else {
            etEditNewUserinfoSex.setText(R.string.female);
        }
        // The field shows the country name looked up from the code; countryCode keeps the code
        // itself for saving.
        String countryNameByCode = StringUtils.getCountryNameByCode(countryCode);
        etEditNewUserinfoContry.setText(countryNameByCode);
        ivEditNewUserinfoEmail.setText(email);
        ivEditNewUserinfoDescription.setText(aboutMe);
    }

    @Override
    public void uploadAvatarSuccess() {
        ++successCount;
        // Example: saveUserinfo and bindEmail succeed (count 2), then the avatar upload succeeds
        // (count 3) and the screen finishes. The three callbacks may arrive in any order.
        if (successCount >= 3) {
            finish();
        }
    }

    @Override
    public void onSaveUserInfoSuccess() {
        ++successCount;
        if (successCount >= 3) {
            finish();
        }
    }

    @Override
    public void onSaveUserInfoFailure() {
    }

    @Override
    public void onBindEmailSuccess() {
        ++successCount;
        if (successCount >= 3) {
            finish();
        }
    }

    @Override
    public void onBindEmailFailure() {
    }

    @Override
    public void uploadAvatarFailure() {

    }

    @OnClick({R.id.civ_profile_avatar, R.id.iv_edit_new_userinfo_tick, R.id.et_edit_new_userinfo_contry,
            R.id.et_edit_new_userinfo_sex, R.id.rel_edit_new_userinfo_contry,
            R.id.rel_edit_new_userinfo_sex})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_profile_avatar:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Request code 100; onActivityResult forwards every result to the presenter
                // without checking this code itself.
                startActivityForResult(intent, 100);
                break;
            case R.id.iv_edit_new_userinfo_tick:
                // Reset before sending, so successes from an earlier tap cannot count toward this
                // one.
                successCount = 0;
                String userName = ivEditNewUserinfoNickname.getText().toString();
                String aboutMe = ivEditNewUserinfoDescription.getText().toString();
                String userEmail = ivEditNewUserinfoEmail.getText().toString();
                // Sends the countryCode and sexCode fields, which the pickers and setUserInfo keep
                // in step with the shown text, alongside the three edited text fields.
                presenter.saveUserinfo(countryCode, userName, aboutMe, userEmail, sexCode);
                presenter.uploadAvatarByBitMap();
                presenter.bindEmail(userEmail);
                break;
            case R.id.rel_edit_new_userinfo_contry:
            case R.id.et_edit_new_userinfo_contry:
                CountryPicker picker = CountryPicker.getInstance("Select Country", new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code) {
                        // Found by the same "CountryPicker" tag passed to show below; a mismatched
                        // tag would return null here.
                        final DialogFragment fragmentByTag = (DialogFragment) getSupportFragmentManager().findFragmentByTag("CountryPicker");
                        fragmentByTag.dismiss();
                        countryCode = code;
                        String countryNameByCode = StringUtils.getCountryNameByCode(countryCode);
                        etEditNewUserinfoContry.setText(countryNameByCode);
                    }
                });
                picker.show(getSupportFragmentManager(), "CountryPicker");
                break;
            case R.id.rel_edit_new_userinfo_sex:
            case R.id.et_edit_new_userinfo_sex:
                showSexDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes requestCode, resultCode and data unchanged; the presenter decides whether the
        // result is a picked image.
        presenter.getPhotoURLByAlbum(requestCode, resultCode, data);
    }


    private void showSexDialog() {
        AlertDialog.Builder builder = new
                AlertDialog.Builder(this);
        // The inflated layout is set on the dialog after create() and before show(). The three
        // listeners map the choices to sexCode 1, 2 and 0 and update the shown text to match.
        View view = View.inflate(this, R.layout.item_account_dialog_edit_gender, null);
        TextView man = (TextView) view.findViewById(R.id.tv_account_gender_man);
        TextView women = (TextView) view.findViewById(R.id.tv_account_gender_women);
        TextView unset = (TextView) view.findViewById(R.id.tv_account_gender_unset);
        AlertDialog mDialog = builder.create();
        mDialog.setView(view);
        mDialog.show();
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                etEditNewUserinfoSex.setText(R.string.male);
                sexCode = 1;
            }
        });
        women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                sexCode = 2;
                etEditNewUserinfoSex.setText(R.string.female);
            }
        });
        unset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                sexCode = 0;
                etEditNewUserinfoSex.setText(R.string.secrecy);
                mDialog.dismiss();
            }
        });
    }
}
