/*
 * Connects AccountSecuriytActivity's list field to its view and later releases it. Construction
 * looks up the ListView by id under the given root, the activity's window decor view by default,
 * and stores it in the activity's field. unbind clears that field and the stored target.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;

public class AccountSecuriytActivity_ViewBinding implements Unbinder {
  private AccountSecuriytActivity target;

  public AccountSecuriytActivity_ViewBinding(AccountSecuriytActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountSecuriytActivity_ViewBinding(AccountSecuriytActivity target, View source) {
    this.target = target;

    // A required lookup: if the layout lacks this id or it is not a ListView, binding fails here
    // instead of leaving a null field.
    target.lvAccountSecuriytList = Utils.findRequiredViewAsType(source, R.id.lv_account_securiyt_list, "field 'lvAccountSecuriytList'", ListView.class);
  }

  @Override
  public void unbind() {
    AccountSecuriytActivity target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of silently
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvAccountSecuriytList = null;
  }
}
