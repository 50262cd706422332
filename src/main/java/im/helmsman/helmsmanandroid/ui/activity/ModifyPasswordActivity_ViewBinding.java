/*
 * Binds ModifyPasswordActivity's views with ButterKnife. The constructor looks up each required
 * view under the given root, casts it and assigns it to the activity's field. It also routes
 * clicks on the tick image to onClick through a debouncing listener. unbind reverses all of this,
 * nulling the fields and removing the click listener.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * Keeps the tick view after binding so unbind can remove the click listener set on it.
     */
    private View view2131231135;

    public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
        // With no explicit root, views are searched under the window's decor view, which covers
        // the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent. The description string names the field
        // and method in that error message.
        view = Utils.findRequiredView(source, R.id.iv_edit_new_userinfo_tick, "field 'ivEditNewUserinfoTick' and method 'onClick'");
        target.ivEditNewUserinfoTick = Utils.castView(view, R.id.iv_edit_new_userinfo_tick, "field 'ivEditNewUserinfoTick'", ImageView.class);
        view2131231135 = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.etModifyPassword = Utils.findRequiredViewAsType(source, R.id.et_modify_password, "field 'etModifyPassword'", EditText.class);
        target.etModifyNewpassword = Utils.findRequiredViewAsType(source, R.id.et_modify_newpassword, "field 'etModifyNewpassword'", EditText.class);
        target.etModifyConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_modify_confirm_password, "field 'etModifyConfirmPassword'", EditText.class);
        target.tvModifyPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_modify_password_hint, "field 'tvModifyPasswordHint'", TextView.class);
        target.ivPasswordTrip = Utils.findRequiredViewAsType(source, R.id.iv_password_trip, "field 'ivPasswordTrip'", ImageView.class);
        target.ivNewpasswordTrip = Utils.findRequiredViewAsType(source, R.id.iv_newpassword_trip, "field 'ivNewpasswordTrip'", ImageView.class);
        target.ivConfirmpasswordTrip = Utils.findRequiredViewAsType(source, R.id.iv_confirmpassword_trip, "field 'ivConfirmpasswordTrip'", ImageView.class);
    }

    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivEditNewUserinfoTick = null;
        target.etModifyPassword = null;
        target.etModifyNewpassword = null;
        target.etModifyConfirmPassword = null;
        target.tvModifyPasswordHint = null;
        target.ivPasswordTrip = null;
        target.ivNewpasswordTrip = null;
        target.ivConfirmpasswordTrip = null;

        // Removing the listener drops the tick view's reference to the activity through target.
        view2131231135.setOnClickListener(null);
        view2131231135 = null;
    }
}
