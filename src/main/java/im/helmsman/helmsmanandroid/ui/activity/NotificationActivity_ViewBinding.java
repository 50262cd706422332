/*
 * Binds NotificationActivity's annotated fields to views from its layout and wires the two rows'
 * clicks to the activity's onClick. The constructor looks up every view as required and casts it
 * to the declared type. It also keeps its own references to the clickable rows, so unbind can
 * detach their listeners after clearing the activity's fields. unbind may run only once.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.TitleBar;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  /**
   * Kept apart from the target's field so the listener can still be removed after the target is
   * set to null.
   */
  private View viewRelNotificationComments;

  private View viewRelNotificationFavourite;

  public NotificationActivity_ViewBinding(NotificationActivity target) {
    // Without an explicit source, views are searched in the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NotificationActivity_ViewBinding(final NotificationActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // The row is fetched as a plain View because it serves both the field and the click listener;
    // the description string names both for the error message.
    view = Utils.findRequiredView(source, R.id.rel_notification_comments, "field 'relNotificationComments' and method 'onClick'");
    target.relNotificationComments = Utils.castView(view, R.id.rel_notification_comments, "field 'relNotificationComments'", RelativeLayout.class);
    viewRelNotificationComments = view;
    // The debouncing listener forwards to onClick with the clicked view, so the activity can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_notification_favourite, "field 'relNotificationFavourite' and method 'onClick'");
    target.relNotificationFavourite = Utils.castView(view, R.id.rel_notification_favourite, "field 'relNotificationFavourite'", RelativeLayout.class);
    viewRelNotificationFavourite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.activityNotifactions = Utils.findRequiredViewAsType(source, R.id.activity_notifactions, "field 'activityNotifactions'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotificationActivity target = this.target;
    // A second unbind throws instead of running on already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.relNotificationComments = null;
    target.relNotificationFavourite = null;
    target.activityNotifactions = null;

    // Listeners are removed so the rows no longer call back into the activity.
    viewRelNotificationComments.setOnClickListener(null);
    viewRelNotificationComments = null;
    viewRelNotificationFavourite.setOnClickListener(null);
    viewRelNotificationFavourite = null;
  }
}
