/*
 * Tests the account profile screen for a newly registered, signed-in user. setUp creates the
 * account, signs it in, opens AccountActivity and waits until the name row shows it. The edit test
 * opens each row's dialog or editor, changes a value and waits for the row to show it. The logout
 * test checks the cleared login state and preferences.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.inet.model.UserMe;
import im.helmsman.helmsmanandroid.ui.activity.AccountActivity;
import im.helmsman.helmsmanandroid.utils.StringUtils;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
    private String name;
    private ActivityController<AccountActivity> controller;
    private AccountActivity activity;

    @Before
    public void setUp() {
        TestBackend.url();
        name = TestBackend.newName();
        TestBackend.register(name, "password1");
        TestBackend.signIn(name + "@example.com", "password1");
        controller = Robolectric.buildActivity(AccountActivity.class).setup();
        activity = controller.get();
        // Waiting for the name ensures the profile has loaded before any row is clicked.
        awaitText(R.id.tv_user_info_user, name);
    }

    /** The profile fragment is one shared instance; the screen is closed as the user would. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void awaitText(int id, String text) {
        // Polls until the view's text equals the expected string; the view is looked up again on
        // each poll.
        TestBackend.await(() -> text.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }

    private AlertDialog clickForDialog(int id) {
        activity.findViewById(id).performClick();
        // The latest dialog is read right after the click, so it must be the one that click
        // opened.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void editUsernameGenderCountryAndSignature() {
        AlertDialog dialog = clickForDialog(R.id.rel_user_info_user);
        ((EditText) dialog.findViewById(R.id.et_account_dialog_edit_user)).setText(name + "x");
        dialog.findViewById(R.id.btn_account_dialog_positive).performClick();
        awaitText(R.id.tv_user_info_user, name + "x");

        clickForDialog(R.id.rel_user_info_gender).findViewById(R.id.tv_account_gender_women).performClick();
        awaitText(R.id.tv_user_info_gender, activity.getString(R.string.female));

        activity.findViewById(R.id.rel_user_info_country).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CountryPicker");
        // The picker's list is taken as the second child of its root view.
        ListView countries = (ListView) ((ViewGroup) picker.getView()).getChildAt(1);
        for (int i = 0; i < countries.getCount(); i++) {
            // Entries are matched by the display name of region code NO in the default locale; the
            // loop does not stop, so every matching row is clicked, each with a null view.
            if (countries.getItemAtPosition(i).toString().equals(new Locale("", "NO").getDisplayCountry())) {
                countries.performItemClick(null, i, i);
            }
        }
        // The row must then show the app's own name for that code.
        awaitText(R.id.tv_user_info_country, StringUtils.getCountryNameByCode("NO"));

        activity.findViewById(R.id.rel_user_info_instruction).performClick();
        // Idling lets the instruction editor open before its field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.tv_account_instruction_content)).setText("Out on the lake");
        activity.findViewById(R.id.btn_my_instruction_finish).performClick();
        awaitText(R.id.tv_user_info_instruction_content, "Out on the lake");
    }

    @Test
    public void logOutClearsTheTokenAndThePushAlias() {
        activity.findViewById(R.id.btn_user_info_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserMe.isLogin());
        assertTrue(activity.isFinishing());
        // The alias must be the empty string rather than the null default, so the key is written,
        // not removed.
        assertEquals("", activity.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }
}
