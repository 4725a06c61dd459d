/*
 * Empty subclass exposing the inherited settings screen under this package.
 */
package com.zalnevik;

import com.zalnevik.inputmethod.l15.latin.SettingsActivity;

public class ZalneVikFreePreferenceActivity extends SettingsActivity {

}
