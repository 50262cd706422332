/*
 * Shows a titleless dialog whose only button closes it. It extends the platform
 * android.app.DialogFragment, not the androidx one, so it has to be shown through the platform
 * FragmentManager.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import im.helmsman.helmsmanandroid.R;

public class RegisterSuccessInfoDialogFragment extends DialogFragment implements View.OnClickListener{
    private View view;
    private Button btnButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated from the activity's context with no parent, instead of with the
        // supplied inflater.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_register_success_info, null);
        initView();
        return view;
    }

    private void initView(){
        btnButton = (Button) view.findViewById(R.id.btn_registersuccess_ok);
        btnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the OK button has this listener, so the check matters only if more views are
        // registered.
        if(view.equals(btnButton)){
            dismiss();
        }
    }
}
