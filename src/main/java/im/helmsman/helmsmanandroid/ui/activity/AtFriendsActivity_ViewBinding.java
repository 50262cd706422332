/*
 * Binds AtFriendsActivity's five views from a root view and connects the search icon's click to
 * the activity's onClick. unbind nulls the fields and detaches that listener, which is why the
 * icon view is also kept in a field of this binding.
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
import im.helmsman.helmsmanandroid.view.TitleBar;
import im.helmsman.helmsmanandroid.view.WaveSideBar;

public class AtFriendsActivity_ViewBinding implements Unbinder {
  private AtFriendsActivity target;

  /**
   * Held only so unbind can remove the click listener after the activity's own field has been
   * nulled.
   */
  private View ivSearchView;

  public AtFriendsActivity_ViewBinding(AtFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AtFriendsActivity_ViewBinding(final AtFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.wsbAtFriendSidebar = Utils.findRequiredViewAsType(source, R.id.wsb_at_friend_sidebar, "field 'wsbAtFriendSidebar'", WaveSideBar.class);
    target.lvAtfriendContactList = Utils.findRequiredViewAsType(source, R.id.lv_atfriend_contact_list, "field 'lvAtfriendContactList'", ListView.class);
    // Fetched as a plain View first, so one reference can be cast into the field and also receive
    // the click listener.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.svSearchContact = Utils.findRequiredViewAsType(source, R.id.sv_search_contact, "field 'svSearchContact'", SearchView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    AtFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wsbAtFriendSidebar = null;
    target.lvAtfriendContactList = null;
    target.ivSearch = null;
    target.svSearchContact = null;
    target.titleBar = null;

    // Removes the listener so the icon no longer references the activity once bindings are
    // cleared.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
