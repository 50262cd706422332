package im.helmsman.helmsmanandroid.ui.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import im.helmsman.helmsmanandroid.R;
import im.helmsman.helmsmanandroid.ui.common.Base2Activity;

/**
 * Shows the page whose address comes in the "weburl" extra (or, failing that, "url"). An optional
 * "title" extra becomes the window title.
 */
public class HelpCenterActivity extends Base2Activity {

	@BindView(R.id.webview)
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		ButterKnife.bind(this);
		WebSettings settings = webview.getSettings();
		// Network images are allowed, so images fetched over the network appear along with the rest
		// of the page.
		settings.setBlockNetworkImage(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setLoadsImagesAutomatically(true);
		// A plain WebChromeClient is set so that the page's JavaScript dialogs and progress are
		// handled.
		webview.setWebChromeClient(new WebChromeClient());
		// Keeps redirects and tapped links inside this view instead of handing them to a browser.
		webview.setWebViewClient(new WebViewClient());
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		String url = getIntent().getStringExtra("weburl");
		if (url == null) {
			url = getIntent().getStringExtra("url");
		}
		webview.loadUrl(url);
	}

}
