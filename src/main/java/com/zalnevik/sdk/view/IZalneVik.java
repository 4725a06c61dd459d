/*
 * Gives view components the engine and Android context they work with.
 */
package com.zalnevik.sdk.view;

import android.content.Context;

import com.zalnevik.core.java.IEngine;

public interface IZalneVik {
    public IEngine getEngine();

    public Context getContext();
}
