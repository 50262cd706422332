/*
 * Registers and signs in a new user, then runs the start-up user load with a null callback. It
 * then waits until the push setup has been written: the alias in the "jpush" preferences equals
 * the user id, the tag set holds four expected tags, and the keys are kept in JSave.
 */
package im.helmsman.helmsmanandroid.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.inet.model.UserMe;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javy.lib.jsave.JSave;

@RunWith(RobolectricTestRunner.class)
public class RequestInetUtilsTest {

    /** At start the app loads the signed-in user with no callback, which registers for push. */
    @Test
    public void startupUserLoadRegistersForPush() {
        // Called first, so every request below goes to the test backend.
        TestBackend.url();
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        TestBackend.signIn(name + "@example.com", "password1");
        RequestInetUtils.instance().getUserInfo(null);

        SharedPreferences push = MyApplication.getContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
        // The tags and the master secret are written asynchronously, so the test polls for both
        // before it reads anything.
        TestBackend.await(() -> push.getStringSet("tags", null) != null && JSave.get("jpush_mastersecret") != null);
        // Adding "" turns the numeric id into the string stored as the alias.
        assertEquals(UserMe.getUser().getId() + "", push.getString("alias", null));
        Set<String> tags = push.getStringSet("tags", null);
        // Each tag is checked on its own, so extra tags in the set do not fail the test.
        assertTrue(tags.contains("ENG") && tags.contains("mention") && tags.contains("comment") && tags.contains("favourite"));
        assertTrue(JSave.get("jpush_appkey") != null);
    }
}
