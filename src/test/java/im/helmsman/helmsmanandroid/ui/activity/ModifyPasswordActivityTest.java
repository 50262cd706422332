/*
 * Checks ModifyPasswordActivity against the test backend with a newly registered, signed-in user.
 * setUp opens the screen with passwordstate 2. submit fills the old, new and confirm fields and
 * clicks the tick. A correct old password logs the user out and lets the new password sign in. A
 * wrong one shows the failure toast and keeps the user logged in. With passwordstate 1, filling
 * only the new and confirm fields is enough to show the tick.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.inet.model.UserMe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    /**
     * Kept so a test can sign in again with the changed password.
     */
    private String email;
    private ModifyPasswordActivity activity;

    @Before
    public void setUp() {
        TestBackend.url();
        String name = TestBackend.newName();
        email = name + "@example.com";
        TestBackend.register(name, "password1");
        TestBackend.signIn(email, "password1");
        Intent intent = new Intent().putExtra("passwordstate", 2);
        // Every test starts with this screen in passwordstate 2; the last test replaces it.
        activity = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
    }

    /**
     * The same value goes into new and confirm, so only the old password decides the outcome.
     */
    private void submit(String old, String password) {
        ((EditText) activity.findViewById(R.id.et_modify_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_modify_newpassword)).setText(password);
        ((EditText) activity.findViewById(R.id.et_modify_confirm_password)).setText(password);
        activity.findViewById(R.id.iv_edit_new_userinfo_tick).performClick();
    }

    @Test
    public void changesThePasswordAndLogsOut() {
        submit("password1", "password2");
        // The logout follows the server's answer, so the test waits for it.
        TestBackend.await(() -> !UserMe.isLogin());
        assertTrue(activity.isFinishing());
        // Signing in with password2 is the check that the server took the change.
        TestBackend.signIn(email, "password2");
    }

    @Test
    public void wrongOldPasswordIsReported() {
        submit("password9", "password2");
        String failed = activity.getString(R.string.changepasswordactivity_changepasswordfaild);
        // Calling equals on failed avoids a null toast text throwing while the test waits.
        TestBackend.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        // A failed change leaves the user logged in.
        assertTrue(UserMe.isLogin());
    }

    @Test
    public void withTheOldPasswordHiddenTheNewOneAloneShowsTheTick() {
        // Replaces the setUp screen with one built with passwordstate 1.
        activity = Robolectric.buildActivity(ModifyPasswordActivity.class, new Intent().putExtra("passwordstate", 1)).setup().get();
        ((EditText) activity.findViewById(R.id.et_modify_newpassword)).setText("password2");
        ((EditText) activity.findViewById(R.id.et_modify_confirm_password)).setText("password2");
        // Nothing is clicked; typing alone makes the tick visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_edit_new_userinfo_tick).getVisibility());
    }
}
