/*
 * Scans QR codes with the camera. For a code holding a follow link with a numeric user id, it
 * sends a follow request and then refreshes contacts. The camera runs between onStart and onStop,
 * and scanning restarts after an unusable code. The screen closes as soon as a valid id is found,
 * without waiting for the request. A separate helper decrypts a Base64 RSA payload with a bundled
 * private key to pull out a user id.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.inet.Callback;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.inet.model.ErrorCode;
import im.helmsman.helmsmanandroid.inet.model.FollowerUserModel;
import im.helmsman.helmsmanandroid.model.imp.StartModelImp;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.RSAUtils;
import im.helmsman.helmsmanandroid.utils.VibratorUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.PrivateKey;

import retrofit2.Response;

public class CaptureActivityVertical extends Base2Activity implements QRCodeView.Delegate {

    private QRCodeView qrCodeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture);
        qrCodeView = (QRCodeView) findViewById(R.id.zxingview);
        qrCodeView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        qrCodeView.startCamera();
        qrCodeView.startSpot();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        qrCodeView.onDestroy();
    }

    @Override
    protected void onStop() {
        qrCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        VibratorUtil.vibrator(this, new long[]{200, 200});
        // Stays null unless the text starts with the follow URL and the rest parses as an int. For
        // example, a suffix of "42" yields 42, while "" or "abc" throws and falls back to null.
        Integer userId = null;
        if (result.startsWith("http://app.example/users/me/follow?id=")) {
            try {
                // the user id follows the 38-character follow URL prefix
                userId = Integer.parseInt(result.substring(38));
            } catch (NumberFormatException e) {
                userId = null;
            }
        }
        if (userId != null) {

            ViewUtils.ShowToast("正在关注...");

            // The screen is closed right away rather than after the network result arrives.
            finish();
            RequestInetUtils.instance().followUser(userId, new Callback<FollowerUserModel>() {
                @Override
                public void onResponse(Response<FollowerUserModel> response) {
                    //确定添加
                    ViewUtils.ShowToast("关注成功");
                    new StartModelImp().downloadContacts();
                }
                @Override
                public void onFailure(ErrorCode error) {
                    //添加失败
                    ViewUtils.ShowToast(error.getMessage());
                }
            });

        } else {
            ViewUtils.ShowToast("无效的二维码...");
            // Stopping and restarting detection resumes scanning, so the user can try another code
            // without leaving.
            qrCodeView.stopSpot();
            qrCodeView.startSpot();
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.i("qrcode", "result:" + "error");
    }


    /**
     * Reads rsa_private_key.pem from assets, Base64-decodes data, decrypts it with that key and
     * returns the integer after the last "=" of the plaintext; for example, a plaintext ending in
     * "id=7" gives 7. Errors while opening or loading the key are only printed. A non-numeric tail
     * makes Integer.valueOf throw NumberFormatException.
     */
    public int getPrivateKeyFromFile(String data) {
        InputStream is = null;
        PrivateKey mPrivateKey = null;
        try {
            is = getResources().getAssets().open("rsa_private_key.pem");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mPrivateKey = RSAUtils.loadPrivateKey(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("decode", "" + Base64.decode(data.getBytes(), Base64.DEFAULT).length);
        byte[] decryptByte = RSAUtils.decryptData(Base64.decode(data.getBytes(), Base64.DEFAULT), mPrivateKey);
        String decryptStr = new String(decryptByte);
        String userIdStr = decryptStr.substring(decryptStr.lastIndexOf("=") + 1);
        return Integer.valueOf(userIdStr);

    }


}
