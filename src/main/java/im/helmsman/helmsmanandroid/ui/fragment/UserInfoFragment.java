/*
 * Shows the signed-in user's profile (name, gender, country, signature, avatar, follower,
 * following and route counts) and lets the user edit it or open settings, account security,
 * friends, routes, a QR code dialog and an add-friends menu. onCreateView inflates the layout,
 * binds views in initView, registers this fragment as the listener in initEvent, then starts two
 * requests. One loads the profile into mCurrentAccountInfo and renders it through setUserInfo; the
 * other fills the security fields later passed to the account-security screen. Each edit writes
 * into the shared mCurrentAccountInfo, sends the whole object through updateUserInfo and refreshes
 * the edited label from the reply. onGlobalLayout watches the visible window height to detect the
 * soft keyboard and moves the open edit dialog up while it is shown.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.juanpabloprado.countrypicker.CountryPickerListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.AccountSecuriytStateResultModel;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.activity.AccountSecuriytActivity;
import im.helmsman.helmsmanandroid.ui.activity.AddFrinedsActivity;
import im.helmsman.helmsmanandroid.ui.activity.CaptureActivityVertical;
import im.helmsman.helmsmanandroid.ui.activity.FriendsActivity;
import im.helmsman.helmsmanandroid.ui.activity.NotificationSettingActivity;
import im.helmsman.helmsmanandroid.utils.BitMapUtils;
import im.helmsman.helmsmanandroid.utils.StringUtils;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.MyCountryPicaker;
import im.helmsman.helmsmanandroid.view.TitleBar;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * One instance serves as click, list-item and global-layout listener; onClick tells views apart by
 * comparing the clicked view with the stored fields, and onItemClick by the row position in the
 * add-friends popup.
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {
    //个人信息界面
    private View mViewParent;
    //设置界面
    private FrameLayout mFrameNitification;
    //更改密码界面
    private FrameLayout mFrameChangePassword;
    //个人信息主界面
    private RelativeLayout mRelUser, mRelCountry, mRelGender;
    //退出登录
    private Button mBtnLogout;
    /**
     * The builder is recreated for each username or gender dialog, and mDialog keeps the last one
     * created, even after it is dismissed. The button handlers dismiss it, and the keyboard
     * handlers move its window.
     */
    private AlertDialog.Builder mDialogBuilder;
    private AlertDialog mDialog;
    private CircleImageView mCircleImageView;
    private TitleBar titleBar;
    private PopupWindow mPopAddFriends;
    private TextView mTvUser, mTvCountry, mTvGender, mTvInstruction;
    /**
     * Starts at NONE (0); the security request sets NULL (1) when the account has no password and
     * NONULL (2) when it has one. It is sent as the "passwordstate" extra.
     */
    private int passwordState = 0;
    /**
     * Null until getUserInfo returns a body; every save method checks it and does nothing while it
     * is null.
     */
    private UserMe mCurrentAccountInfo;
    /**
     * These three and emailIsVerified are written only by a security-state response with a body,
     * so they keep their defaults when that request fails.
     */
    private String wxUnioId;
    private String facebookId;
    private String email;
    private RelativeLayout mRelInstruction;
    private FragmentManager mFragManager;
    /**
     * Values that passwordState can take.
     */
    public static final int NONULL = 2;
    public static final int NONE = 0;
    public static final int NULL = 1;
    //控制滚动区域空白的界面
    private LinearLayout mLinOverScrollView;
    //签名布剧的线性布局
    private LinearLayout mRelUserInfo;
    private TextView mTvFollowerCount;
    private TextView mTvFollowingCount;
    private LinearLayout mLinFollowing, mLinFollower;
    private LinearLayout mLinRoute;
    private TextView mTvRouteCount;
    private FrameLayout mFrameQRCode;
    private boolean emailIsVerified = false;
    /**
     * Argument key under which the current signature text is handed to UserInstructionFragment.
     */
    public static String ACCONT_INSTRUCTION = "accont_instruction";
    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static UserInfoFragment instance;

    public static UserInfoFragment getInstance() {
        if (instance == null) {
            instance = new UserInfoFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned view to the container.
        mViewParent = inflater.inflate(R.layout.fragment_user_info, null);
        // initView must run before initEvent, because initEvent registers listeners on the fields
        // initView assigns; both must also come before the requests, whose callbacks write into
        // those views.
        initView();
        initEvent();
        // Only the getUserInfo callbacks close this progress dialog; the security request does not
        // touch it.
        ViewUtils.showProgressDialog(getString(R.string.userinfofragment_loading));
        RequestInetUtils.instance().getUserInfo(new Callback<UserMe>() {
            @Override
            public void onResponse(Response<UserMe> response) {
                // A null body reaches setUserInfo, which ignores it, and mCurrentAccountInfo stays
                // null, so later edits are skipped.
                mCurrentAccountInfo = response.body();
                setUserInfo(mCurrentAccountInfo);
                ViewUtils.cancelProgressDialog();
            }

            @Override
            public void onFailure(ErrorCode code) {
                // The activity may be gone by the time the reply arrives, so the toast is shown
                // only while the fragment is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取用户信息失败:" + code.getMessage(), Toast.LENGTH_SHORT).show();
                }
                ViewUtils.cancelProgressDialog();
            }
        });
        //获取账户的安全状态
        RequestInetUtils.instance().getAccountSecuriytState(new Callback<AccountSecuriytStateResultModel>() {
            @Override
            public void onResponse(Response<AccountSecuriytStateResultModel> response) {
                //设置修改密码按钮的状态
                mFrameChangePassword.setEnabled(true);
                // The change-password entry was enabled above even when the body is null; in that
                // case the fields below keep their previous values and passwordState stays NONE.
                AccountSecuriytStateResultModel accountSecuriytStateResultModel = response.body();
                if (accountSecuriytStateResultModel == null) {
                    return;
                }
                email = accountSecuriytStateResultModel.getEmail();
                facebookId = accountSecuriytStateResultModel.getFb_id();
                wxUnioId = accountSecuriytStateResultModel.getWx_union_id();
                emailIsVerified = accountSecuriytStateResultModel.isEmail_is_verified();
                // The server's password-is-null flag picks between the two passwordState values;
                // for example false gives NONULL (2).
                boolean isPasswordNull = accountSecuriytStateResultModel.isPassword_is_null();
                if (isPasswordNull) {
                    //没有密码
                    passwordState = NULL;
                } else {
                    //包含密码
                    passwordState = NONULL;
                }
            }

            // When the request fails the entry is disabled, so its clicks no longer reach onClick.
            @Override
            public void onFailure(ErrorCode code) {
                //设置修改密码按钮的状态
                mFrameChangePassword.setEnabled(false);
            }
        });
        return mViewParent;
    }

    /**
     * 初始化布局元素
     */
    private void initView() {
        //设置界面
        mFrameNitification = mViewParent.findViewById(R.id.fragment_natifiction);
        // The right button of the title bar opens the add-friends popup; onClick matches it by id
        // because the fragment does not keep that view.
        titleBar = mViewParent.findViewById(R.id.titleBar);
        //更改密码界面
        mFrameChangePassword = mViewParent.findViewById(R.id.fragment_changepassword);
        //个人信息主界面
        mRelUser = mViewParent.findViewById(R.id.rel_user_info_user);
        mRelCountry = mViewParent.findViewById(R.id.rel_user_info_country);
        mRelGender = mViewParent.findViewById(R.id.rel_user_info_gender);
        //退出登录
        mBtnLogout = mViewParent.findViewById(R.id.btn_user_info_logout);
        //圆形头像
        mCircleImageView = mViewParent.findViewById(R.id.civ_user_info);
        //用户名
        mTvUser = mViewParent.findViewById(R.id.tv_user_info_user);
        //国家
        mTvCountry = mViewParent.findViewById(R.id.tv_user_info_country);
        //性别
        mTvGender = mViewParent.findViewById(R.id.tv_user_info_gender);
        //个人签名内容
        mTvInstruction = mViewParent.findViewById(R.id.tv_user_info_instruction_content);
        //个人签名栏
        mRelInstruction = mViewParent.findViewById(R.id.rel_user_info_instruction);
        //滚动的布局
        mLinOverScrollView = mViewParent.findViewById(R.id.lin_user_info_overscroll);
        // Root of the form; onGlobalLayout measures its window to detect the keyboard. The next
        // step reads the status bar height, which onGlobalLayout uses as the threshold.
        mRelUserInfo = mViewParent.findViewById(R.id.rel_user_info);
        //状态栏高度
        statusBarHeight = getStatusBarHeight(getActivity().getApplicationContext());
        //粉丝数量
        mTvFollowerCount = mViewParent.findViewById(R.id.tv_user_info_follower_count);
        //关注数量
        mTvFollowingCount = mViewParent.findViewById(R.id.tv_user_info_following_count);
        //新建路线数量
        mTvRouteCount = mViewParent.findViewById(R.id.tv_user_info_route_count);
        //点击展示新建路线
        mLinRoute = mViewParent.findViewById(R.id.lin_user_info_route);
        //个人关注的
        mLinFollowing = mViewParent.findViewById(R.id.lin_user_info_following);
        //关注个人的
        mLinFollower = mViewParent.findViewById(R.id.lin_user_info_follower);

        // Captured once; the route and signature screens are added through this manager into
        // frame_account_base, so the hosting activity's layout must contain that container.
        mFragManager = getFragmentManager();
        mFrameQRCode = mViewParent.findViewById(R.id.frame_user_info_qrcode);
    }

    /**
     * 初始化监听事件
     */
    private void initEvent() {
        //设置界面的监听
        mFrameNitification.setOnClickListener(this);
        //右菜单设置监听
        titleBar.setRightButtonOnclickListener(this);
        //更改密码界面
        mFrameChangePassword.setOnClickListener(this);
        //用户名布局界面
        mRelUser.setOnClickListener(this);
        //性别
        mRelGender.setOnClickListener(this);
        //国家
        mRelCountry.setOnClickListener(this);
        //退出登录按钮监听
        mBtnLogout.setOnClickListener(this);
        //圆形头像
        mCircleImageView.setOnClickListener(this);
        //签名部分监听
        mRelInstruction.setOnClickListener(this);
        //滚动区域空白的监听
        mLinOverScrollView.setOnClickListener(this);
        //个人关注的监听
        mLinFollowing.setOnClickListener(this);
        //关注个人的监听
        mLinFollower.setOnClickListener(this);
        //点击新建线路的监听
        mLinRoute.setOnClickListener(this);
        //设置键盘界面控制监听
        mRelUserInfo.getViewTreeObserver().addOnGlobalLayoutListener(this);
        //点击二维码监听
        mFrameQRCode.setOnClickListener(this);
    }

    /**
     * 点击加号时弹出的popUpWindows
     * @param v
     */
    private void showPopupWidnows(View v) {
        // Each map is one row; SimpleAdapter maps "menukey" to the text view and "iconkey" to the
        // icon. The order of adding gives positions 0 (add friends) and 1 (scan) as used by
        // onItemClick.
        List<Map<String, Object>> menuList = new ArrayList<>();
        //添加好友
        Map<String, Object> navigationMap = new HashMap<>();
        navigationMap.put("menukey", MyApplication.getInstance().getString(R.string.add_friends));
        navigationMap.put("iconkey", R.drawable.icon_search);
        menuList.add(navigationMap);
        //扫描二维码
        Map<String, Object> startJourneyMap = new HashMap<>();
        startJourneyMap.put("menukey", MyApplication.getInstance().getString(R.string.scan_qrcode));
        startJourneyMap.put("iconkey", R.drawable.icon_user_info_scan);
        menuList.add(startJourneyMap);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindows_layout, null);
        ListView lvPop = view.findViewById(R.id.lv_main_popup);
        // A new popup is built on every tap and stored in mPopAddFriends, so onItemClick dismisses
        // the latest one.
        mPopAddFriends = new PopupWindow(view);
        mPopAddFriends.setFocusable(true);
        // The background drawable works with focusable and outside-touchable so that touching
        // outside the popup closes it.
        mPopAddFriends.setBackgroundDrawable(new BitmapDrawable());
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), menuList, R.layout.item_mainpopupwindows, new String[]{"menukey", "iconkey"}, new int[]{R.id.tv_item_popupwindows_menutext, R.id.iv_item_popupwindows_menuicon});
        lvPop.setAdapter(simpleAdapter);
        lvPop.setOnItemClickListener(this);
        // Measuring with zero specs means unspecified size; the popup takes the list's measured
        // width and three times its measured height, for example 60 px measured gives a 180 px
        // popup.
        lvPop.measure(0, 0);
        mPopAddFriends.setWidth(lvPop.getMeasuredWidth());
        mPopAddFriends.setHeight(lvPop.getMeasuredHeight() * 3);
        mPopAddFriends.setOutsideTouchable(true);
        // Drops below the anchor button, shifted up by 10 px.
        mPopAddFriends.showAsDropDown(v, 0, -10);
    }

    @Override
    public void onClick(View v) {
        // Exactly one branch runs per click, chosen by which stored view was tapped.
        if (v.equals(mFrameNitification)) {
            //TODO 设置界面的通知
            startActivity(new Intent(getActivity(), NotificationSettingActivity.class));

        } else if (v.getId() == titleBar.getRightViewId()) {
            //弹出添加好友菜单
            showPopupWidnows(v);


        } else if (v.equals(mFrameChangePassword)) {
            //TODO 更改密码界面的监听
            Intent intent = new Intent(getActivity(), AccountSecuriytActivity.class);
            // Forwards what the security request collected; if it has not returned yet,
            // passwordState is NONE (0), the strings are null and emailIsVerified is false.
            intent.putExtra("passwordstate", passwordState);
            intent.putExtra("wxunioid", wxUnioId);
            intent.putExtra("facebookid", facebookId);
            intent.putExtra("email", email);
            intent.putExtra("emailIsVerified", emailIsVerified);
            startActivity(intent);

        } else if (v.equals(mFrameQRCode)) {
            //TODO 点击二维码监听
            if (mCurrentAccountInfo != null) {
                // The dialog gets a fixed address with the user's id appended as the id query
                // value, under the argument key QR_CODE_URL.
                QRCodeDialogFragment fragment = new QRCodeDialogFragment();
                Bundle bundle = new Bundle();
                //TODO 用户自己的二维码链接
                bundle.putString("QR_CODE_URL", "http://app.example/users/me/follow?id=" + mCurrentAccountInfo.getId());
                fragment.setArguments(bundle);
                fragment.show(getFragmentManager(), "QRCodeDialogFragment");
            }

        } else if (v.equals(mLinRoute)) {
            //点击展示新建路线的界面
            FragmentTransaction transaction = mFragManager.beginTransaction();
            MyShareRouteFragment fragment = new MyShareRouteFragment();
            transaction.addToBackStack(null);
            transaction.hide(this);
            transaction.add(R.id.frame_account_base, fragment);
            transaction.commit();
        } else if (v.equals(mLinFollower)) {
            Intent intent = new Intent(getActivity(), FriendsActivity.class);
            // Both the follower and following entries open FriendsActivity; only the "index" extra
            // differs, 0 here and 1 below.
            intent.putExtra("index", 0);
            startActivity(intent);
        } else if (v.equals(mLinFollowing)) {
            Intent intent = new Intent(getActivity(), FriendsActivity.class);
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (v.equals(mRelUser)) {
            //用户名部分的监听
            mDialogBuilder = new AlertDialog.Builder(getActivity());
            // Builds the username dialog: an input, a format hint, cancel and confirm buttons and
            // a clear icon that is shown only while the input has text.
            final View view = View.inflate(getActivity(), R.layout.item_account_dialog_edit_user, null);
            final EditText user = view.findViewById(R.id.et_account_dialog_edit_user);
            final TextView tvFormat = view.findViewById(R.id.tv_account_dialog_format);
            Button btnCancle = view.findViewById(R.id.btn_account_dialog_cancle);
            Button btnPositive = view.findViewById(R.id.btn_account_dialog_positive);
            final ImageView ivDismiss = view.findViewById(R.id.iv_account_dialog_user_dismiss);
            //点击取消编辑用户名
            ivDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空用户名
                    user.setText("");
                    ivDismiss.setVisibility(View.GONE);
                }
            });
            //获取当前用户名
            String currentUser = mTvUser.getText().toString();
            // The current label prefills the input with the cursor at the end; an empty label
            // leaves it blank and hides the clear icon.
            if (!"".equals(currentUser)) {
                user.setText(currentUser);
                //设置光标图标到文本末尾
                user.setSelection(currentUser.length());
                //用户名不为空时，显示清空按钮
                ivDismiss.setVisibility(View.VISIBLE);
            } else {
                //用户名为空时不显示按钮
                ivDismiss.setVisibility(View.GONE);
            }
            //取消按钮监听
            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            //确认按钮的监听
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String userName = user.getText().toString();
                    //用户名长度或格式不符合时给出提示
                    if (userName.length() >= 5 && StringUtils.isHaveSpecialCharacters(userName) && userName.length() <= 10) {
                        tvFormat.setVisibility(View.GONE);
                        mDialog.dismiss();
                        saveUserNameAndUpload(userName);
                    } else {
                        tvFormat.setVisibility(View.VISIBLE);
                    }
                }
            });
            //输入框监听
            user.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit hides the format hint again and shows the clear icon only while the
                    // input is not empty.
                    tvFormat.setVisibility(View.GONE);
                    //当文本长度为0时，不显示清空按钮
                    if (!"".equals(user.getText().toString())) {
                        ivDismiss.setVisibility(View.VISIBLE);
                    } else {
                        ivDismiss.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            mDialogBuilder.setTitle(R.string.userinfofragment_editusername);
            // mDialog is assigned before show, so the button listeners above find this dialog when
            // they call dismiss.
            mDialog = mDialogBuilder.create();
            mDialog.setView(view);
            mDialog.show();

        } else if (v.equals(mRelCountry)) {
            //TODO 国家布局的监听，更换国家
            MyCountryPicaker.getInstance("Select Country", new CountryPickerListener() {
                @Override
                public void onSelectCountry(String name, String code) {
                    DialogFragment dialogFragment = (DialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag("CountryPicker");
                    //选择国家后自动消失
                    dialogFragment.dismiss();
                    saveCountryAndUpload(code);
                }
            }).show(getFragmentManager(), "CountryPicker");

        } else if (v.equals(mRelGender)) {
            //性别布剧的监听
            mDialogBuilder = new AlertDialog.Builder(getContext());
            // Gender codes sent to the server: 1 for man, 2 for woman, 0 for unset.
            View view = View.inflate(getContext(), R.layout.item_account_dialog_edit_gender, null);
            TextView gendman = view.findViewById(R.id.tv_account_gender_man);
            TextView genwoman = view.findViewById(R.id.tv_account_gender_women);
            TextView genUnset = view.findViewById(R.id.tv_account_gender_unset);
            //点击男后，保存并上传
            gendman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    saveGenderAndUpload(1);
                }
            });
            //点击女后，保存并上传
            genwoman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    saveGenderAndUpload(2);
                }
            });
            //点击取消设置性别
            genUnset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    // The reply handler in saveGenderAndUpload sets a label only for 1 and 2, so
                    // the label for unset is set here right away, without waiting for the request.
                    saveGenderAndUpload(0);
                    mTvGender.setText(R.string.secrecy);
                    mDialog.dismiss();
                }
            });
            mDialog = mDialogBuilder.create();
            mDialog.setView(view);
            mDialog.show();
        } else if (v.equals(mBtnLogout)) {//退出登录按钮的监听
            // Clears the stored login, then the push alias, then closes the host activity.
            UserMe.loginOut();
            RequestInetUtils.instance().clearAliasName();
            getActivity().finish();
        } else if (v.equals(mCircleImageView)) {//用户头像的监听
            // Opens an image picker with request code 100; onActivityResult handles the choice.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 100);
        } else if (v.equals(mRelInstruction)) {//签名布局的监听
            //更改当前的Fragment
            FragmentTransaction transaction = mFragManager.beginTransaction();
            UserInstructionFragment fragment = new UserInstructionFragment();
            // Request code 2 matches the branch in onActivityResult that reads the new signature
            // and saves it.
            fragment.setTargetFragment(this, 2);
            Bundle bundle = new Bundle();
            // Hands over the signature currently shown, under ACCONT_INSTRUCTION.
            bundle.putString(ACCONT_INSTRUCTION, mTvInstruction.getText().toString());
            fragment.setArguments(bundle);
            transaction.addToBackStack(null);
            transaction.hide(this);
            transaction.add(R.id.frame_account_base, fragment);
            transaction.commit();
        }
    }

    /**
     * 保存签名的内容
     */
    private void saveInstructionAndUpload(String content) {
        // Same pattern in all four save methods: write the field into mCurrentAccountInfo, show
        // progress, send the whole object, and on success set the label from the server's reply.
        if (mCurrentAccountInfo != null) {
            mCurrentAccountInfo.setAbout_me(content);
            ViewUtils.showProgressDialog(getString(R.string.addroute_saving_route));
            RequestInetUtils.instance().updateUserInfo(mCurrentAccountInfo, new Callback<UserMe>() {
                @Override
                public void onResponse(Response<UserMe> response) {
                    UserMe me = response.body();
                    // The label shows the signature the server returned, which can differ from
                    // what was sent.
                    mTvInstruction.setText(me.getAbout_me());
                    ViewUtils.cancelProgressDialog();
                }

                @Override
                public void onFailure(ErrorCode code) {
                    Toast.makeText(getActivity(), "保存失败:" + code.getMessage(), Toast.LENGTH_SHORT).show();
                    ViewUtils.cancelProgressDialog();
                }
            });
        }
    }

    /**
     * 无论更改成什么，都更改mAccountInfo的内容，然后上传
     */
    private void saveCountryAndUpload(String code) {
        // The code is written into the shared object before the request and stays there whatever
        // the outcome; only the label waits for the reply.
        if (mCurrentAccountInfo != null) {
            mCurrentAccountInfo.setCountry_code(code);
            ViewUtils.showProgressDialog(getString(R.string.addroute_saving_route));
            RequestInetUtils.instance().updateUserInfo(mCurrentAccountInfo, new Callback<UserMe>() {
                @Override
                public void onResponse(Response<UserMe> response) {
                    UserMe me = response.body();
                    // The label shows a name looked up from the returned code; for example a reply
                    // with a different code than the one sent shows that code's country.
                    String countryNameByCode = StringUtils.getCountryNameByCode(me.getCountry_code());
                    mTvCountry.setText(countryNameByCode);
                    ViewUtils.cancelProgressDialog();
                }

                @Override
                public void onFailure(ErrorCode code) {
                    Toast.makeText(getActivity(), "保存失败:" + code.getMessage(), Toast.LENGTH_SHORT).show();
                    ViewUtils.cancelProgressDialog();
                }
            });
        }
    }

    /**
     * 保存性别并上传
     */
    private void saveGenderAndUpload(int gender) {
        if (mCurrentAccountInfo != null) {
            // Before sending, the gender save replaces a null or empty signature with a single
            // space; it does so whenever a gender is chosen.
            if (TextUtils.isEmpty(mCurrentAccountInfo.getAbout_me())) {
                mCurrentAccountInfo.setAbout_me(" ");
            }
            mCurrentAccountInfo.setSex(gender);
            ViewUtils.showProgressDialog(getString(R.string.addroute_saving_route));
            RequestInetUtils.instance().updateUserInfo(mCurrentAccountInfo, new Callback<UserMe>() {
                @Override
                public void onResponse(Response<UserMe> response) {
                    ViewUtils.cancelProgressDialog();
                    UserMe me = response.body();
                    int sex = me.getSex();
                    // Only 1 and 2 update the label; any other returned value leaves it as it was.
                    if (sex == 1) {
                        mTvGender.setText(R.string.male);
                    } else if (sex == 2) {
                        mTvGender.setText(R.string.female);
                    }
                }

                @Override
                public void onFailure(ErrorCode code) {
                    ViewUtils.cancelProgressDialog();
                    Toast.makeText(getActivity(), getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 保存用户名并上传
     */
    private void saveUserNameAndUpload(String username) {
        if (mCurrentAccountInfo != null) {
            // Called only after the dialog's length check has passed; failure just closes the
            // progress dialog and leaves the label unchanged.
            mCurrentAccountInfo.setUsername(username);
            ViewUtils.showProgressDialog(getString(R.string.addroute_saving_route));
            RequestInetUtils.instance().updateUserInfo(mCurrentAccountInfo, new Callback<UserMe>() {
                @Override
                public void onResponse(Response<UserMe> response) {
                    ViewUtils.cancelProgressDialog();
                    UserMe me = response.body();
                    mTvUser.setText(me.getUsername());
                }

                @Override
                public void onFailure(ErrorCode code) {
                    ViewUtils.cancelProgressDialog();
                }
            });
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The signature screen's result arrives under request code 2; without a data intent
        // nothing is saved.
        if (requestCode == 2) {
            //获取签名的内容
            if (data != null) {
                String content = data.getStringExtra(UserInstructionFragment.MY_INSTRUCTION_CONTENT);
                saveInstructionAndUpload(content);
            }
        } else if (requestCode == 100) {
            // The picker's intent is turned into a photo URL; an empty URL goes to the same
            // failure path as the utility's own failure, which shows a format-error snackbar.
            BitMapUtils.getPhotoURLByAlbum(getContext(), data, new BitMapUtils.PhotoCallBack() {
                @Override
                public void onSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        // The picked image is scaled into a file, and that file's path is
                        // uploaded.
                        File file = BitMapUtils.scal(Uri.parse(url));
                        RequestInetUtils.instance().uploadImage(file.getPath(), null, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // A missing or failed response shows the save-failed toast and
                                // leaves the avatar view as it was.
                                if (info == null || !info.isOK()) {
                                    ViewUtils.ShowToast(R.string.save_failed);
                                    return;
                                }
                                ViewUtils.ShowToast(R.string.main_success);
                                Log.e("Thread", Thread.currentThread().getName());
                                //TODO 更新mCurrentAccountInfo
                                Glide.with(getContext())
                                        .load(file)
                                        .apply(new RequestOptions().override(ViewUtils.dpToPx(50), ViewUtils.dpToPx(50)))
                                        .into(mCircleImageView);
                            }
                        });
                    } else {
                        onFailure();
                    }
                }

                @Override
                public void onFailure() {
                    ViewUtils.showSnackBar(mCircleImageView, R.string.picture_format_err, true);
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order in which rows were added in showPopupWidnows.
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), AddFrinedsActivity.class));
                break;
            case 1:
                // Without camera permission this only asks for it, with request code 0, and does
                // not open the scanner on this tap.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    startActivity(new Intent(getActivity(), CaptureActivityVertical.class));
                }
                break;
        }
        // The popup closes after any row is chosen.
        if (mPopAddFriends != null && mPopAddFriends.isShowing()) {
            mPopAddFriends.dismiss();
        }
    }

    /**
     * 当键盘显示的时候
     */
    private void onShowKeyboard() {
        //键盘显示的时候，避免遮盖住选项
        if (mDialog != null) {
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.TOP;
            attributes.verticalMargin = 0.05f;
            window.setAttributes(attributes);
        }
    }

    /**
     * 当键盘隐藏的时候
     */
    private void onHideKeyboard() {
        // Puts the dialog back at the center with no margin.
        if (mDialog != null) {
            Window window = mDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.verticalMargin = 0f;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
    }

    //控制键盘
    @Override
    public void onGlobalLayout() {
        // Hidden height = root height minus visible frame height minus navigation bar height.
        // Example: root 2400, nav bar 140, visible frame 80 to 2260 (2180 tall) gives 80, which
        // equals a status bar of 80, so the keyboard counts as hidden; with the frame bottom at
        // 1360 it gives 980, so it counts as shown.
        Rect r = new Rect();
        mRelUserInfo.getWindowVisibleDisplayFrame(r);
        int screenHeight = mRelUserInfo.getRootView().getHeight() - (r.bottom - r.top) - ViewUtils.getNavigationBarHeight(MyApplication.getContext());
        // Records the first detected keyboard height, excluding the status bar; with the numbers
        // above that is 980 - 80 = 900.
        if (keyboardHeight == 0 && screenHeight > statusBarHeight) {
            keyboardHeight = screenHeight - statusBarHeight;
        }
        // The two checks exclude each other and run on every layout pass, so the dialog position
        // is re-applied each time, even when mDialog is already dismissed.
        if (screenHeight <= statusBarHeight) {
            //关闭键盘
            onHideKeyboard();
        }
        if (screenHeight > statusBarHeight) {
            //展开键盘
            onShowKeyboard();
        }
    }

    //状态栏高度
    private int statusBarHeight;
    //键盘高度
    private int keyboardHeight;

    //获取状态栏高度
    public static int getStatusBarHeight(Context context) {
        // Reads the platform's internal status_bar_height dimension id by reflection, then
        // resolves it to pixels with the app's resources.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // An instance is created only to pass to field.get; the field's value is turned into
            // an int resource id through its string form.
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Ignores a null account. The username, signature, counts and avatar overwrite their views
     * only when not null, while gender, country and route count are always set.
     */
    public void setUserInfo(UserMe account) {
        if (account != null) {
            String username = account.getUsername();
            int sex = account.getSex();
            String country_code = account.getCountry_code();
            String about_me = account.getAbout_me();
            String followerCount = account.getFollowers_count();
            String followingCount = account.getFollowing_count();
            String avatar_url = account.getAvatar_url();
            int routeCount = account.getRoute_count();

            if (username != null) {
                mTvUser.setText(username);
            }
            if (username != null) {
                mTvUser.setText(username);
            }
            // Values other than 1 and 2, including 0, show the "secrecy" text.
            if (sex == 1) {
                mTvGender.setText(R.string.male);
            } else if (sex == 2) {
                mTvGender.setText(R.string.female);
            } else {
                mTvGender.setText(R.string.secrecy);
            }
            // A null country code clears the label; otherwise the name looked up from the code is
            // shown.
            if (country_code == null) {
                mTvCountry.setText("");
            } else {
                String countryNameByCode = StringUtils.getCountryNameByCode(country_code);
                mTvCountry.setText(countryNameByCode);
            }
            if (about_me != null) {
                mTvInstruction.setText(about_me);
            }
            if (followingCount != null) {
                //关注数量
                mTvFollowingCount.setText(followingCount);
            }
            if (followerCount != null) {
                mTvFollowerCount.setText(followerCount);
            }
            if (avatar_url != null) {
                // The reply can arrive after the fragment is detached, so Glide is called only
                // while a context exists.
                if (getContext() != null) {
                    Glide.with(getContext())
                            .load(avatar_url)
                            .apply(new RequestOptions().override(ViewUtils.dpToPx(50), ViewUtils.dpToPx(50)))
                            .into(mCircleImageView);
                }
            }
            // The int route count is shown as text, for example 3 becomes "3".
            mTvRouteCount.setText(routeCount + "");
        }
    }
}
