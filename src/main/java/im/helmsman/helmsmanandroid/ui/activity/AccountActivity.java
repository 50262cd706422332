/*
 * Hosts one of two profile fragments in a single container, chosen by the launching intent's
 * "action" extra: the value 1 shows the user's shared routes, and any other value, including a
 * missing extra, shows the user info fragment. It also receives permission results for its
 * fragments and, when camera access is granted, opens the vertical capture screen.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.ui.fragment.MyShareRouteFragment;
import im.helmsman.helmsmanandroid.ui.fragment.UserInfoFragment;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

/**
 * AccountActivity
 * 个人资料的展示用fragment实现
 */

public class AccountActivity extends Base2Activity {

    /**
     * Value of the "action" extra that selects the shared-routes fragment instead of the user info
     * one.
     */
    public static final int ACTION_START_ROUTE_FRAGMENT = 1;
    private Fragment mUserInfoFragment;
    private FragmentManager mFragManger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        mFragManger = getSupportFragmentManager();
        Intent intent = getIntent();

        if (intent.getIntExtra("action", 0) == ACTION_START_ROUTE_FRAGMENT) {//跳转到我的分享
            // After recreation the FragmentManager restores the fragment already in the container,
            // so one is added only when the container is empty; otherwise a second copy would be
            // stacked.
            mUserInfoFragment = mFragManger.findFragmentById(R.id.frame_account_base);
            if (mUserInfoFragment == null) {
                Fragment fragment = new MyShareRouteFragment();
                mFragManger.beginTransaction().add(R.id.frame_account_base, fragment).commit();
            }
        } else {//跳转到我的个人信息
            //获取UserInfoFragmentFragment
            mUserInfoFragment = mFragManger.findFragmentById(R.id.frame_account_base);
            if (mUserInfoFragment == null) {
                // Kept in the field so later code in this activity can refer to the same user info
                // instance that was added.
                mUserInfoFragment = UserInfoFragment.getInstance();
                mFragManger.beginTransaction().add(R.id.frame_account_base, mUserInfoFragment).commit();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is treated as the camera permission result; only the first grant entry is
        // checked, and an empty result array counts as denied.
        switch (requestCode) {
            case 0:
                // 拍照权限请求的结果
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, CaptureActivityVertical.class);
                    startActivity(intent);
                } else {
                    ViewUtils.ShowToast(R.string.camera_permission);
                }
                break;
        }
    }
}
