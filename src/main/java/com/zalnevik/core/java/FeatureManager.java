/*
 * Fixed feature switches: every method returns a constant with no condition. Most return true; the
 * language limit, trial build and the disabling switch return false.
 */
package com.zalnevik.core.java;

public class FeatureManager {
	
	/**
	 * Returns false, so callers see no language limit.
	 */
	public boolean isLanguageLimitEnabled() {
		return false;
	}
	
	public boolean isUserDictionaryEnabled() {
		return true;
	}

	public boolean isSmsDictionaryEnabled() {
		return true;
	}

	public boolean isContactsDictionaryEnabled() {
		return true;
	}

	public boolean isWordApprovalEnabled() {
		return true;
	}

	public boolean isTranslitEnabled() {
		return true;
	}

	public boolean isFastInputEnabled() {
		return true;
	}

	public boolean isAdditionalEnlargementEnabled() {
		return true;
	}
	
	public boolean isThemeSwitcherEnabled() {
		return true;
	}
	
	public boolean isVibratorAvailable() {
		return true;
	}
	
	public boolean isDefaultSoundOn() {
		return true;
	}
	
	public boolean isBackupEnabled() {
		return true;
	}

	/**
	 * Returns true unconditionally; nothing here reads build or runtime state.
	 */
	public boolean isDebug() {
		return true;
	}

	public boolean isTrialBuild() {
		return false;
	}
	
	public boolean isCrashReportEnabled() {
		return true;
	}

	public boolean isZalneVikDisabled() {
		return false;
	}
	
	public boolean isRamStateReporterEnabled() {
		return true;
	}
	
}
