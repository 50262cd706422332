/*
 * Lists SSID strings, shows connection progress text, and signals a successful Wi-Fi connection.
 */
package im.helmsman.helmsmanandroid.ui.view;

import im.helmsman.helmsmanandroid.ui.view.commom.MvpView;

import java.util.List;

public interface ConnectWifiView extends MvpView {
    void initSSIDList(List<String> wifiLists);

    void updateProgress(String msg);

    void connectWifiSuccess();
}
