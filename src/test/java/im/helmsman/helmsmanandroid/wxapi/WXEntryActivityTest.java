/*
 * Runs WXEntryActivity as the WeChat app would start it after an authorization request, against
 * the TestBackend server, and checks the outcome on both the screen and the server. fromWechat
 * builds that Intent with the WeChat SDK itself: it sends a SendAuth response from a context that
 * reports WeChat's package name, then takes the activity start Robolectric recorded. The tests
 * cover a new WeChat user who is signed in and completes a profile, a cancel inside WeChat, a code
 * the backend never issued, and binding WeChat to an account already signed in. Work that
 * completes asynchronously is waited for with TestBackend.await before anything is asserted.
 */
package im.helmsman.helmsmanandroid.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import im.helmsman.helmsmanandroid.MyApplication;
import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.ui.activity.AccountSecuriytActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import javy.lib.jsave.JSave;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void newWechatUserIsSignedInAndCompletesTheProfile() {
        TestBackend.url();
        // A union id built from a fresh name makes each run a WeChat identity the backend has not
        // seen before.
        String union = "union" + TestBackend.newName(), name = TestBackend.newName();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                fromWechat(TestBackend.backend().wechatCode(union, 2), BaseResp.ErrCode.ERR_OK)).setup().get();
        EditText nickname = activity.findViewById(R.id.iv_edit_new_userinfo_nickname);
        // The profile screen is ready once the nickname field holds its prefilled "member_" name;
        // only then is the default sex checked.
        TestBackend.await(() -> nickname.getText().toString().startsWith("member_"));
        assertEquals(activity.getString(R.string.female), ((TextView) activity.findViewById(R.id.et_edit_new_userinfo_sex)).getText().toString());

        nickname.setText(name);
        ((EditText) activity.findViewById(R.id.iv_edit_new_userinfo_email)).setText(name + "@example.com");
        // Submitting the profile is expected to finish the activity, which is why the wait that
        // follows is on isFinishing.
        activity.findViewById(R.id.iv_edit_new_userinfo_tick).performClick();
        TestBackend.await(activity::isFinishing);
        // The server, not the screen, confirms the save: the username and email come from the
        // account, and the v2.2 link endpoint must hold the same union id.
        JsonObject me = TestBackend.send("GET", "api/v2.1/users/me", null);
        assertEquals(name, me.get("username").getAsString());
        assertEquals(name + "@example.com", me.get("email").getAsString());
        assertEquals(union, TestBackend.send("GET", "api/v2.2/users/me/link", null).get("wx_union_id").getAsString());
    }

    @Test
    public void cancelledInWechatClosesWithoutSigningIn() {
        TestBackend.url();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                fromWechat(null, BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get();
        // The toast is waited for because it can arrive after setup returns; until then
        // getTextOfLatestToast gives null.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.user_cancle), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // No "token" saved in JSave means the activity closed without signing anyone in.
        assertNull(JSave.get("token"));
    }

    @Test
    public void unknownCodeClosesWithoutSigningIn() {
        TestBackend.url();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                fromWechat("forged", BaseResp.ErrCode.ERR_OK)).setup().get();
        TestBackend.await(activity::isFinishing);
        assertNull(JSave.get("token"));
    }

    @Test
    public void bindsWechatFromAccountSecurity() {
        TestBackend.url();
        String name = TestBackend.newName(), union = "union" + name;
        // Registering and then signing in with the email gives an existing session that the WeChat
        // account can be bound to.
        TestBackend.register(name, "password1");
        TestBackend.signIn(name + "@example.com", "password1");
        ActivityController<AccountSecuriytActivity> security = Robolectric.buildActivity(AccountSecuriytActivity.class).setup();
        ListView rows = security.get().findViewById(R.id.lv_account_securiyt_list);
        // Row 3 of the account security list starts the binding; the same index is read back at
        // the end to see its bind state.
        rows.performItemClick(null, 3, 3);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
                fromWechat(TestBackend.backend().wechatCode(union, 1), BaseResp.ErrCode.ERR_OK)).setup().get();
        TestBackend.await(activity::isFinishing);
        // Success is shown as the bind_success toast, which may appear after the activity has
        // already begun finishing.
        TestBackend.await(() -> activity.getString(R.string.bind_success).equals(ShadowToast.getTextOfLatestToast()));
        // Takes the security screen through a stop and a restart, as when the user comes back from
        // WeChat, so it can show the new bind state.
        security.pause().stop().restart().start().resume();
        String bound = activity.getString(R.string.Bound);
        // getView with no convertView builds row 3 fresh from the adapter's current data rather
        // than reading a row already on screen.
        TestBackend.await(() -> bound.equals(((TextView) rows.getAdapter().getView(3, null, rows)
                .findViewById(R.id.tv_account_securiyt_bind_state)).getText().toString()));
    }

    /** The Intent the WeChat app sends back after a SendAuth request, made with the SDK's own channel. */
    private static Intent fromWechat(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // Args carries the response from WeChat back to this app: targetPkgName addresses it, and
        // the bundle holds the serialized SendAuth response.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = MyApplication.getContext().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp";
        // The SDK takes the sender's package name from this context, so overriding getPackageName
        // makes the message look as if it came from WeChat.
        Context wechat = new ContextWrapper(MyApplication.getContext()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // Robolectric does not launch the activity here; it records the start, and
        // getNextStartedActivity removes that Intent from its list and returns it.
        assertTrue(MMessageActV2.send(wechat, args));
        Intent intent = shadowOf(MyApplication.getInstance()).getNextStartedActivity();
        // Adds the SDK's message token extra to the Intent, as the Intent WeChat sends back
        // carries it.
        return intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
    }
}
