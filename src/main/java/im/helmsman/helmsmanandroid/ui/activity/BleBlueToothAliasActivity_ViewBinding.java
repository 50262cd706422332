/*
 * Connects BleBlueToothAliasActivity's annotated fields to views in its layout and routes taps on
 * the tick icon to its onClick method. The constructor looks up each view by id. unbind reverses
 * that work by nulling the fields and detaching the click listener, and the binding cannot be
 * reused after that.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.TitleBar;

public class BleBlueToothAliasActivity_ViewBinding implements Unbinder {
    private BleBlueToothAliasActivity target;

    private View view;

    public BleBlueToothAliasActivity_ViewBinding(BleBlueToothAliasActivity target) {
        // Binding against the window's decor view covers the whole content given to
        // setContentView, so this must be called after the layout is inflated.
        this(target, target.getWindow().getDecorView());
    }

    public BleBlueToothAliasActivity_ViewBinding(final BleBlueToothAliasActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.etBlebluetoothAlias = Utils.findRequiredViewAsType(source, R.id.et_blebluetooth_alias, "field 'etBlebluetoothAlias'", EditText.class);
        // The tick view is kept in a field because unbind needs it to detach the listener. If the
        // view is missing, ButterKnife throws with this description in the message.
        view = Utils.findRequiredView(source, R.id.iv_alalias_tick, "field 'ivAlaliasTick' and method 'onClick'");
        target.ivAlaliasTick = Utils.castView(view, R.id.iv_alalias_tick, "field 'ivAlaliasTick'", ImageView.class);
        this.view = view;
        // DebouncingOnClickListener ignores taps that arrive in quick succession, so a double tap
        // does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.tvTextLenght = Utils.findRequiredViewAsType(source, R.id.tv_text_lenght, "field 'tvTextLenght'", TextView.class);
    }

    @Override
    public void unbind() {
        BleBlueToothAliasActivity target = this.target;
        // A second unbind call fails here instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.etBlebluetoothAlias = null;
        target.ivAlaliasTick = null;
        target.tvTextLenght = null;

        view.setOnClickListener(null);
        view = null;
    }
}
