/*
 * Copies views from a WXEntryActivity layout into the activity's fields and wires click handling
 * on some of them. unbind undoes both. The constructor finds each view by resource id in the
 * source view; ButterKnife's required lookups throw if a view is absent or of the wrong class. Six
 * of the views send their taps to target.onClick through DebouncingOnClickListener, which drops
 * quick repeat clicks. unbind clears the activity fields first, then detaches the listeners and
 * drops this object's own references.
 */
package im.helmsman.helmsmanandroid.wxapi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import im.helmsman.helmsmanandroid.R;

public class WXEntryActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind, which sets it to null to mark the bindings as
     * cleared.
     */
    private WXEntryActivity target;

    /**
     * The clickable views are kept here as well as in the activity's fields, so unbind can still
     * detach their listeners after those fields are nulled.
     */
    private View viewCivProfileAvatar;
    private View viewRelEditNewUserinfoSex;
    private View viewRelEditNewUserinfoContry;
    private View viewEtEditNewUserinfoContry;
    private View viewEtEditNewUserinfoSex;
    private View viewIvEditNewUserinfoTick;

    public WXEntryActivity_ViewBinding(WXEntryActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public WXEntryActivity_ViewBinding(final WXEntryActivity target, View source) {
        this.target = target;

        View view;
        // The assignment to view inside the call keeps the raw View so it can receive the
        // listener. The quoted description only goes into the error message when the id is missing
        // or the cast fails.
        target.civProfileAvatar = Utils.castView(view = Utils.findRequiredView(source, R.id.civ_profile_avatar, "field 'civProfileAvatar' and method 'onClick'"), R.id.civ_profile_avatar, "field 'civProfileAvatar'", CircleImageView.class);
        viewCivProfileAvatar = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views with no click handling use findRequiredViewAsType, which does the lookup and the
        // cast in one step and attaches no listener.
        target.ivEditNewUserinfoEmail = Utils.findRequiredViewAsType(source, R.id.iv_edit_new_userinfo_email, "field 'ivEditNewUserinfoEmail'", EditText.class);
        target.relEditNewUserinfoSex = Utils.castView(view = Utils.findRequiredView(source, R.id.rel_edit_new_userinfo_sex, "field 'relEditNewUserinfoSex' and method 'onClick'"), R.id.rel_edit_new_userinfo_sex, "field 'relEditNewUserinfoSex'", RelativeLayout.class);
        viewRelEditNewUserinfoSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This row and its EditText below both route to the same onClick, as do the sex row and
        // its EditText, so onClick has to tell them apart by the clicked view's id.
        target.relEditNewUserinfoContry = Utils.castView(view = Utils.findRequiredView(source, R.id.rel_edit_new_userinfo_contry, "field 'relEditNewUserinfoContry' and method 'onClick'"), R.id.rel_edit_new_userinfo_contry, "field 'relEditNewUserinfoContry'", RelativeLayout.class);
        viewRelEditNewUserinfoContry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivEditNewUserinfoDescription = Utils.findRequiredViewAsType(source, R.id.iv_edit_new_userinfo_description, "field 'ivEditNewUserinfoDescription'", EditText.class);
        target.etEditNewUserinfoContry = Utils.castView(view = Utils.findRequiredView(source, R.id.et_edit_new_userinfo_contry, "field 'etEditNewUserinfoContry' and method 'onClick'"), R.id.et_edit_new_userinfo_contry, "field 'etEditNewUserinfoContry'", EditText.class);
        viewEtEditNewUserinfoContry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.etEditNewUserinfoSex = Utils.castView(view = Utils.findRequiredView(source, R.id.et_edit_new_userinfo_sex, "field 'etEditNewUserinfoSex' and method 'onClick'"), R.id.et_edit_new_userinfo_sex, "field 'etEditNewUserinfoSex'", EditText.class);
        viewEtEditNewUserinfoSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivEditNewUserinfoTick = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_edit_new_userinfo_tick, "field 'ivEditNewUserinfoTick' and method 'onClick'"), R.id.iv_edit_new_userinfo_tick, "field 'ivEditNewUserinfoTick'", ImageView.class);
        viewIvEditNewUserinfoTick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivEditNewUserinfoNickname = Utils.findRequiredViewAsType(source, R.id.iv_edit_new_userinfo_nickname, "field 'ivEditNewUserinfoNickname'", EditText.class);
        // The root layout is bound as a field only and gets no listener.
        target.activityEditNewUserInfo = Utils.findRequiredViewAsType(source, R.id.activity_edit_new_user_info, "field 'activityEditNewUserInfo'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WXEntryActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so a later unbind call hits the check above.
        this.target = null;

        target.civProfileAvatar = null;
        target.ivEditNewUserinfoEmail = null;
        target.relEditNewUserinfoSex = null;
        target.relEditNewUserinfoContry = null;
        target.ivEditNewUserinfoDescription = null;
        target.etEditNewUserinfoContry = null;
        target.etEditNewUserinfoSex = null;
        target.ivEditNewUserinfoTick = null;
        target.ivEditNewUserinfoNickname = null;
        target.activityEditNewUserInfo = null;

        // Removing each listener stops these views from holding the anonymous listener, which
        // references the activity.
        viewCivProfileAvatar.setOnClickListener(null);
        viewCivProfileAvatar = null;
        viewRelEditNewUserinfoSex.setOnClickListener(null);
        viewRelEditNewUserinfoSex = null;
        viewRelEditNewUserinfoContry.setOnClickListener(null);
        viewRelEditNewUserinfoContry = null;
        viewEtEditNewUserinfoContry.setOnClickListener(null);
        viewEtEditNewUserinfoContry = null;
        viewEtEditNewUserinfoSex.setOnClickListener(null);
        viewEtEditNewUserinfoSex = null;
        viewIvEditNewUserinfoTick.setOnClickListener(null);
        viewIvEditNewUserinfoTick = null;
    }
}
