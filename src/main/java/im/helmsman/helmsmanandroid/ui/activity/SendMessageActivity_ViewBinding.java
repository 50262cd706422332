/*
 * Connects SendMessageActivity's annotated fields to the views in its layout and routes clicks on
 * the send icon and the @ row to its onClick; unbind reverses all of it. Each lookup uses
 * ButterKnife's required-view helpers, which throw when the id is not found and name the field in
 * the message.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.TitleBar;

public class SendMessageActivity_ViewBinding implements Unbinder {
  private SendMessageActivity target;

  /**
   * Kept so unbind can detach the click listener from the send icon.
   */
  private View view7f0801d8;

  /**
   * Kept so unbind can detach the click listener from the @ row.
   */
  private View view7f0802ab;

  public SendMessageActivity_ViewBinding(SendMessageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SendMessageActivity_ViewBinding(final SendMessageActivity target, View source) {
    this.target = target;

    target.etShareDescription = Utils.findRequiredViewAsType(source, R.id.et_share_description, "field 'etShareDescription'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_send, "field 'tvSend' and method 'onClick'");
    target.tvSend = Utils.castView(view, R.id.iv_send, "field 'tvSend'", ImageView.class);
    view7f0801d8 = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvSendMessageTextCount = Utils.findRequiredViewAsType(source, R.id.tv_send_message_text_count, "field 'tvSendMessageTextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_send_message_at, "field 'relSendMessageAt' and method 'onClick'");
    target.relSendMessageAt = Utils.castView(view, R.id.rel_send_message_at, "field 'relSendMessageAt'", RelativeLayout.class);
    view7f0802ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendMessageActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etShareDescription = null;
    target.tvSend = null;
    target.titleBar = null;
    target.tvSendMessageTextCount = null;
    target.relSendMessageAt = null;

    view7f0801d8.setOnClickListener(null);
    view7f0801d8 = null;
    view7f0802ab.setOnClickListener(null);
    view7f0802ab = null;
  }
}
