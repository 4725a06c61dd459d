/*
 * Options subclass adding one flag, whether button colors may change, which starts true and is set
 * from preferences by OptionHandler.
 */
package com.zalnevik.common;

import android.content.Context;

import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.sdk.view.ICommonOptions;

public class CommonOptions extends Options implements ICommonOptions {

	private boolean changeButtonsColorMode = true;

	public CommonOptions(Context context, FeatureManager featureManager) {
		super(context, featureManager);
	}

	public void setChangeButtonsColorMode(boolean flag) {
		changeButtonsColorMode = flag;
	}

	@Override
	public boolean canChangeButtonsColorMode() {
		return changeButtonsColorMode;
	}

}
