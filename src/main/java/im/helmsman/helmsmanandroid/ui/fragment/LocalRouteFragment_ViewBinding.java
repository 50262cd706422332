/*
 * Connects LocalRouteFragment's annotated fields and its add-route click to the inflated layout.
 * The constructor looks up the list, the add button and the refresh layout in the source view,
 * failing if one is missing, and sends clicks on the add button to the fragment's no-argument
 * onClick through a debouncing listener. unbind clears those fields and the listener, and throws
 * if it is called a second time.
 */
package im.helmsman.helmsmanandroid.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import im.helmsman.helmsmanandroid.R;

public class LocalRouteFragment_ViewBinding implements Unbinder {
  private LocalRouteFragment target;

  private View ivAddrouteView;

  public LocalRouteFragment_ViewBinding(final LocalRouteFragment target, View source) {
    this.target = target;

    target.lvEdit = Utils.findRequiredViewAsType(source, R.id.lv_edit, "field 'lvEdit'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_addroute, "field 'ivAddroute' and method 'onClick'");
    target.ivAddroute = Utils.castView(view, R.id.iv_addroute, "field 'ivAddroute'", ImageView.class);
    ivAddrouteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    LocalRouteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvEdit = null;
    target.ivAddroute = null;
    target.swipeRefresh = null;

    ivAddrouteView.setOnClickListener(null);
    ivAddrouteView = null;
  }
}
