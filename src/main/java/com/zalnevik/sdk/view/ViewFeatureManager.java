/*
 * Supplies the theme choices on top of FeatureManager: GRAY by default, and every Themes constant
 * in declaration order.
 */
package com.zalnevik.sdk.view;

import com.zalnevik.core.java.FeatureManager;

public class ViewFeatureManager extends FeatureManager {
    public Themes getDefaultTheme() {
        return Themes.GRAY;
    }

    public com.zalnevik.sdk.view.Themes[] getAvailableThemes() {
        return Themes.values();
    }
}
