/*
 * Binds DiagnosticsActivity's annotated fields to views found under a root view and routes clicks
 * on the two rows to the activity's onClick. The one-argument constructor uses the window's decor
 * view as that root. unbind undoes the work once: it nulls the fields, detaches both listeners and
 * throws if called a second time.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.view.SwitchView;

public class DiagnosticsActivity_ViewBinding implements Unbinder {
  private DiagnosticsActivity target;

  private View sendImmediatelyView;
  private View clearView;

  public DiagnosticsActivity_ViewBinding(DiagnosticsActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with the quoted field description if the id is missing or the view
   * has the wrong type.
   */
  public DiagnosticsActivity_ViewBinding(final DiagnosticsActivity target, View view) {
    this.target = target;

    target.switchDiagnosticsAutosend = Utils.findRequiredViewAsType(view, R.id.switch_diagnostics_autosend, "field 'switchDiagnosticsAutosend'", SwitchView.class);
    View view1 = Utils.findRequiredView(view, R.id.rel_diagnostics_sendImmediately, "field 'relDiagnosticsSendImmediately' and method 'onClick'");
    target.relDiagnosticsSendImmediately = Utils.castView(view1, R.id.rel_diagnostics_sendImmediately, "field 'relDiagnosticsSendImmediately'", RelativeLayout.class);
    // Kept so unbind can detach this listener later.
    sendImmediatelyView = view1;
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the activity's
    // onClick.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    View view2 = Utils.findRequiredView(view, R.id.rel_diagnostics_clear, "field 'relDiagnosticsClear' and method 'onClick'");
    target.relDiagnosticsClear = Utils.castView(view2, R.id.rel_diagnostics_clear, "field 'relDiagnosticsClear'", RelativeLayout.class);
    clearView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of touching the views again.
    DiagnosticsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.switchDiagnosticsAutosend = null;
    target.relDiagnosticsSendImmediately = null;
    target.relDiagnosticsClear = null;

    sendImmediatelyView.setOnClickListener(null);
    sendImmediatelyView = null;
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
