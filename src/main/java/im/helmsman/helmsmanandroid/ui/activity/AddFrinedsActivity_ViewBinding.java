/*
 * Looks up the four views that AddFrinedsActivity needs from a root view, stores them in the
 * activity's fields, and clears those fields again in unbind. Each lookup must find a view of the
 * stated type, or Utils.findRequiredViewAsType fails right away, and unbind may run only once per
 * binding.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.tt.whorlviewlibrary.WhorlView;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.SearchView;

public class AddFrinedsActivity_ViewBinding implements Unbinder {
  private AddFrinedsActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this constructor runs, or the lookups below find nothing.
   */
  public AddFrinedsActivity_ViewBinding(AddFrinedsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFrinedsActivity_ViewBinding(AddFrinedsActivity target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.seachview_addFriends_searchfiends_, "field 'searchView'", SearchView.class);
    target.lvFriendList = Utils.findRequiredViewAsType(source, R.id.lv_addfriend_friendlist, "field 'lvFriendList'", ListView.class);
    target.ptrAddfriendsRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_addfriends_refresh, "field 'ptrAddfriendsRefresh'", PtrClassicFrameLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.whorlview_addfriend_progressbar, "field 'progressbar'", WhorlView.class);
  }

  @Override
  public void unbind() {
    AddFrinedsActivity target = this.target;
    // A second unbind throws instead of passing silently, because the first call has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.lvFriendList = null;
    target.ptrAddfriendsRefresh = null;
    target.progressbar = null;
  }
}
