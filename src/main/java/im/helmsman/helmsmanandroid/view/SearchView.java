package im.helmsman.helmsmanandroid.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import im.helmsman.helmsmanandroid.R;

/**
 * Search box: a search icon and a one-line text field. Every text change, including setText and
 * clear, is passed to the listener.
 */
public class SearchView extends LinearLayout {
    private final EditText editText;
    private OnSearchViewTextChangeListener listener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.icon_search);
        addView(icon, new LayoutParams(iconSize, iconSize));
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(android.R.string.search_go);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextChange(s.toString());
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void clear() {
        editText.getText().clear();
    }

    public void setOnSearchViewTextChangeListener(OnSearchViewTextChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSearchViewTextChangeListener {
        void onTextChange(String text);
    }
}
