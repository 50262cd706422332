/*
 * Covers the WeChat and Facebook sign-in buttons on the login and account security screens. The
 * Facebook screen is answered with crafted results through the Robolectric shadow. The tests cover
 * a cancel toast, the WeChat not-installed message, an SDK error that closes the progress dialog,
 * and a result arriving after the screen was recreated. shows walks a view tree depth first, so
 * text can be found in any view of the window and not only in toasts.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookActivity;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import javy.lib.jsave.JSave;

/** The WeChat and Facebook buttons up to the sign-in services, which can't be reached here. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Test
    public void facebookLoginCancelledIsShown() {
        TestBackend.url();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.iv_facebook_login).performClick();
        // The Facebook SDK starts its own activity for a result; the shadow records the intent and
        // request code so a result can be fed back.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // Feeds a cancelled result back for the same intent, as when the Facebook screen is
        // closed.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        TestBackend.await(() -> activity.getString(R.string.user_cancle).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // No token was stored, so the user stays signed out.
        assertNull(JSave.get("token"));
    }

    @Test
    public void wechatNotInstalledIsShown() {
        TestBackend.url();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.iv_weixin_login).performClick();
        View root = activity.getWindow().getDecorView();
        // The message is searched for in the activity's whole view tree rather than in the toasts.
        TestBackend.await(() -> shows(root, activity.getString(R.string.you_need_install_wx)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void facebookBindErrorIsShown() {
        TestBackend.url();
        // A fresh name gives a new account each run, and the sign-in email is built from it.
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        TestBackend.signIn(name + "@example.com", "password1");
        AccountSecuriytActivity activity = Robolectric.setupActivity(AccountSecuriytActivity.class);
        ListView rows = activity.findViewById(R.id.lv_account_securiyt_list);
        // Clicks the row at position 2, with id 2 and no view, on the account security list.
        rows.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // A progress dialog is showing while the Facebook screen is open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // An answer without a login result is one the SDK reports as an error.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        // The toast carries the SDK's error message, matched by its start.
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Unexpected call"));
        // The error path must close the progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookAnswerReachingARecreatedScreenIsIgnored() {
        TestRoutes.logIn();
        ActivityController<AccountSecuriytActivity> controller = Robolectric.buildActivity(AccountSecuriytActivity.class).setup();
        ((ListView) controller.get().findViewById(R.id.lv_account_securiyt_list)).performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult login = shadowOf(controller.get()).getNextStartedActivityForResult();

        // recreate builds a new activity instance, and the result is then delivered straight to it
        // with the old request code.
        controller.recreate();
        controller.get().onActivityResult(login.requestCode, Activity.RESULT_CANCELED, null);
        // The new instance must take the stray result without finishing.
        assertFalse(controller.get().isFinishing());
    }

    private static boolean shows(View view, String text) {
        // A TextView matches only when its whole text equals the target; partial text does not
        // count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The loop condition also guards the cast, so a view that is not a group has no children
        // to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
