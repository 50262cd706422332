/*
 * A dialog fragment that shows an AlertDialog built from a set of params. Builder collects the
 * title, message, two buttons, a custom view and cancelability. create() then moves those params
 * and the activity into a new fragment and forgets them. show() adds the fragment through that
 * activity's support fragment manager, and onCreateDialog turns the params into the AlertDialog.
 */
package im.helmsman.helmsmanandroid.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentDialog extends DialogFragment{

    private DialogParams params ;
    private FragmentActivity fragmentActivity ;
    /**
     * The tag used by the no-argument show().
     */
    private final String defaultTag = "FRAGMENT_DIALOG" ;
    /**
     * Fragments need a public no-argument constructor so the framework can instantiate them.
     */
    public FragmentDialog() {

    }
    /**
     * The params and activity are kept only in fields, not in the fragment arguments.
     */
    public FragmentDialog( DialogParams params , FragmentActivity fragmentActivity) {
        this.params = params;
        this.fragmentActivity = fragmentActivity ;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework, the dialog has lost its params and listeners, so it closes.
        if (params == null) {
            setShowsDialog(false);
            dismiss();
        }
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every field comes from the params captured when create() ran. The fragment's own
        // cancelable flag is the one it applies to the dialog.
        setCancelable(params.mCancelable);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null button text leaves that button out of the AlertDialog.
        builder.setTitle(params.mTitle)
                .setMessage(params.mMessage)
                .setPositiveButton(params.mPositiveButtonText, params.mPositiveButtonListener)
                .setNegativeButton(params.mNegativeButtonText, params.mNegativeButtonListener)
                .setCancelable(params.mCancelable)
                .setView(params.mView);
        return builder.create();
    }

    public void show() {
        show(fragmentActivity, defaultTag) ;
    }
    private void show(FragmentActivity fragmentActivity, String tag) {
        // Without an activity, only a warning is logged and nothing is shown.
        if(fragmentActivity==null) {
            Log.w("FragmentDialog", "FragmentActivity "+ " is null!");
        }else{
            // Adds the fragment under the tag through the activity's support fragment manager, and
            // the dialog appears once that transaction commits.
            super.show(fragmentActivity.getSupportFragmentManager(), tag);
        }
    }

    public void show( String tag) {
        show(fragmentActivity, tag);
    }

    /**
     * Each Builder yields one dialog: create() clears p and fragmentActivity, so the setters and
     * create must not be called on it afterwards.
     */
    public static class Builder {
        private DialogParams p;
        private FragmentActivity fragmentActivity ;

        /**
         * The activity resolves string ids in the int setters and later hosts the dialog.
         */
        public Builder(FragmentActivity fragmentActivity) {
            p = new DialogParams();
            this.fragmentActivity = fragmentActivity ;
        }

        public FragmentDialog create() {
            FragmentDialog fragmentDialog = new FragmentDialog(p , fragmentActivity);
            p=null;
            fragmentActivity = null ;
            return fragmentDialog;
        }
        public Builder setView(View view) {
            p.mView = view;
            return this;
        }
        public Builder setTitle(CharSequence title) {
            p.mTitle = title;
            return this;
        }
        public Builder setTitle(int titleId) {
            // String ids are resolved right away, so the activity must be non-null here.
            p.mTitle = fragmentActivity.getString(titleId);
            return this;
        }
        public Builder setMessage(CharSequence message) {
            p.mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            p.mMessage = fragmentActivity.getString(messageId);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            p.mCancelable = cancelable;
            return this;
        }

        /**
         * The text and listener are stored together; the listener runs when the dialog's positive
         * button is pressed.
         */
        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            p.mPositiveButtonText = positiveButtonText;
            p.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonTextId, DialogInterface.OnClickListener listener) {
            p.mPositiveButtonText = fragmentActivity.getString(positiveButtonTextId);
            p.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
            p.mNegativeButtonListener = listener;
            p.mNegativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonTextId, DialogInterface.OnClickListener listener) {
            p.mNegativeButtonListener = listener;
            p.mNegativeButtonText =  fragmentActivity.getString(negativeButtonTextId);
            return this;
        }

    }


}
