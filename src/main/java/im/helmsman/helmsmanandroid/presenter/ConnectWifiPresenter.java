/*
 * Scans Wi-Fi networks through the remote-control link and connects to one. attachView creates the
 * mission manager and the scan mission, so scanWifi depends on a view having been attached;
 * detachView unregisters the connect listener and releases the manager. Scan progress and results
 * arrive through mission download callbacks and are posted to the main thread before they touch
 * the view. connectWifi registers this presenter as the completion listener, and the listener
 * removes itself after a success.
 */
package im.helmsman.helmsmanandroid.presenter;

import android.os.Handler;
import android.os.Looper;

import im.helmsman.helmsmanandroid.presenter.common.BasePresenter;
import im.helmsman.helmsmanandroid.ui.view.ConnectWifiView;
import im.helmsman.helmsmanandroid.utils.ViewUtils;
import im.helmsman.lib.HelmsmanSDK;
import im.helmsman.lib.component.TeleControlComponent;
import im.helmsman.lib.mission.HMMissionManager;
import im.helmsman.lib.mission.HMTeleControlScanWifiMission;
import im.helmsman.lib.mission.common.HMMission;

public class ConnectWifiPresenter extends BasePresenter<ConnectWifiView> implements TeleControlComponent.WifiLinker.OnConnectWifiCompleteListener {
    private HMMissionManager manager;
    private HMTeleControlScanWifiMission mission;

    @Override
    public void attachView(ConnectWifiView view) {
        super.attachView(view);
        manager=HMMissionManager.getInstance();
        mission= new HMTeleControlScanWifiMission();
    }

    @Override
    public void detachView() {
        super.detachView();
        if (HelmsmanSDK.getTeleControlComponent() != null && HelmsmanSDK.getTeleControlComponent().wifiLinker != null) {
            HelmsmanSDK.getTeleControlComponent().wifiLinker.setOnConnectWifiCompleteListener(null);
        }
        if(manager!=null){
            manager.releaseMissionManager();
        }
    }

    public void scanWifi() {
        // A handler on the main looper, so view calls made from the mission callbacks run on the
        // UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        manager.downloadMissionExecution(mission, new HMMission.HMMissionDownloadProgress() {
            @Override
            public void onProgress(HMMission mission, float progress, float total) {
                // Progress text puts total first, then progress, separated by " /".
                final String s = total + " /" + progress;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.updateProgress(s);
                        }
                    }
                });
            }

            @Override
            public void downloadFinish(final HMMission mission) {
                // This check runs on the callback's thread. The view is checked again inside the
                // posted task because it can be detached before that task runs.
                if (view != null && mission != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The finished mission is the scan mission passed to
                                    // downloadMissionExecution, and its waypoint list is what the
                                    // view shows as the SSID list.
                                    HMTeleControlScanWifiMission teleControlScanWifiMission = (HMTeleControlScanWifiMission) mission;
                                    if (teleControlScanWifiMission != null && view != null) {
                                        view.initSSIDList(teleControlScanWifiMission.getHmWayPoints());
                                    }
                                    // The progress dialog is closed whether or not the list was
                                    // shown.
                                    ViewUtils.cancelProgressDialog();
                                }
                            });
                }
            }
        });
    }

    public void connectWifi(String SSID, String password) {
        if (HelmsmanSDK.getTeleControlComponent() != null) {
            // The listener is set right after the connect request. It is removed on success or
            // when the view detaches.
            HelmsmanSDK.getTeleControlComponent().wifiLinker.ConnectWifi(SSID, password);
            HelmsmanSDK.getTeleControlComponent().wifiLinker.setOnConnectWifiCompleteListener(this);
        }
    }

    @Override
    public void onconnectSuccess() {
        if (HelmsmanSDK.getTeleControlComponent() != null) {
            if (view != null) {
                view.connectWifiSuccess();
            }
            // With the listener cleared, a later success is not reported until connectWifi
            // registers it again.
            HelmsmanSDK.getTeleControlComponent().wifiLinker.setOnConnectWifiCompleteListener(null);
        }
    }
}
