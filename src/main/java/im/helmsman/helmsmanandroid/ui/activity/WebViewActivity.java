package im.helmsman.helmsmanandroid.ui.activity;

/**
 * The in-app browser started with the extras "weburl" and "title". It is HelpCenterActivity's
 * screen under the name its callers use.
 */
public class WebViewActivity extends HelpCenterActivity {
}
