/*
 * Signs in a newly registered user and opens the account security screen. It waits until the first
 * row's bind state shows the Bound text, which comes from the server. It then taps the second row
 * and checks that ModifyPasswordActivity starts with passwordstate 2.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountSecuriytActivityTest {

    @Test
    public void showsTheServerStateAndOpensThePasswordScreen() {
        TestBackend.url();
        String name = TestBackend.newName();
        TestBackend.register(name, "password1");
        TestBackend.signIn(name + "@example.com", "password1");
        AccountSecuriytActivity activity = Robolectric.setupActivity(AccountSecuriytActivity.class);
        ListView rows = activity.findViewById(R.id.lv_account_securiyt_list);
        String bound = activity.getString(R.string.Bound);
        // The row is built again from the adapter on each poll, so it shows the adapter's current
        // data even if no child has been laid out.
        TestBackend.await(() -> bound.equals(((TextView) rows.getAdapter().getView(0, null, rows)
                .findViewById(R.id.tv_account_securiyt_bind_state)).getText().toString()));

        // The item click is made with a null view, at position 1 and id 1.
        rows.performItemClick(null, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the test, not pass it.
        assertEquals(2, next.getIntExtra("passwordstate", 0));
    }
}
