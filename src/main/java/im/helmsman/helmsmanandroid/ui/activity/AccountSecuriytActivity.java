/*
 * Account security screen listing four binding actions: email, password, Facebook and the WX
 * account. The initial state comes from intent extras, and each onStart replaces it with a fresh
 * server query and rebuilds the list adapter, so a binding done on another screen shows up on
 * return. Item clicks start the email or password screens, or begin a Facebook or WX authorization
 * when that account is not yet linked. Facebook results arrive through onActivityResult and are
 * relayed to the CallbackManager created for that attempt, while the presenter reports errors or a
 * cancel back through the view methods.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.facebook.CallbackManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.AccountSecuriytAdapter;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.AccountSecuriytStateResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.presenter.AccountSecuriytPresenter;
import im.helmsman.helmsmanandroid.ui.common.Mvp2BaseActivity;
import im.helmsman.helmsmanandroid.ui.view.AccountSecuriytView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import retrofit2.Response;

public class AccountSecuriytActivity extends Mvp2BaseActivity<AccountSecuriytView, AccountSecuriytPresenter> implements AccountSecuriytView, AdapterView.OnItemClickListener {

    @BindView(R.id.lv_account_securiyt_list)
    ListView lvAccountSecuriytList;
    /**
     * 0 when the intent gives no value; after a server reply 1 means the account has no password
     * yet and 2 means one is set; it is passed on unchanged to the password screen.
     */
    private int passwordState;
    private String email;
    private String wxUnioId;
    private String facebookId;
    /**
     * Created per Facebook bind attempt and handed to the presenter; stays null until the first
     * attempt.
     */
    private CallbackManager callbackManager;
    private boolean emailIsVerifiled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_securiyt);
        setStatusBar(R.color.red_state);
        Intent intent = getIntent();
        passwordState = intent.getIntExtra("passwordstate", 0);
        email = intent.getStringExtra("email");
        wxUnioId = intent.getStringExtra("wxunioid");
        facebookId = intent.getStringExtra("facebookid");
        emailIsVerifiled = intent.getBooleanExtra("emailIsVerified", false);
        // The adapter takes three flags in this order: WX not linked, Facebook not linked, email
        // verified; an empty or null id counts as not linked.
        lvAccountSecuriytList.setAdapter(new AccountSecuriytAdapter(TextUtils.isEmpty(wxUnioId), TextUtils.isEmpty(facebookId), emailIsVerifiled));
        lvAccountSecuriytList.setOnItemClickListener(this);
    }

    @Override
    public AccountSecuriytPresenter initPresenter() {
        return new AccountSecuriytPresenter();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the list is refetched each time the user returns from a binding
        // screen; on failure the state from the intent or the previous reply stays shown.
        RequestInetUtils.instance().getAccountSecuriytState(new Callback<AccountSecuriytStateResultModel>() {
            @Override
            public void onResponse(Response<AccountSecuriytStateResultModel> response) {
                // A screen closed or recreated meanwhile has its views unbound.
                if (isDestroyed()) {
                    return;
                }
                AccountSecuriytStateResultModel resultModel = response.body();
                // These assignments overwrite the intent values, so click handling below always
                // uses the newest server state.
                email = resultModel.getEmail();
                facebookId = resultModel.getFb_id();
                wxUnioId = resultModel.getWx_union_id();
                emailIsVerifiled = resultModel.isEmail_is_verified();
                if (resultModel.isPassword_is_null()) {
                    passwordState = 1;
                } else {
                    passwordState = 2;
                }
                // A new adapter is built rather than updated because the flags are fixed at
                // construction.
                lvAccountSecuriytList.setAdapter(new AccountSecuriytAdapter(TextUtils.isEmpty(wxUnioId), TextUtils.isEmpty(facebookId), emailIsVerifiled));

            }

            @Override
            public void onFailure(ErrorCode code) {
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions match the adapter rows: 0 email, 1 password, 2 Facebook, 3 WX; other positions
        // do nothing.
        switch (position) {
            case 0:
                Intent intent0 = new Intent(this, BindEmailActivity.class);
                // The current address is passed only once it is verified, so an unverified address
                // is not offered on the email screen.
                if (emailIsVerifiled)
                    intent0.putExtra("email", email);
                startActivity(intent0);
                break;
            case 1:
                // Changing the password requires a verified email; otherwise only a toast is
                // shown.
                if (emailIsVerifiled) {
                    Intent intent1 = new Intent(this, ModifyPasswordActivity.class);
                    intent1.putExtra("passwordstate", passwordState);
                    startActivity(intent1);
                } else {
                    ViewUtils.ShowToast(R.string.unbound_email_can_not_modifypassword);
                }

                break;
            case 2:
                // Binding starts only when no Facebook id is linked, so tapping an already linked
                // row does nothing.
                if (TextUtils.isEmpty(facebookId)) {
                    callbackManager = CallbackManager.Factory.create();
                    presenter.bindFaceBook(callbackManager);
                }
                break;
            case 3:
                // Same rule as Facebook: the authorization request is sent only while no WX union
                // id is known.
                if (TextUtils.isEmpty(wxUnioId)) {
                    IWXAPI api = MyApplication.getWxApi();
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    api.sendReq(req);
                }
                break;
        }

    }

    @Override
    public void initFragment() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the CallbackManager from the most recent Facebook bind attempt; a screen
        // recreated since has none.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showFaceBookError(String msg) {
        ViewUtils.ShowToast(msg);
    }

    @Override
    public void showFaceBookCancleMessage() {
        ViewUtils.ShowToast(R.string.user_cancle);
    }
}
