/*
 * Options built on DefaultOptions that also report button color mode as always changeable.
 */
package com.zalnevik.sdk.view;

import com.zalnevik.core.java.DefaultOptions;

/**
 * The implementation of ICommonOptions
 */
public class CommonOptionsImpl extends DefaultOptions implements ICommonOptions {

    @Override
    public boolean canChangeButtonsColorMode() {
        return true;
    }

}
