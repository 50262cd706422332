/*
 * Attaches CommentActivity's comment field and tick icon to views in its layout and forwards tick
 * taps to onClick. Only those two fields are bound here. unbind clears them, detaches the listener
 * and refuses a second call.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class CommentActivity_ViewBinding implements Unbinder {
    private CommentActivity target;

    private View view;

    public CommentActivity_ViewBinding(CommentActivity target) {
        // Uses the decor view as the search root, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public CommentActivity_ViewBinding(final CommentActivity target, View source) {
        this.target = target;

        View view;
        target.etCommentComment = Utils.findRequiredViewAsType(source, R.id.et_comment_comment, "field 'etCommentComment'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_comment_tick, "field 'ivCommentTick' and method 'onClick'");
        target.ivCommentTick = Utils.castView(view, R.id.iv_comment_tick, "field 'ivCommentTick'", ImageView.class);
        this.view = view;
        // The debounced listener drops rapid repeat taps, which keeps one double tap from sending
        // the same comment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        // Clearing target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCommentComment = null;
        target.ivCommentTick = null;

        view.setOnClickListener(null);
        view = null;
    }
}
