/*
 * Empty subclass exposing the inherited language selection screen under this package.
 */
package com.zalnevik;

import com.zalnevik.inputmethod.l15.keyboard.languageswitcher.InputLanguageSelection;

public class InputLanguageSelectionActivity extends InputLanguageSelection {

}
