/*
 * Drives the login screen end to end against the test backend. Each test registers a new user,
 * types the mail and password into the screen's fields and clicks the sign-in button. The success
 * test waits for the jpush preferences to gain a tag set. It then checks that the screen finishes,
 * a token is stored in JSave, UserMe holds the user and the push alias equals the user id. The
 * failure test waits for the error toast and checks that no token was stored and the screen stays
 * open.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.inet.model.UserMe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import javy.lib.jsave.JSave;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInKeepsTokenLoadsUserAndSetsPushAliasAndTags() {
        // Called first in each test, before any request is made or the activity is created.
        TestBackend.url();
        // The name doubles as the local part of the mail typed below, so the login address is
        // derived from it.
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_login_mail)).setText(name + "@example.com");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("password1");
        // The button's id is used as it stands, btn_sinin.
        activity.findViewById(R.id.btn_sinin).performClick();

        SharedPreferences push = MyApplication.getContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // Sign-in finishes after the click returns, so the test waits for the tag set to be
        // written before asserting anything. The token, user and alias checks rely on that wait.
        TestBackend.await(() -> push.getStringSet("tags", null) != null);
        assertTrue(activity.isFinishing());
        assertTrue(JSave.get("token") != null);
        assertEquals(name, UserMe.getUser().getUsername());
        // The alias is the numeric user id turned into a string, e.g. id 42 gives "42".
        assertEquals(UserMe.getUser().getId() + "", push.getString("alias", null));
        assertTrue(push.getStringSet("tags", null).contains("comment"));
        assertEquals(activity.getString(R.string.loginsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordIsShown() {
        TestBackend.url();
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_login_mail)).setText(name + "@example.com");
        ((EditText) activity.findViewById(R.id.et_login_password)).setText("password2");
        // The account was registered with password1 but password2 is typed, so sign-in must fail.
        activity.findViewById(R.id.btn_sinin).performClick();

        String failed = activity.getString(R.string.loginerror);
        // String.valueOf turns a missing toast (null) into "null", so the wait doesn't throw.
        // startsWith lets extra text follow the loginerror string.
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));
        assertFalse(activity.isFinishing());
        // The failed attempt left no token behind.
        assertNull(JSave.get("token"));
    }
}
