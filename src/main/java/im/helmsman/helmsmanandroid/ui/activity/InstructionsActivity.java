/*
 * A help menu with five tappable entries: quick start, manuals, customer service, college and the
 * privacy policy. initView looks up the views and must run before initEvent, which makes this
 * activity the click listener of each one. onClick then finds the tapped entry by comparing it
 * against the stored references and starts the matching screen.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

import javy.lib.jsave.JSave;

public class InstructionsActivity extends Base2Activity implements View.OnClickListener {
    private RelativeLayout mRelQuickStart;
    private RelativeLayout mRelManuals;
    private RelativeLayout mRelCustomerService;
    private RelativeLayout mRelCollege;
    private TextView tvPrivatePolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instructions);
        initView();
        initEvent();
    }

    protected void initView() {
        mRelQuickStart = findViewById(R.id.rel_instruction_quick_start);
        mRelManuals = findViewById(R.id.rel_instruction_manuals);
        mRelCustomerService = findViewById(R.id.rel_instruction_customer_service);
        mRelCollege = findViewById(R.id.rel_instruction_college);
        tvPrivatePolicy = findViewById(R.id.tv_private_policy);
    }
    protected void initEvent() {
        mRelQuickStart.setOnClickListener(this);
        mRelManuals.setOnClickListener(this);
        mRelCustomerService.setOnClickListener(this);
        mRelCollege.setOnClickListener(this);
        tvPrivatePolicy.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Views are matched against the fields set in initView, and a view other than these five
        // does nothing.
        if (view.equals(mRelCollege)) {
            Intent intent1 = new Intent(InstructionsActivity.this, HelmsmanCollegeActivity.class);
            startActivity(intent1);
        } else if (view.equals(mRelQuickStart)) {
            Intent intent2 = new Intent(InstructionsActivity.this, QuickStartActivity.class);
            startActivity(intent2);
        } else if (view.equals(mRelManuals)) {
            Intent intent3 = new Intent(InstructionsActivity.this, UseManualsActivity.class);
            startActivity(intent3);
        } else if (view.equals(mRelCustomerService)) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyRequestActivity in the task to the
            // front and finishes the activities above it, instead of stacking another copy.
            Intent intent4 = new Intent(InstructionsActivity.this, MyRequestActivity.class);
            intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent4);
            Handler handler = new Handler();
            // After 50 ms, and only for a logged-in user, MyRequestActivity is launched again with
            // the same flag, from the activity that Base2Activity.getTopActivity() returns.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UserMe.isLogin()) {
                        Intent intent4 = new Intent(Base2Activity.getTopActivity(), MyRequestActivity.class);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent4);
                    }
                }
            }, 50);
        } else if (view.equals(tvPrivatePolicy)) {
            // The saved value may be missing; TextUtils.isEmpty treats both null and an empty
            // string as empty, and in that case the fixed default address is used.
            String url = (String) JSave.get("private_policy_url");
            Intent intent5 = new Intent(InstructionsActivity.this, WebViewActivity.class);
            intent5.putExtra("weburl", TextUtils.isEmpty(url) ? "http://cdn.appvendor.example/agreement/privacy-policy.html" : url);
            // The title extra labels the web page with the localized privacy-policy name.
            intent5.putExtra("title", getString(R.string.private_policy));
            startActivity(intent5);
        }

    }
}
