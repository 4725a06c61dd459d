/*
 * Sets up process-wide keyboard state when the application starts. It first marks the build public
 * or internal, based on which dictionaries are bundled, and then decides whether the keyboard is
 * enabled. If enabled, it builds one Engine from the stored options, plus the OptionHandler that
 * later pushes preference changes into it. If disabled, it only launches the disabled-message
 * screen, so engine and optionHandler stay null and both getters throw instead of returning them.
 * The orientation is remembered so options are refreshed only on a real rotation.
 */
package com.zalnevik.kb;

import android.app.Application;
import android.content.res.Configuration;

import com.zalnevik.core.CoreConfig;
import com.zalnevik.core.Engine;
import com.zalnevik.core.Options;
import com.zalnevik.core.util.Logger;
import com.zalnevik.dict.DictUtils;
import com.zalnevik.kb.common.OptionHandler;

public class ZalneVikApplication extends Application {
	private static final Logger logger = Logger.getLogger(ZalneVikApplication.class.getSimpleName());
	private Engine engine;
	private OptionHandler optionHandler = null;
	private int orientation;
	private boolean trialBuild;
	private boolean enabled = true;

	@Override
	public void onCreate() {
		super.onCreate();
		CoreConfig.setPublicBuild(isPublicBuild());
		enabled = !CoreConfig.isZalneVikDisabled();
		orientation = getResources().getConfiguration().orientation;
		logger.info("RELEASE: {0}", CoreConfig.isPublicBuild() ? "PUBLIC" : "INTERNAL");
		logger.info("MODE: {0}", "PRODUCTION");
		trialBuild = CoreConfig.isTrialBuild();
		if (trialBuild) {
			logger.info("TRIAL build");
		}

		logger.debug("onCreate() crash reporter disabled");
		if (isEnabled()) {
			DictUtils.initLanguageKeyList(getApplicationContext());

			Options options = OptionHandler.readOptions(getApplicationContext());
			engine = new Engine(getApplicationContext(), options);
			optionHandler = new OptionHandler(engine, getApplicationContext());
		} else {
			ImsUtils.showApplicationDisabledActivity(this);
		}
	}

	@Override
	public void onTerminate() {
		if (isEnabled()) {
			// engine is non-null only if isEnabled was true during onCreate.
			engine.destroy();
		}
		super.onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (orientation != newConfig.orientation) {
			logger.debug("onConfigurationChanged() orientation changed");
			// the option handler is not created while ZalneVik is disabled
			if (optionHandler != null) {
				optionHandler.onOrientationChange();
			}
			// Stored only after the handler is notified, so the next change is compared against
			// the orientation in force now.
			orientation = newConfig.orientation;
		}
	}

	/**
	 * Returns engine instance. Engine is common for all instances of keyboards.
	 *
	 * @return engine instance
	 */
	public Engine getEngine() {
		if (!isEnabled()) {
			throw new IllegalStateException("ZalneVik is disabled");
		}
		return engine;
	}

	/**
	 * Returns option handler instance
	 *
	 * @return option handler instance
	 */
	public OptionHandler getOptionHandler() {
		if (!isEnabled()) {
			throw new IllegalStateException("ZalneVik is disabled");
		}
		return optionHandler;
	}

	private boolean isPublicBuild() {
		boolean hasSk = DictUtils.hasDictionary(getApplicationContext(), "sk.dic");
		boolean hasRo = DictUtils.hasDictionary(getApplicationContext(), "ro.dic");
		// Public unless both sk.dic and ro.dic are bundled; for example, with only sk.dic present,
		// hasRo is false and the result is true.
		return !hasSk || !hasRo;
	}

	/**
     * Indicates whether ZalneVik is enabled.
     *
     * @return a flag, for trial builds re-evaluated by the date check on each call
     */
    public boolean isEnabled() {
        if (trialBuild) {
            // The cached flag is overwritten on every call, so a trial build can become disabled
            // mid-session, and from then on getEngine and getOptionHandler throw.
            enabled = CoreConfig.isDateFine();
        }
        return enabled;
    }
}
