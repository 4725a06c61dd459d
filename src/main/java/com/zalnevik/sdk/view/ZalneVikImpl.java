/*
 * Holds the Android Context and options and builds the Engine from them. initialize() logs package
 * and build details and sets up the runtime exception handling. It then creates the Engine with a
 * dictionary connector manager, and getEngine() returns null until that has happened. initialize()
 * takes its FeatureManager from getFeatureManager(), which a subclass can override.
 */
package com.zalnevik.sdk.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zalnevik.core.connectors.DictionaryConnectorManager;
import com.zalnevik.core.java.Engine;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.util.Logger;
import com.zalnevik.core.util.ZalneVikRuntimeException;

public class ZalneVikImpl implements IZalneVik {
    private static final Logger logger = Logger.getLogger(ZalneVikImpl.class.getSimpleName());

    private Context context;
    private IOptions options;
    private IEngine engine = null;

    public ZalneVikImpl(Context context, ICommonOptions options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public IEngine getEngine() {
        return engine;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Logs build information and creates the engine.
     */
    public void initialize() {
        FeatureManager featureManager = getFeatureManager();

        try {
            // If the package is not found, only an error is logged and setup carries on.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            logger.info("onCreate() versionCode: {0}", packageInfo.versionCode);
            logger.info("onCreate() versionName: {0}", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("onCreate() o_O failed to get package info for {0}, this is strange but not critical", context.getPackageName());
        }

        logger.info("onCreate() security manager class: {0}", featureManager.getClass().getName());
        logger.info("onCreate() MODE: {0}", featureManager.isDebug() ? "DEVELOPMENT" : "PRODUCTION");

        if (featureManager.isTrialBuild()) {
            logger.info("TRIAL build");
        }

        ZalneVikRuntimeException.init(context);

        logger.info("onCreate() crash reporter " + (featureManager.isCrashReportEnabled() ? "enabled" : "disabled"));

        // The connector manager and the Engine get the same FeatureManager instance and share the
        // options object.
        engine = new Engine(
                new DictionaryConnectorManager(options, context, featureManager),
                options,
                featureManager
        );
    }



    /**
     * Makes a new ViewFeatureManager on each call; initialize() calls it once and reuses the
     * result.
     */
    protected ViewFeatureManager getFeatureManager() {
        return new ViewFeatureManager();
    }
}
