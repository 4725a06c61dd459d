package com.zalnevik;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The free build's upgrade screen: it lists what the full version adds, and its button opens the
 * store page of the full version. No purchase happens in the app.
 */
public class UpgradeToProActivity extends Activity {
    static final String FULL_VERSION_STORE_URI = "market://details?id=com.zalnevik.pro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_to_pro_layout);
        findViewById(R.id.btn_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FULL_VERSION_STORE_URI)));
            }
        });
    }
}
