/*
 * Wires HelmsmanCollegeActivity's bound fields to views in its layout and routes search-icon taps
 * to its onClick(View); unbind undoes all of this, once.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class HelmsmanCollegeActivity_ViewBinding implements Unbinder {
  private HelmsmanCollegeActivity target;

  /**
   * The search icon is kept here so unbind can remove its click listener.
   */
  private View view2131231146;

  public HelmsmanCollegeActivity_ViewBinding(HelmsmanCollegeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HelmsmanCollegeActivity_ViewBinding(final HelmsmanCollegeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.iv_helmsman_college_search, "field 'ivHelmsmanCollegeSearch' and method 'onClick'");
    target.ivHelmsmanCollegeSearch = Utils.castView(view, R.id.iv_helmsman_college_search, "field 'ivHelmsmanCollegeSearch'", ImageView.class);
    view2131231146 = view;
    // The debouncing listener drops a repeat tap that arrives before its re-enable step runs, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvHelmsmanCollegeList = Utils.findRequiredViewAsType(source, R.id.lv_helmsman_college_list, "field 'lvHelmsmanCollegeList'", ListView.class);
    target.swipeHelmsmancollege = Utils.findRequiredViewAsType(source, R.id.swipe_helmsmancollege, "field 'swipeHelmsmancollege'", SwipeRefreshLayout.class);
    target.ivNocontentHere = Utils.findRequiredView(source, R.id.linear_nocontent_here, "field 'ivNocontentHere'");
  }

  @Override
  public void unbind() {
    HelmsmanCollegeActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHelmsmanCollegeSearch = null;
    target.lvHelmsmanCollegeList = null;
    target.swipeHelmsmancollege = null;
    target.ivNocontentHere = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131231146.setOnClickListener(null);
    view2131231146 = null;
  }
}
