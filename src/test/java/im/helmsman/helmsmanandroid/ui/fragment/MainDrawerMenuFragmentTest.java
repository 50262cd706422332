/*
 * Exercises the drawer's register, login and password-reset dialogs against the test backend.
 * setUp points the app at the backend, starts Base2Activity and attaches a fresh
 * MainDrawerMenuFragment. Each test clicks a drawer button and fills the newest dialog's fields
 * through type. It then either awaits a result produced by the backend or checks a button state.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.widget.EditText;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainDrawerMenuFragmentTest {
    private Base2Activity activity;
    private MainDrawerMenuFragment drawer;

    @Before
    public void setUp() {
        TestBackend.url();
        activity = Robolectric.setupActivity(Base2Activity.class);
        drawer = new MainDrawerMenuFragment();
        // commitNow adds the fragment synchronously, so its buttons can be found by the time a
        // test clicks them.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, drawer).commitNow();
    }

    /**
     * Always writes into the most recently shown dialog and returns it so the caller can click one
     * of its buttons; a field must therefore be typed before any other dialog opens.
     */
    private AlertDialog type(int id, String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(id)).setText(text);
        return dialog;
    }

    @Test
    public void registerCreatesTheAccount() {
        String name = TestBackend.newName();
        activity.findViewById(R.id.btn_drawer_register).performClick();
        type(R.id.et_regist_user, name);
        type(R.id.et_regist_mail, name + "@example.com");
        type(R.id.et_regist_pwd, "password1");
        type(R.id.et_regist_confirm_pwd, "password1").findViewById(R.id.btn_dialog_finish).performClick();

        // Registration answers asynchronously; the fragment tagged registersuccess appearing marks
        // the answer, and signing in with the new credentials then shows the account exists.
        TestBackend.await(() -> activity.getFragmentManager().findFragmentByTag("registersuccess") != null);
        TestBackend.signIn(name + "@example.com", "password1");
    }

    @Test
    public void registerIsRefusedWithoutThePasswordConfirmation() {
        activity.findViewById(R.id.btn_drawer_register).performClick();
        type(R.id.et_regist_user, "someone");
        type(R.id.et_regist_mail, "someone@example.com");
        AlertDialog dialog = type(R.id.et_regist_pwd, "password1");
        // The confirmation field is never filled, and that alone must leave the finish button
        // disabled.
        assertFalse(dialog.findViewById(R.id.btn_dialog_finish).isEnabled());
    }

    @Test
    public void resetPasswordFromTheLoginDialog() {
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        activity.findViewById(R.id.btn_drawer_login).performClick();
        // The question icon opens the reset dialog, which becomes the latest dialog and must
        // arrive pre-filled with the address typed into the login dialog.
        type(R.id.et_login_mail, name + "@example.com").findViewById(R.id.iv_login_question).performClick();
        AlertDialog reset = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(name + "@example.com", ((EditText) reset.findViewById(R.id.et_reset_mail)).getText().toString());
        reset.findViewById(R.id.btn_dialog_reset).performClick();

        String success = activity.getString(R.string.drawer_resetpassword_success);
        // The reset request answers asynchronously, so the test polls until the latest toast is
        // the success string.
        TestBackend.await(() -> success.equals(ShadowToast.getTextOfLatestToast()));
    }
}
