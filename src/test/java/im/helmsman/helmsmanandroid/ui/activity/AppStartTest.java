package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import im.helmsman.boatsim.BoatApp;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.product.HMMotor50736;
import javy.lib.jsave.JSave;

/**
 * Starts the app as the launcher does, with the stand-in backend and boat running, and prints
 * what the main screen shows: `mvn -B test -Dtest=AppStartTest`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startKeepsLaunchImageAndReachesMainScreenConnectedToBoat() {
        BoatApp phone = new BoatApp();
        MainActivity main = phone.start();
        phone.connect();
        assertTrue(HelmsmanSDK.getProduct() instanceof HMMotor50736);
        print(main.getWindow().getDecorView(), "");

        // The next start shows the launch image kept from the server.
        TestBackend.await(() -> JSave.get("lauchimage") != null);
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        StartActivity again = splash.get();
        ImageView image = again.findViewById(R.id.iv_start_display2);
        // Glide keeps the request on the view: its model is the kept Bitmap, not the default resource.
        assertTrue(String.valueOf(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
                .contains("model=android.graphics.Bitmap"));

        // Left with Back during the splash, it opens no main screen later. What the app has
        // opened so far is set aside first.
        while (shadowOf(again).getNextStartedActivity() != null) {
        }
        splash.pause().stop().destroy();
        BoatApp.idle(5100);
        assertNull(shadowOf(again).getNextStartedActivity());
        phone.close();
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void privacyPolicyFromServerOpensItsPageAndOnceAcceptedStaysAway() {
        TestBackend.url(); // before the app starts, so its start-up calls reach the stand-in
        BoatApp phone = new BoatApp();
        TestBackend.await(() -> JSave.get("private_policy_url") != null);
        MainActivity main = phone.start();
        AlertDialog policy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(policy.isShowing());
        policy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(JSave.get("private_policy_url"), page.getStringExtra("weburl"));
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BoatApp.idle(0);

        // One Back only asks for a second one; the second would end the process.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.press_again)));
        phone.close();

        // With nothing accepted before, acceptance is kept as time 1, so the next start asks once
        // more with the server's time; after that the dialog stays away.
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BoatApp.idle(0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerAppVersionOnTheServerIsOffered() {
        BoatApp phone = new BoatApp();
        TestBackend.backend().appVersion = 2;
        phone.start();
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "2.0".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        TestBackend.backend().appVersion = 1;
        phone.close();
    }

    /** Prints the visible views that show something: text, or an image. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ImageView && !id.isEmpty()) {
            System.out.println(indent + id + " [image]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
