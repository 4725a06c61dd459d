/*
 * Shows a full-screen page explaining why the keyboard is unusable, chosen from two CoreConfig
 * checks. onCreate builds a WebView and lets init pick the bundled HTML page and the window title.
 * It then places the view in a LinearLayout that fills the screen. If neither check fails, init
 * throws, so the activity only works when one of those checks fails.
 */
package com.zalnevik.ims.kb;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zalnevik.R;
import com.zalnevik.core.CoreConfig;

public class ApplicationDisabledActivity extends Activity
{
    // Constants............................
    private static final String INCORRECT_SDK_VERSION_URL = "file:///android_asset/incorrect_version.html";
    private static final String TRIAL_VERSION_ENDED_URL   = "file:///android_asset/trial_version_ended.html";


    // Public..............................
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        init(webView);

        webView.setVerticalScrollbarOverlay(true);

        LinearLayout layout = new LinearLayout(this);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        setContentView(layout);
    }


    // Private.............................
    private void init(WebView webView)
    {
        String uri;
        int titleId;
        // The SDK check is tested first, so when both checks fail the incorrect-version page and
        // title win.
        if (!CoreConfig.isSdkVersionFine()) {
            uri = INCORRECT_SDK_VERSION_URL;
            titleId = R.string.incorrect_version;
        } else if (!CoreConfig.isDateFine()) {
            uri = TRIAL_VERSION_ENDED_URL;
            titleId = R.string.trial_version_ended_activity_title;
        } else {
            // The application is not disabled, so this activity should not have been started
            throw new RuntimeException("unexpected problem while initing");
        }

        setTitle(titleId);
        // The page comes from the app's assets folder, so no network access is needed.
        webView.loadUrl(uri);
    }

}
