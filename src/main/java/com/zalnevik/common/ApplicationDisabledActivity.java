/*
 * Shows a full-screen web view with a bundled trial-ended page when the feature manager reports
 * the application disabled. onCreate builds the layout, and init picks the page and the title.
 */
package com.zalnevik.common;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalnevik.core.util.ZalneVikRuntimeException;
import com.zalnevik.sdk.view.IZalneVik;

public class ApplicationDisabledActivity extends Activity {
	private static final String TRIAL_VERSION_ENDED_URL = "file:///android_asset/trial_version_ended.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		init(webView);
		webView.setVerticalScrollbarOverlay(true);
		LinearLayout layout = new LinearLayout(this);
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
	}

	private void init(WebView webView) {
		String url;
		int titleId;
		// The application context must implement IZalneVik. Any state other than disabled throws,
		// so this screen can only open in the disabled case.
		if (((IZalneVik) getApplicationContext()).getEngine().getFeatureManager().isZalneVikDisabled()) {
			url = TRIAL_VERSION_ENDED_URL;
			titleId = R.string.trial_version_ended_activity_title;
		} else {
			throw new ZalneVikRuntimeException("unexpected problem while initing");
		}

		setTitle(titleId);
		webView.loadUrl(url);

	}
}
