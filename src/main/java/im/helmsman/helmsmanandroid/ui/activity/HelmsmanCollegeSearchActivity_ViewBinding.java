/*
 * Fills HelmsmanCollegeSearchActivity's bound fields from its layout and sends back-icon taps to
 * its no-argument onClick, which finishes the screen; unbind clears these links, once.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.SearchView;

public class HelmsmanCollegeSearchActivity_ViewBinding implements Unbinder {
  private HelmsmanCollegeSearchActivity target;

  /**
   * The back icon is kept here so unbind can detach its listener.
   */
  private View view2131231147;

  public HelmsmanCollegeSearchActivity_ViewBinding(HelmsmanCollegeSearchActivity target) {
    // Binds against the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public HelmsmanCollegeSearchActivity_ViewBinding(final HelmsmanCollegeSearchActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is cast to the app's own SearchView type, so a different view class under this id
    // makes the bind fail.
    target.tvHelmsmanCollegeSearchTitle = Utils.findRequiredViewAsType(source, R.id.tv_helmsman_college_search_title, "field 'tvHelmsmanCollegeSearchTitle'", SearchView.class);
    target.lvHelmsmanCollegeSearchList = Utils.findRequiredViewAsType(source, R.id.lv_helmsman_college_search_list, "field 'lvHelmsmanCollegeSearchList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_helmsman_college_seasrch_back, "field 'ivHelmsmanCollegeSeasrchBack' and method 'onClick'");
    target.ivHelmsmanCollegeSeasrchBack = Utils.castView(view, R.id.iv_helmsman_college_seasrch_back, "field 'ivHelmsmanCollegeSeasrchBack'", ImageView.class);
    view2131231147 = view;
    // Repeat taps that arrive before the debounce re-enables are ignored, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    HelmsmanCollegeSearchActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHelmsmanCollegeSearchTitle = null;
    target.lvHelmsmanCollegeSearchList = null;
    target.ivHelmsmanCollegeSeasrchBack = null;

    // Clearing the listener lets the activity be released even while the view lives on.
    view2131231147.setOnClickListener(null);
    view2131231147 = null;
  }
}
