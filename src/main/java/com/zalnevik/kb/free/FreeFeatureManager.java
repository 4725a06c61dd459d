/*
 * Free-tier feature configuration: the default theme is fixed to GRAY, only GRAY and BLUE are
 * offered, the language limit is on, and every other optional feature overridden here is off, so
 * the base ViewFeatureManager always gets the same answers.
 */
package com.zalnevik.kb.free;

import com.zalnevik.sdk.view.Themes;
import com.zalnevik.sdk.view.ViewFeatureManager;

public class FreeFeatureManager extends ViewFeatureManager {
    @Override
    public Themes getDefaultTheme() {
        return Themes.GRAY;
    }

    @Override
    public Themes[] getAvailableThemes() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // results.
        return new Themes[]{Themes.GRAY, Themes.BLUE};
    }

    @Override
    public boolean isCrashReportEnabled() {
        return false;
    }

    @Override
    public boolean isRamStateReporterEnabled() {
        return false;
    }

    @Override
    public boolean isFastInputEnabled() {
        return false;
    }

    @Override
    public boolean isBackupEnabled() {
        return false;
    }

    @Override
    public boolean isContactsDictionaryEnabled() {
        return false;
    }

    @Override
    public boolean isSmsDictionaryEnabled() {
        return false;
    }

    @Override
    public boolean isLanguageLimitEnabled() {
        // This is the only feature check in this class that returns true.
        return true;
    }

    @Override
    public boolean isUserDictionaryEnabled() {
        return false;
    }

    @Override
    public boolean isWordApprovalEnabled() {
        return false;
    }

    @Override
    public boolean isAdditionalEnlargementEnabled() {
        return false;
    }

	@Override
	public boolean isThemeSwitcherEnabled() {
		return false;
	}
}
