/*
 * Binds a second email address to a freshly registered account through BindEmailActivity. It waits
 * for the alert whose message is the verified_email string, then signs in with the new address.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BindEmailActivityTest {

    @Test
    public void bindsTheNewAddress() {
        TestBackend.url();
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        TestBackend.signIn(name + "@example.com", "password1");
        BindEmailActivity activity = Robolectric.setupActivity(BindEmailActivity.class);
        ((EditText) activity.findViewById(R.id.et_bindemail_email)).setText(name + "@mail.example.org");
        activity.findViewById(R.id.iv_edit_new_userinfo_tick).performClick();

        String sent = activity.getString(R.string.verified_email);
        // The request answers asynchronously, so this polls the latest alert dialog; a dialog with
        // any other message does not end the wait.
        TestBackend.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && sent.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
        // Signing in with the new address checks that the backend now accepts it.
        TestBackend.signIn(name + "@mail.example.org", "password1");
    }
}
