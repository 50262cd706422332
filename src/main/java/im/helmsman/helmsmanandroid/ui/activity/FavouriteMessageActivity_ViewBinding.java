/*
 * Binds the favourite-message list and its pull-to-refresh frame of a FavouriteMessageActivity
 * into that activity's fields, and clears them again on unbind. The one-argument constructor
 * searches the activity window's decor view. A required view that is missing, or is of another
 * type, makes Utils.findRequiredViewAsType throw.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import im.helmsman.helmsmanandroid.R;

public class FavouriteMessageActivity_ViewBinding implements Unbinder {
  private FavouriteMessageActivity target;

  public FavouriteMessageActivity_ViewBinding(FavouriteMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavouriteMessageActivity_ViewBinding(FavouriteMessageActivity target, View source) {
    this.target = target;

    target.lvFavouriteMessageList = Utils.findRequiredViewAsType(source, R.id.lv_favourite_message_list, "field 'lvFavouriteMessageList'", ListView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", PtrClassicFrameLayout.class);
  }

  @Override
  public void unbind() {
    FavouriteMessageActivity target = this.target;
    // Unbind may run once per binding: the target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFavouriteMessageList = null;
    target.swipeRefresh = null;
  }
}
