/*
 * Shows a dialog holding a QR code for a URL passed in the arguments. onCreateView removes the
 * dialog title and inflates the layout. It then encodes the URL into a black bitmap 300 dp in size
 * and puts it in the layout's image view, or shows a toast if encoding returns null. Callers must
 * set the QRCodeUrl argument before showing the dialog.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.utils.ViewUtils;

public class QRCodeDialogFragment extends DialogFragment{

    public static final String QRCodeUrl = "QR_CODE_URL";
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to be called before the dialog's content is set, so it comes
        // first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.item_dialog_qrcode, null);
        createEnglishQRcode();
        return view;
    }

    private void createEnglishQRcode() {
        if(!isDetached())
        createQRcode();
    }

    private void createQRcode() {
        String url = getArguments().getString(QRCodeUrl);
        // ViewUtils.dpToPx converts the 300 dp size to pixels, and the colour string gives a black
        // code.
        Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(url, ViewUtils.dpToPx(300), Color.parseColor("#000000"));
        if(bitmap == null){
            // On a null bitmap the image view is left empty, and only the short toast reports the
            // failure.
            Toast.makeText(getActivity(), "生成英文二维码失败", Toast.LENGTH_SHORT).show();
        }else {
            ((ImageView)view.findViewById(R.id.iv_item_dialog_qrcode)).setImageBitmap(bitmap);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
