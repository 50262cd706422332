/*
 * Checks QR scanning between two users. myCode signs in as one user, opens their profile's QR
 * dialog and decodes its bitmap with ZXing, giving the exact text the app encodes. A second user
 * passes that text to onScanQRCodeSuccess and must end up following the first, seen as a stored
 * contact row. A code that points at another host is refused, and the scanner stays open.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.TestBackend;
import im.helmsman.helmsmanandroid.dao.ContactDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityVerticalTest {

    /** The code my profile shows, read back from its picture. */
    private static String myCode(String name) throws Exception {
        // Leaves this user signed in; callers sign in as someone else afterwards.
        TestBackend.signIn(name + "@example.com", "password1");
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        AccountActivity account = controller.get();
        // Waits until the profile shows the name, so the QR frame is tapped only after the profile
        // data has arrived.
        TestBackend.await(() -> name.equals(((TextView) account.findViewById(R.id.tv_user_info_user)).getText().toString()));
        account.findViewById(R.id.frame_user_info_qrcode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("QRCodeDialogFragment");
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.getView().findViewById(R.id.iv_item_dialog_qrcode)).getDrawable()).getBitmap();
        // Copies the bitmap's pixels row by row, with the stride equal to the width, into a
        // luminance source. ZXing binarizes and decodes it, and throws if it finds no code.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The profile activity is destroyed before the text is returned.
        controller.pause().stop().destroy();
        return text;
    }

    @Test
    public void scanningSomeonesCodeFollowsThem() throws Exception {
        TestBackend.url();
        String captain = TestBackend.newName(), me = TestBackend.newName();
        int captainId = TestBackend.register(captain, "password1");
        TestBackend.register(me, "password1");
        String code = myCode(captain);

        TestBackend.signIn(me + "@example.com", "password1");
        CaptureActivityVertical scanner = Robolectric.setupActivity(CaptureActivityVertical.class);
        // The decoded text is fed in directly without a camera. The scanner finishes at once,
        // while the follow is confirmed asynchronously by a contact row with the captain's id.
        scanner.onScanQRCodeSuccess(code);
        assertTrue(scanner.isFinishing());
        TestBackend.await(() -> ContactDao.where("userid=?", captainId + "").findFirst(ContactDao.class) != null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeOfAnotherHostIsRefused() {
        TestBackend.url();
        CaptureActivityVertical scanner = Robolectric.setupActivity(CaptureActivityVertical.class);
        // A follow link on a different host; after idling, the scanner must not finish and must
        // show the invalid-code toast.
        scanner.onScanQRCodeSuccess("http://other.example/users/me/follow?id=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scanner.isFinishing());
        assertEquals("无效的二维码...", ShadowToast.getTextOfLatestToast());
    }
}
