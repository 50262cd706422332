/*
 * Runs the side drawer's account panel: it shows either the login block or the user's stats, a
 * fixed three-entry menu, and the login, register and reset-password dialogs. onCreateView binds
 * the views and wires Facebook login, and onStart rebuilds the menu and refreshes the panel from
 * the stored user each time the fragment becomes visible. The dialogs share one dialog field, one
 * content view and one click and text listener; the integer tag on the current content view tells
 * afterTextChanged which dialog's fields to check. Submitting a dialog hands the entered values to
 * the presenter, which reports back through the LeftDrawerView callbacks at the end.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.adapter.DrawerMenuRecyclerAdapter;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.model.DrawerMenuModel;
import im.helmsman.helmsmanandroid.presenter.LeftDrawerPresenterImp;
import im.helmsman.helmsmanandroid.ui.activity.AccountActivity;
import im.helmsman.helmsmanandroid.ui.activity.BoatListActivity;
import im.helmsman.helmsmanandroid.ui.activity.FriendsActivity;
import im.helmsman.helmsmanandroid.ui.activity.InstructionsActivity;
import im.helmsman.helmsmanandroid.ui.activity.SettingActivity;
import im.helmsman.helmsmanandroid.ui.common.BaseFragment;
import im.helmsman.helmsmanandroid.ui.view.LeftDrawerView;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class MainDrawerMenuFragment extends BaseFragment<LeftDrawerView, LeftDrawerPresenterImp> implements LeftDrawerView, View.OnClickListener, DrawerMenuRecyclerAdapter.OnItemClickListener, TextWatcher {
    public static final String WX_APPID = "YOUR_WX_APP_ID";
    /**
     * Set to the newest instance in onCreate so getInstance can reach it; it is null until the
     * first onCreate.
     */
    private static MainDrawerMenuFragment fragment;
    private View view;
    private ImageView lvFaceBookLogin;
    private ImageView ivWxLogin;
    private CircleImageView mCircleImage;
    private TextView tvUserName;
    private RecyclerView mRecyclerView;
    /**
     * Holds whichever of the login, register or reset dialogs was built last; each show method
     * dismisses the previous one before replacing it.
     */
    private AlertDialog mDialogLogin;
    /**
     * Tags 1, 2 and 3 are stored on mDialogContentView to mark which dialog is current;
     * afterTextChanged treats a missing tag as 0, which matches none of them.
     */
    private int TAG_LOGIN_DIALOG = 1;
    private int TAG_REGISET_DIALOG = 2;
    private int TAG_RESET_DIALOG = 3;
    private AlertDialog.Builder mBuilderLogin;
    private EditText mEtLoginMail;
    private EditText mEtLoginPwd;
    private Button mBtnDialogLogin;
    private Button mBtnDialogCancle;
    /**
     * Content view of the current dialog, replaced on every show; its tag selects the validation
     * branch in afterTextChanged.
     */
    private View mDialogContentView;
    private ImageView mIvLoginMailDismiss;
    private LoginButton lBtnFaceBookLogin;
    /**
     * Created in onCreateView and shared with the presenter's Facebook setup; onActivityResult
     * forwards results to it.
     */
    private CallbackManager callbackManager;
    //Register
    private EditText mEtRegistMail;
    private EditText mEtRegistConfimPwd;
    private EditText mEtRegistPwd;
    private EditText mEtRegistUser;
    private Button mBtnDialogFinish;
    private ImageView mIvRegistConfirmPwdDismiss;
    private ImageView mIvRegistMailDismiss;
    private ImageView mIvRegistUserDismiss;
    private ImageView mIvRegistPwdDismiss;
    //Reset
    private EditText mEtResetMail;
    private ImageView mIvResetMailDismiss;
    private Button mBtnDialogReset;

    ///信息查看
    private View loginBefore;
    private View loginAfter;

    private Button btnLogin;
    private Button btnRegister;

    private TextView tvRoute;
    private TextView tvFollower;
    private TextView tvFollowing;

    private LinearLayout linRoute;
    private LinearLayout linFollower;
    private LinearLayout linFollowing;

    private ImageView mIvQuestion;



    /**
     * Parallel to menuStr: entry i of each array forms menu row i, and onItemClick handles
     * positions by this same order.
     */
    private int[] imageRec = new int[]{
            R.drawable.icon_help,
            R.drawable.icon_setting,
            R.drawable.icon_mydevices};
    /**
     * Must be at least as long as imageRec, since initRecyclerViewData indexes both arrays up to
     * imageRec.length.
     */
    private int[] menuStr = new int[]{
            R.string.setting_help,
            R.string.setting_setting,
            R.string.setting_my_devices
    };
    private DrawerMenuRecyclerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initEvent, because initEvent attaches listeners to the fields
        // that initView fills.
        view = inflater.inflate(R.layout.fragment_main_drawer_menu, null);
        initView();
        initEvent();
        callbackManager = CallbackManager.Factory.create();

        // Makes the Facebook LoginButton start its login from this fragment, so the result comes
        // back through this fragment's onActivityResult.
        lBtnFaceBookLogin.setFragment(this);

        // The callbackManager must exist before this call, because the presenter registers its
        // Facebook callback on the instance passed here.
        presenter.initFaceBookSdkLogin(lBtnFaceBookLogin,callbackManager);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the Facebook SDK never receives the login result, so the
        // presenter's callback would not run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        lvFaceBookLogin = (ImageView) view.findViewById(R.id.iv_drawer_facebook_login_button);
        lBtnFaceBookLogin = (LoginButton) view.findViewById(R.id.iv_drawer_facebook_login);
        ivWxLogin = (ImageView) view.findViewById(R.id.iv_drawer_weixin_login);
        mCircleImage = (CircleImageView) view.findViewById(R.id.circle_drawer_head);
        tvUserName = (TextView) view.findViewById(R.id.tv_drawer_username);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rec_drawer_menu_list);
        loginBefore = view.findViewById(R.id.layout_loginblock);
        loginAfter = view.findViewById(R.id.layout_userinfoblock);
        btnLogin = (Button)view.findViewById(R.id.btn_drawer_login);
        btnRegister = (Button)view.findViewById(R.id.btn_drawer_register);
        tvRoute = (TextView)view.findViewById(R.id.tv_drawer_route);
        tvFollower = (TextView)view.findViewById(R.id.tv_drawer_follower);
        tvFollowing = (TextView)view.findViewById(R.id.tv_drawer_following);
        linRoute = (LinearLayout)view.findViewById(R.id.linear_drawer_route);
        linFollower = (LinearLayout)view.findViewById(R.id.linear_drawer_follower);
        linFollowing = (LinearLayout)view.findViewById(R.id.linear_drawer_following);
    }

    private void initEvent() {
        lvFaceBookLogin.setOnClickListener(this);
        lBtnFaceBookLogin.setOnClickListener(this);
        ivWxLogin.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        mCircleImage.setOnClickListener(this);
        linRoute.setOnClickListener(this);
        linFollower.setOnClickListener(this);
        linFollowing.setOnClickListener(this);
    }

    /**
     * Picks the logged-out or logged-in block from whether a token exists. With a token but no
     * cached user, the info block is shown but left unfilled.
     */
    private void initViewState(){
        if (UserMe.getUserToken() == null) {
            loginBefore.setVisibility(View.VISIBLE);
            loginAfter.setVisibility(View.GONE);
            return;
        }else{
            loginBefore.setVisibility(View.GONE);
            loginAfter.setVisibility(View.VISIBLE);
        }
        UserMe me = UserMe.getUser();
        if (me == null) {
            return;
        }

        String imgUrl = me.getAvatar_url();
        // Glide loads the avatar URL into the round head image asynchronously.
        Glide.with(getActivity()).load(imgUrl).into(mCircleImage);

        // The counts arrive as strings and are parsed here only to pick the display format; the
        // short branches below show the original strings unchanged.
        int followingCount = Integer.valueOf(me.getFollowing_count());
        int followerCount = Integer.valueOf(me.getFollowers_count());

        // At 1000 or more the count is shown in thousands with two decimals: 1234 gives 1.234,
        // formatted as "1.23K". String.format uses the default locale, so the decimal separator
        // can be a comma.
        if (followingCount >= 1000) {
            tvFollowing.setText(String.format("%.2f", followingCount / 1000.0) + "K");
        } else {
            tvFollowing.setText(me.getFollowing_count());
        }

        if (followerCount >= 1000) {
            tvFollower.setText(String.format("%.2f", followerCount / 1000.0) + "K");
        } else {
            tvFollower.setText(me.getFollowers_count());
        }


        tvUserName.setText(me.getUsername());
        tvRoute.setText(me.getRoute_count() + "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen rebuilds the menu and re-reads
        // login state, showing a login that finished elsewhere.
        initRecyclerViewData();

        initViewState();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initRecyclerViewData() {
        // Each call creates a new layout manager, list and adapter instead of reusing the previous
        // ones.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        List<DrawerMenuModel> list = new ArrayList<>();
        for (int i = 0; i < imageRec.length; i++) {
            DrawerMenuModel chooseModel = new DrawerMenuModel(imageRec[i], menuStr[i]);
            list.add(chooseModel);
        }
        adapter = new DrawerMenuRecyclerAdapter(getActivity(), list);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Two separate if-chains follow. The first handles the drawer's own views. The second
        // handles the dialog controls, which use this same listener, and it is checked even after
        // the first chain has matched.
        if (view.equals(ivWxLogin)) {
            IWXAPI api = MyApplication.getWxApi();
            // The auth request is sent only when WeChat is installed; otherwise a snackbar
            // explains why and nothing else happens.
            if (!api.isWXAppInstalled()) {
                ViewUtils.showSnackBar(ivWxLogin, R.string.you_need_install_wx, true);
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
        } else if (view.equals(lvFaceBookLogin)) {
            // Logging out first clears any existing Facebook session, so the programmatic click on
            // the LoginButton starts a fresh login.
            LoginManager.getInstance().logOut();
            try {
                lBtnFaceBookLogin.performClick();
            } catch (Exception e) {

                ViewUtils.showSnackBar(lBtnFaceBookLogin,R.string.cannot_using_facebook_login,false);
                e.printStackTrace();
            }
            // The progress dialog is shown whether or not the click threw.
            ViewUtils.showProgressDialog(R.string.loading);
        } else if(view.equals(btnLogin)){
            showLogin();

        }else if(view.equals(btnRegister)) {
            showRegister();
        }else if(view.equals(mCircleImage)){
            Intent intent = new Intent(getActivity(), AccountActivity.class);
            startActivity(intent);
        } else if (view.equals(linFollower)) {
            Intent intent = new Intent(getActivity(), FriendsActivity.class);
            // The "index" extra tells FriendsActivity which list to open: 0 for followers here and
            // 1 for following below.
            intent.putExtra("index",0);
            startActivity(intent);
        } else if (view.equals(linFollowing)) {
            Intent intent = new Intent(getActivity(), FriendsActivity.class);
            intent.putExtra("index",1);
            startActivity(intent);
        } else if (view.equals(linRoute)) {
            Intent intent = new Intent(getActivity(), AccountActivity.class);
            intent.putExtra("action",1);
            startActivity(intent);
        }
        // mIvQuestion is only assigned in showLogin, so this reset branch can match only after the
        // login dialog has been built.
        if (view.equals(mIvQuestion)) {
            if (mDialogLogin != null) {
                mDialogLogin.dismiss();
            }
            mBuilderLogin = new AlertDialog.Builder(getActivity());
            mDialogContentView = View.inflate(getActivity(), R.layout.item_reset, null);
            mEtResetMail = (EditText) mDialogContentView.findViewById(R.id.et_reset_mail);
            mIvResetMailDismiss = (ImageView) mDialogContentView.findViewById(R.id.iv_reset_mail_dismiss);
            mBtnDialogReset = (Button) mDialogContentView.findViewById(R.id.btn_dialog_reset);
            mBtnDialogCancle = (Button) mDialogContentView.findViewById(R.id.btn_dialog_cancel);

            mBuilderLogin.setTitle(R.string.resetpassword);
            mBtnDialogReset.setOnClickListener(this);
            mBtnDialogCancle.setOnClickListener(this);
            mIvResetMailDismiss.setOnClickListener(this);
            mIvResetMailDismiss.setVisibility(View.VISIBLE);
            mIvResetMailDismiss.setEnabled(false);
            mEtResetMail.addTextChangedListener(this);

            mDialogLogin = mBuilderLogin.create();

            //EMAIL以登录的时候的为主
            mEtResetMail.setText(mEtLoginMail.getText());
            // Puts the cursor at the end of the copied text; the copy and the login field have the
            // same length.
            mEtResetMail.setSelection(mEtLoginMail.length());
            mDialogLogin.setView(mDialogContentView);
            mDialogLogin.show();
            mDialogContentView.setTag(TAG_RESET_DIALOG);
        } else if(view.equals(mBtnDialogLogin)){
            ViewUtils.showProgressDialog(getString(R.string.loading),getString(R.string.login_loading));
            // Sends the raw field texts. Nothing is checked here, because afterTextChanged keeps
            // this button disabled until the email matches and the password has at least 8
            // characters.
            presenter.signin(mEtLoginMail.getText().toString(),mEtLoginPwd.getText().toString());
            mDialogLogin.dismiss();
        }else if(view.equals(mBtnDialogFinish)){
            String userName = mEtRegistUser.getText().toString();
            String mail = mEtRegistMail.getText().toString();
            String pwd = mEtRegistPwd.getText().toString();
            // The confirm-password field is not sent; it only takes part in the on-screen check in
            // afterTextChanged.
            presenter.registerUser(userName,mail,pwd);
            mDialogLogin.dismiss();
        }else if(view.equals(mBtnDialogCancle)){
            // Only the reset dialog wires this cancel button here; the null and isShowing checks
            // keep a stale click from acting on a dialog that is gone.
            if(mDialogLogin !=null && mDialogLogin.isShowing()){
                mDialogLogin.dismiss();
            }
        }else if(view.equals(mBtnDialogReset)){
            presenter.resetPassword(mEtResetMail.getText().toString());
            mDialogLogin.dismiss();
        } else if (view.equals(mIvRegistConfirmPwdDismiss)) {
            mEtRegistConfimPwd.setText("");
        } else if (view.equals(mIvRegistMailDismiss)) {
            mEtRegistMail.setText("");
        } else if (view.equals(mIvRegistPwdDismiss)) {
            mEtRegistPwd.setText("");
        } else if (view.equals(mIvRegistUserDismiss)) {
            mEtRegistUser.setText("");
        } else if (view.equals(mIvLoginMailDismiss)) {
            mEtLoginMail.setText("");
        } else if (view.equals(mIvResetMailDismiss)) {
            mEtResetMail.setText("");
        }
    }

    /**
     * Each call inflates a fresh layout and rebinds the login fields, so they always point at the
     * newest dialog. The tag is set after show, so only later edits run the login checks.
     */
    public void showLogin(){
        if(mDialogLogin !=null){
            mDialogLogin.dismiss();
        }
        mBuilderLogin = new AlertDialog.Builder(getActivity());
        mDialogContentView = View.inflate(getActivity(), R.layout.item_login, null);
        mEtLoginMail = (EditText) mDialogContentView.findViewById(R.id.et_login_mail);
        mIvQuestion = (ImageView) mDialogContentView.findViewById(R.id.iv_login_question);
        mEtLoginPwd = (EditText) mDialogContentView.findViewById(R.id.et_login_pwd);
        mBtnDialogLogin = (Button) mDialogContentView.findViewById(R.id.btn_dialog_login);
        mIvLoginMailDismiss = (ImageView) mDialogContentView.findViewById(R.id.iv_login_mail_dismiss);

        mIvLoginMailDismiss.setOnClickListener(this);
        // Both fields report to this fragment, so any edit reruns the full login check in
        // afterTextChanged.
        mEtLoginMail.addTextChangedListener(this);
        mEtLoginPwd.addTextChangedListener(this);

        mIvQuestion.setOnClickListener(this);

        mBuilderLogin.setTitle(R.string.login);
        mBtnDialogLogin.setOnClickListener(this);
        mDialogLogin = mBuilderLogin.create();
        mDialogLogin.setView(mDialogContentView);
        mDialogLogin.show();
        mDialogContentView.setTag(TAG_LOGIN_DIALOG);
        mDialogContentView.removeCallbacks(null);
    }

    /**
     * Builds a fresh register dialog the same way. The finish button starts enabled until the
     * first edit runs the register checks.
     */
    public void showRegister(){
        if(mDialogLogin!=null){
            mDialogLogin.dismiss();
        }

        mBuilderLogin = new AlertDialog.Builder(getActivity());
        mDialogContentView = View.inflate(getActivity(), R.layout.item_regist,null);
        mEtRegistMail = (EditText) mDialogContentView.findViewById(R.id.et_regist_mail);
        mEtRegistConfimPwd = (EditText) mDialogContentView.findViewById(R.id.et_regist_confirm_pwd);
        mEtRegistPwd = (EditText) mDialogContentView.findViewById(R.id.et_regist_pwd);
        mEtRegistUser = (EditText) mDialogContentView.findViewById(R.id.et_regist_user);
        mBtnDialogFinish = (Button) mDialogContentView.findViewById(R.id.btn_dialog_finish);
        mIvRegistConfirmPwdDismiss = (ImageView) mDialogContentView.findViewById(R.id.iv_regist_confirm_pwd_dismiss);
        mIvRegistMailDismiss = (ImageView) mDialogContentView.findViewById(R.id.iv_regist_mail_dismiss);
        mIvRegistUserDismiss = (ImageView) mDialogContentView.findViewById(R.id.iv_regist_user_dismiss);
        mIvRegistPwdDismiss = (ImageView) mDialogContentView.findViewById(R.id.iv_regist_pwd_dismiss);

        mBtnDialogFinish.setOnClickListener(this);
        mIvRegistMailDismiss.setOnClickListener(this);
        mIvRegistPwdDismiss.setOnClickListener(this);
        mIvRegistUserDismiss.setOnClickListener(this);
        mIvRegistConfirmPwdDismiss.setOnClickListener(this);

        mEtRegistUser.addTextChangedListener(this);
        mEtRegistConfimPwd.addTextChangedListener(this);
        mEtRegistPwd.addTextChangedListener(this);
        mEtRegistMail.addTextChangedListener(this);

        mBuilderLogin.setTitle(R.string.register);
        mDialogLogin = mBuilderLogin.create();
        mDialogLogin.setView(mDialogContentView);
        mDialogLogin.show();
        mDialogContentView.setTag(TAG_REGISET_DIALOG);
    }

    // DrawerMenu的点击事件
    @Override
    public void onItemClick(View view, int position) {
        // Positions follow the order of imageRec and menuStr: 0 help, 1 settings, 2 devices. Any
        // other position does nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), InstructionsActivity.class));
                break;
            case 1:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case 2:
                // 点击我的设备
                startActivity(new Intent(getActivity(), BoatListActivity.class));
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // One watcher serves every dialog field, so the current content view's tag decides which
        // set of fields is checked. An untagged view leaves tab at 0, and nothing is checked.
        int tab = 0;
        if (mDialogContentView.getTag()!=null) {
            tab = (int) mDialogContentView.getTag();
        }
        if(TAG_LOGIN_DIALOG == tab){
            if (!mEtLoginMail.getText().toString().equals("")) {
                mIvLoginMailDismiss.setVisibility(View.VISIBLE);
            } else {
                mIvLoginMailDismiss.setVisibility(View.GONE);
            }

            if (Patterns.EMAIL_ADDRESS.matcher(mEtLoginMail.getText()).matches()) {
                mIvLoginMailDismiss.setImageResource(R.drawable.icon_login_correct);
                mIvLoginMailDismiss.setEnabled(false);
            } else {
                mIvLoginMailDismiss.setImageResource(R.drawable.icon_login_dismiss);
                mIvLoginMailDismiss.setEnabled(true);
                mBtnDialogLogin.setEnabled(false);
                // An invalid email returns early, so the password is not looked at until the email
                // is valid.
                return;
            }

            if (mEtLoginPwd.getText().toString().equals("") || mEtLoginPwd.getText().length() < 8) {
                mBtnDialogLogin.setEnabled(false);
                return;
            }

            mBtnDialogLogin.setEnabled(true);
        }else if(TAG_REGISET_DIALOG == tab){
            String mail = mEtRegistMail.getText().toString();

            // The finish button is enabled first, and any failing check below disables it, so it
            // stays enabled only if every check passes.
            mBtnDialogFinish.setEnabled(true);

            if(!mEtRegistMail.getText().toString().equals("")){
                mIvRegistMailDismiss.setVisibility(View.VISIBLE);
            }else{
                mIvRegistMailDismiss.setVisibility(View.GONE);
            }
            Pattern pattern = Pattern.compile("[A-Z]");

            if (Patterns.EMAIL_ADDRESS.matcher(mail).matches()&&!pattern.matcher(mail).find()) {
                mIvRegistMailDismiss.setImageResource(R.drawable.icon_login_correct);
                mIvRegistMailDismiss.setEnabled(false);
            } else {
                mIvRegistMailDismiss.setImageResource(R.drawable.icon_login_dismiss);
                mIvRegistMailDismiss.setEnabled(true);
                mBtnDialogFinish.setEnabled(false);
            }

            if(!mEtRegistPwd.getText().toString().equals("")){
                mIvRegistPwdDismiss.setVisibility(View.VISIBLE);
            }else {
                mIvRegistPwdDismiss.setVisibility(View.GONE);
            }
            // A password needs 8 or more characters and must pass
            // StringUtils.isHaveSpecialCharacters.
            if(mEtRegistPwd.getText().length()<8|| !StringUtils.isHaveSpecialCharacters(mEtRegistPwd.getText().toString())){
                mIvRegistPwdDismiss.setImageResource(R.drawable.icon_login_dismiss);
                mIvRegistPwdDismiss.setEnabled(true);
                mBtnDialogFinish.setEnabled(false);
            }else{
                mIvRegistPwdDismiss.setImageResource(R.drawable.icon_login_correct);
                mIvRegistPwdDismiss.setEnabled(false);
            }

            if(!mEtRegistConfimPwd.getText().toString().equals("")){
                mIvRegistConfirmPwdDismiss.setVisibility(View.VISIBLE);
            }else{
                mIvRegistConfirmPwdDismiss.setVisibility(View.GONE);
            }

            // The confirmation must meet the same rules as the password and match it exactly; any
            // mismatch disables the finish button.
            if(mEtRegistConfimPwd.getText().length()<8 || !mEtRegistConfimPwd.getText().toString().equals(mEtRegistPwd.getText().toString()) || !StringUtils.isHaveSpecialCharacters(mEtRegistConfimPwd.getText().toString())){
                mIvRegistConfirmPwdDismiss.setImageResource(R.drawable.icon_login_dismiss);
                mIvRegistConfirmPwdDismiss.setEnabled(true);
                mBtnDialogFinish.setEnabled(false);
            }else{
                mIvRegistConfirmPwdDismiss.setImageResource(R.drawable.icon_login_correct);
                mIvRegistConfirmPwdDismiss.setEnabled(false);
            }

            // The user name only changes its icon: a failing checkUserName shows the dismiss image
            // but neither disables the finish button nor enables the clear icon.
            if(!"".equals(mEtRegistUser.getText().toString())){
                mIvRegistUserDismiss.setVisibility(View.VISIBLE);
                if(StringUtils.checkUserName(mEtRegistUser.getText().toString())){
                    mIvRegistUserDismiss.setImageResource(R.drawable.icon_login_correct);
                }else{
                    mIvRegistUserDismiss.setImageResource(R.drawable.icon_login_dismiss);
                }
            }else{
                mIvRegistUserDismiss.setVisibility(View.GONE);
            }

        }else if(TAG_RESET_DIALOG == tab){
            // Reset check: the reset button follows the email pattern alone, enabled when it
            // matches and disabled when it does not.
            if (!mEtResetMail.getText().toString().equals("")) {
                mIvResetMailDismiss.setVisibility(View.VISIBLE);
            } else {
                mIvResetMailDismiss.setVisibility(View.GONE);
            }

            if (Patterns.EMAIL_ADDRESS.matcher(mEtResetMail.getText()).matches()) {
                mIvResetMailDismiss.setImageResource(R.drawable.icon_login_correct);
                mIvResetMailDismiss.setEnabled(false);
                mBtnDialogReset.setEnabled(true);
            } else {
                mIvResetMailDismiss.setImageResource(R.drawable.icon_login_dismiss);
                mIvResetMailDismiss.setEnabled(true);
                mBtnDialogReset.setEnabled(false);
            }

        }
    }

    @Override
    public LeftDrawerPresenterImp initPresenter() {
        return new LeftDrawerPresenterImp();
    }

    /**
     * Returns the instance recorded in onCreate, which is null if none has been created yet.
     */
    public static MainDrawerMenuFragment getInstance() {
        return fragment;
    }

    @Override
    public void showRegisterSuccessMessage() {
        // Shows the success dialog through the fragment manager under the tag "registersuccess".
        RegisterSuccessInfoDialogFragment frag = new RegisterSuccessInfoDialogFragment();
        frag.show(getFragmentManager(),"registersuccess");
    }

    @Override
    public void showRegisterErrorMessage(String error) {
        // Appends the presenter's error text to the localized prefix.
        ViewUtils.ShowToast(getString(R.string.drawer_register_error)+error);
    }

    @Override
    public void showResetPasswordSuccess() {
        ViewUtils.ShowToast(getString(R.string.drawer_resetpassword_success));
    }

    @Override
    public void showResetPasswordErrorMessage(String error) {
        ViewUtils.ShowToast(getString(R.string.drawer_resetpassword_error)+error);
    }

    @Override
    public void showLoginSuccessMessage() {
        ViewUtils.ShowToast(R.string.loginsuccess);
    }

    @Override
    public void startAccountActivity() {
        Intent intent = new Intent(getActivity(), AccountActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoginErrorMessage(String msg) {
        // Shows a generic login error; the msg passed in is not shown.
        ViewUtils.ShowToast(getString(R.string.loginerror));
    }

    @Override
    public void showFaceBookCancleMessage() {
        ViewUtils.ShowToast(R.string.user_cancle);
    }

    @Override
    public void showFaceBookError(String msg) {
        // Shows the Facebook error text exactly as the presenter passes it.
        ViewUtils.ShowToast(msg);
    }
}
