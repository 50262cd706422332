/*
 * Settings screen for diagnostic logs: a switch mirrors and persists Config.isUpLoadLog, and two
 * rows either upload logs now or delete stored log files. ButterKnife.bind wires the fields and
 * the click handler, and it must run after setContentView so the bound views exist before the
 * switch is initialised.
 */
package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.config.Config;
import im.helmsman.helmsmanandroid.inet.RequestInetUtils;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;
import im.helmsman.helmsmanandroid.utils.DaoUtil;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.helmsmanandroid.view.SwitchView;

public class DiagnosticsActivity extends Base2Activity implements SwitchView.OnSwitchStateChangedListener{

    @BindView(R.id.switch_diagnostics_autosend)
    SwitchView switchDiagnosticsAutosend;
    @BindView(R.id.rel_diagnostics_sendImmediately)
    RelativeLayout relDiagnosticsSendImmediately;
    @BindView(R.id.rel_diagnostics_clear)
    RelativeLayout relDiagnosticsClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostics);
        ButterKnife.bind(this);
        // The switch takes the saved flag before its listener is attached, so this initial set
        // cannot reach stateChangeListener.
        switchDiagnosticsAutosend.setState(Config.isUpLoadLog);
        switchDiagnosticsAutosend.setOnStateChangedListener(this);
    }

    @OnClick({R.id.rel_diagnostics_sendImmediately, R.id.rel_diagnostics_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_diagnostics_sendImmediately:
                // Starts the upload through RequestInetUtils and shows an uploading toast at once;
                // no completion is awaited here.
                RequestInetUtils.instance().upLogFile();
                ViewUtils.ShowToast(R.string.route_uploading);
                break;
            case R.id.rel_diagnostics_clear:
                DaoUtil.getInstance().deleteAllLogFile();
                ViewUtils.ShowToast(R.string.deleteComplete);
                break;
        }
    }

    @Override
    public void stateChangeListener(boolean bool, int position) {
        // Writes the new switch state to Config and saves it immediately so the choice persists;
        // position is not used.
        Config.isUpLoadLog = bool;
        Config.saveConfig();

    }
}
