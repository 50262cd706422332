/*
 * Lets the user edit a text and send it back to the fragment that opened this one. onCreateView
 * finds the views, attaches listeners and then loads the starting text from the arguments. Each
 * text change compares the field with that starting text to enable or disable finish. Cancel hides
 * this fragment and shows UserInfoFragment's instance, while finish first delivers the text to the
 * target fragment and then removes this one.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import im.helmsman.helmsmanandroid.R;

public class UserInstructionFragment extends Fragment implements View.OnClickListener, TextWatcher {
    /**
     * Intent extra key under which setResult stores the edited text for the target fragment.
     */
    protected static String MY_INSTRUCTION_CONTENT="my_instruction_content";
    private View mViewParent;//根布局
    private RelativeLayout mRelMyInstructionDismiss;//取消添加签名
    private EditText mEtInstructionContent;//签名显示
    private Button mBtnFinish;//完成
    private String mFirstText;//第一次签名时签名内容
    private InputMethodManager inputMethodManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewParent = inflater.inflate(R.layout.fragment_user_instruction, null);
        initView();
        // initEvent runs before setEtContent, so the watcher sees the initial setText, which
        // leaves the text equal to mFirstText and finish disabled.
        initEvent();
        //显示原签名
        setEtContent();
        return mViewParent;
    }


    /**
     * 初始化组件
     */
    private void initView() {
        mRelMyInstructionDismiss = (RelativeLayout) mViewParent.findViewById(R.id.rel_my_instruction_dismiss);
        mEtInstructionContent = (EditText) mViewParent.findViewById(R.id.tv_account_instruction_content);
        mBtnFinish = (Button) mViewParent.findViewById(R.id.btn_my_instruction_finish);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
    }

    /**
     * 设置监听器
     */
    private void initEvent() {
        mRelMyInstructionDismiss.setOnClickListener(this);
        mEtInstructionContent.addTextChangedListener(this);
        mBtnFinish.setOnClickListener(this);
    }


    /**
     * 键盘强制关闭
     */
    @Override
    public void onClick(View view) {
        if (view.equals(mRelMyInstructionDismiss)) {
            //-------------软键盘-------------
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // Cancel only hides this fragment, so it stays in the manager with its typed text,
            // whereas finish below removes it.
            getFragmentManager().beginTransaction().show(UserInfoFragment.getInstance()).hide(this).commit();

        }
        if (view.equals(mBtnFinish)) {
            //------------软键盘-------------
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            // The text is delivered before this fragment is removed.
            setResult();
            getFragmentManager().beginTransaction().show(UserInfoFragment.getInstance()).remove(this).commit();
        }

    }
    /**
     * 向目标fragment传输数据
     */
    protected void setResult(){
        Fragment f = getTargetFragment();
        if(f==null){
            return;
        }
        //向目标fragment传递数据
        Intent intent = new Intent();
        intent.putExtra(MY_INSTRUCTION_CONTENT,mEtInstructionContent.getText().toString());
        // onActivityResult is called directly with request code 2, so the target must check for
        // that code to pick up the text; if no target fragment is set, nothing is sent.
        f.onActivityResult(2,Activity.RESULT_OK,intent);
    }
    /**
     * 设置签名内容
     */
    private void setEtContent() {
        // getArguments must be non-null and is read under UserInfoFragment's ACCONT_INSTRUCTION
        // key, so the opener has to supply arguments even when it has no text.
        mFirstText=getArguments().getString(UserInfoFragment.ACCONT_INSTRUCTION);
        if(mFirstText!=null){
            mEtInstructionContent.setText(mFirstText);
            mEtInstructionContent.setSelection(mFirstText.length());
        }else {
            // An absent text becomes an empty string, so afterTextChanged can call equals safely;
            // finish keeps its layout state until the first edit.
            mFirstText="";
        }
    }

    /**
     * 监听文字发生变化
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Finish is enabled only when the text differs from the starting text: with a starting
        // text of hi, typing hi! enables it, and deleting back to hi disables it again.
        if (mFirstText.equals(mEtInstructionContent.getText().toString())) {
            mBtnFinish.setEnabled(false);
        } else {
            mBtnFinish.setEnabled(true);
        }
    }


}
