/*
 * Binds MyFollowingRouteActivity's views with ButterKnife. The constructor finds six required
 * views under the root and assigns them to the activity's fields, and unbind nulls them again. No
 * click listeners are set here. The activity attaches its own in initView, so these fields must be
 * bound before initView runs.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.SearchView;

public class MyFollowingRouteActivity_ViewBinding implements Unbinder {
    private MyFollowingRouteActivity target;

    public MyFollowingRouteActivity_ViewBinding(MyFollowingRouteActivity target) {
        // With no explicit root, views are searched under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MyFollowingRouteActivity_ViewBinding(MyFollowingRouteActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type. The
        // description string names the field in that error.
        target.ivMyfollowingRouteSearch = Utils.findRequiredViewAsType(source, R.id.iv_myfollowing_route_search, "field 'ivMyfollowingRouteSearch'", ImageView.class);
        target.ivMyfollowingRouteDelete = Utils.findRequiredViewAsType(source, R.id.iv_myfollowing_route_delete, "field 'ivMyfollowingRouteDelete'", ImageView.class);
        target.ivMyfollowingRouteEdit = Utils.findRequiredViewAsType(source, R.id.iv_myfollowing_route_edit, "field 'ivMyfollowingRouteEdit'", ImageView.class);
        target.searchLocalrouteSearch = Utils.findRequiredViewAsType(source, R.id.search_localroute_search, "field 'searchLocalrouteSearch'", SearchView.class);
        target.ivMyfollowingRouteMessage = Utils.findRequiredViewAsType(source, R.id.iv_myfollowing_route_Message, "field 'ivMyfollowingRouteMessage'", ImageView.class);
        target.ivMyfollowingRouteCopy = Utils.findRequiredViewAsType(source, R.id.iv_myfollowing_route_copy, "field 'ivMyfollowingRouteCopy'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyFollowingRouteActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected while the activity object lives on.
        target.ivMyfollowingRouteSearch = null;
        target.ivMyfollowingRouteDelete = null;
        target.ivMyfollowingRouteEdit = null;
        target.searchLocalrouteSearch = null;
        target.ivMyfollowingRouteMessage = null;
        target.ivMyfollowingRouteCopy = null;
    }
}
