/*
 * Fills QuickStartActivity's title bar, expandable list and refresh layout fields from its layout,
 * each looked up as a required view of its expected type. unbind sets them back to null and may
 * run only once.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.TitleBar;

public class QuickStartActivity_ViewBinding implements Unbinder {
  private QuickStartActivity target;

  public QuickStartActivity_ViewBinding(QuickStartActivity target) {
    // Searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public QuickStartActivity_ViewBinding(QuickStartActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.elvInstructions = Utils.findRequiredViewAsType(source, R.id.elv_instructions, "field 'elvInstructions'", ExpandableListView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    QuickStartActivity target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.elvInstructions = null;
    target.swipeRefresh = null;
  }
}
