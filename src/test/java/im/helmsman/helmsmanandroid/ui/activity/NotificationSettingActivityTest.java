/*
 * Checks that switching off comment notifications removes only the comment tag from the device's
 * push tags, and that a failed device query keeps the settings screen open. The test logs in and
 * waits for the JPush credentials and the stored tags. It then waits until the push service
 * reports the same tags plus comment. Finally it flips the switch and presses back twice, first
 * with a wrong master secret and then with the real one restored.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.TestRoutes;
import im.helmsman.helmsmanandroid.config.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;

import javy.lib.jsave.JSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    @Test
    public void turningCommentsOffKeepsTheOtherTags() {
        TestBackend.url();
        TestRoutes.logIn();
        SharedPreferences push = MyApplication.getContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // Later steps read both the master secret and the stored tag set, so the test waits until
        // login has left both in place.
        TestBackend.await(() -> JSave.get("jpush_mastersecret") != null && push.getStringSet("tags", null) != null);
        Set<String> tags = new TreeSet<>(push.getStringSet("tags", null));
        // The expected tag set after the change is the current one minus comment; remove returns
        // false, failing here, if comment was not among the tags.
        assertTrue(tags.remove("comment"));
        // The push service gets the device's alias and tags from the JPush SDK.
        String secret = (String) JSave.get("jpush_mastersecret");
        String device = "v3/devices/" + JPushInterface.getRegistrationID(MyApplication.getContext());
        // HTTP Basic credentials: app key and master secret joined by a colon, encoded as UTF-8
        // bytes, then Base64.
        String basic = "Basic " + Base64.getEncoder().encodeToString(
                (JSave.get("jpush_appkey") + ":" + secret).getBytes(StandardCharsets.UTF_8));
        // The server's tag list should hold the local tags plus comment, so tags.size() + 1,
        // before the screen opens.
        TestBackend.await(() -> TestBackend.call("GET", device, basic, null).getAsJsonArray("tags").size() == tags.size() + 1);

        NotificationSettingActivity settings = Robolectric.setupActivity(NotificationSettingActivity.class);
        Switch comment = settings.findViewById(R.id.switch_comment);
        assertTrue(comment.isChecked());
        comment.setChecked(false);

        // A refused device query leaves the screen open.
        JSave.put("jpush_mastersecret", "wrong");
        // With the wrong secret stored, leaving the screen must show the failure toast; startsWith
        // allows extra detail after the message.
        settings.onBackPressed();
        String failed = settings.getString(R.string.failed_to_change_setting);
        TestBackend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed));
        assertFalse(settings.isFinishing());

        // Restoring the real secret lets the second back press save and finish the screen.
        JSave.put("jpush_mastersecret", secret);
        settings.onBackPressed();
        TestBackend.await(settings::isFinishing);
        assertEquals(settings.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(tags, new TreeSet<>(push.getStringSet("tags", null)));
        assertFalse(Config.getPushSetting().get("comment"));
        assertTrue(Config.getPushSetting().get("mention"));
    }
}
