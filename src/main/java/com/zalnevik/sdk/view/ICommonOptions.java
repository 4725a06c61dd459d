/*
 * Option set that extends IOptions with a flag for changing button color mode.
 */
package com.zalnevik.sdk.view;

import com.zalnevik.core.java.IOptions;

public interface ICommonOptions extends IOptions {

    public boolean canChangeButtonsColorMode();
}
