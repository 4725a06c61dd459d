/*
 * Application base that, on creation, logs build details, sets up the exception helper and an
 * optional crash reporter, and normalizes the stored language list. It then builds either a
 * DummyEngine or a full Engine, depending on the feature manager. Options are read first through
 * an OptionHandler that has no engine, and they are passed into the engine. A second
 * OptionHandler, bound to that engine, is kept. getEngine checks the disabled flag again on every
 * call and can replace a full Engine with a DummyEngine.
 */
package com.zalnevik.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.zalnevik.core.DictUtils;
import com.zalnevik.core.connectors.DictionaryConnectorManager;
import com.zalnevik.core.java.DummyEngine;
import com.zalnevik.core.java.Engine;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.util.Logger;
import com.zalnevik.core.util.ZalneVikRuntimeException;
import com.zalnevik.sdk.view.IZalneVik;
import com.zalnevik.sdk.view.ViewFeatureManager;

public abstract class ZalneVikApplication extends Application implements IZalneVik {

	private static final Logger logger = Logger.getLogger(ZalneVikApplication.class.getSimpleName());

	private IEngine engine = null;
	private OptionHandler optionHandler = null;

	/** @see android.app.Application#onCreate() */
	@Override
	public void onCreate() {
		super.onCreate();
		// Fetched once and used for the whole of onCreate. getEngine calls the subclass method
		// again on each call.
		FeatureManager featureManager = getFeatureManager();
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			logger.info("onCreate() versionCode: {0}", packageInfo.versionCode);
			logger.info("onCreate() versionName: {0}", packageInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			logger.error("onCreate() o_O failed to get package info for {0}, this is strange but not critical", getPackageName());
		}
		logger.info("onCreate() security manager class: {0}", featureManager.getClass().getName());
		logger.info("onCreate() MODE: {0}", featureManager.isDebug() ? "DEVELOPMENT" : "PRODUCTION");
		if(featureManager.isTrialBuild()) {
			logger.info("TRIAL build");
		}

		ZalneVikRuntimeException.init(this);

		logger.info("onCreate() crash reporter " + (featureManager.isCrashReportEnabled() ? "enabled" : "disabled"));
		if(featureManager.isCrashReportEnabled()) {
			CrashReporter.getInstance().init(this);
		}

		// normalize lowercase "en_us" in the stored language list
		fixKeyboardLocales(getApplicationContext());

		// This handler has no engine and is used only to read options, because both engine
		// constructors need the options before any engine exists.
		Options options = new OptionHandler(null, getApplicationContext(), featureManager).readOptions(getApplicationContext());

		if(featureManager.isZalneVikDisabled()) {
			this.engine = new DummyEngine(options, featureManager);
			CommonUtils.showApplicationDisabledActivity(ZalneVikApplication.this, featureManager);
		} else {
			this.engine = new Engine(new DictionaryConnectorManager(options, this, featureManager), options, featureManager);
		}

		// This handler is bound to the engine chosen above. A later replacement in getEngine does
		// not rebind it.
		this.optionHandler = new OptionHandler(this.engine, getApplicationContext(), featureManager);

		if(featureManager.isRamStateReporterEnabled()) {
			RamStateReporter.start();
		}
	}

	@Override
	public IEngine getEngine() {
		// The replacement happens only while the held engine is an Engine. Before onCreate the
		// field is null, so null is returned.
		if(getFeatureManager().isZalneVikDisabled() && this.engine instanceof Engine) {
			this.engine = new DummyEngine(
					new OptionHandler(null, ZalneVikApplication.this, getFeatureManager()).readOptions(ZalneVikApplication.this), getFeatureManager());
			CommonUtils.showApplicationDisabledActivity(ZalneVikApplication.this, getFeatureManager());
		}
		return this.engine;
	}

	public OptionHandler getOptionHandler() {
		return this.optionHandler;
	}

	private void fixKeyboardLocales(Context context) {
		try {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			String languages = prefs.getString(PreferenceKeys.PREF_SELECTED_LANGUAGES, DictUtils.getDefaultSelectedLanguages());
			// contains is case-sensitive, so only the exact lowercase form causes a write. replace
			// changes every occurrence, so "en_us" becomes "en_US".
			if(languages.contains("en_us")) {
				languages = languages.replace("en_us", "en_US");
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(PreferenceKeys.PREF_SELECTED_LANGUAGES, languages);
				editor.commit();
			}
		} catch (Exception e) {
			// Any failure here is only logged, so startup continues with the stored list
			// unchanged.
			logger.error("onCreate() read language preferences");
		}
	}

	@Override
	public Context getContext() {
		// The application itself serves as the context for IZalneVik callers.
		return this;
	}

	abstract protected ViewFeatureManager getFeatureManager();

	public abstract Intent getInputLanguageSelectionIntent();

}
