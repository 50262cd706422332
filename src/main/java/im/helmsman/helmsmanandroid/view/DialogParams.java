package im.helmsman.helmsmanandroid.view;

import android.content.DialogInterface;
import android.view.View;

/**
 * What FragmentDialog.Builder collects and FragmentDialog shows.
 */
public class DialogParams {
    public CharSequence mTitle;
    public CharSequence mMessage;
    public View mView;
    public CharSequence mPositiveButtonText;
    public DialogInterface.OnClickListener mPositiveButtonListener;
    public CharSequence mNegativeButtonText;
    public DialogInterface.OnClickListener mNegativeButtonListener;
    public boolean mCancelable = true;
}
