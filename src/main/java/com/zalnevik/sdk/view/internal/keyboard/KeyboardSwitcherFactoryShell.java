package com.zalnevik.sdk.view.internal.keyboard;

import android.content.SharedPreferences;

import com.zalnevik.sdk.view.ICommonOptions;
import com.zalnevik.sdk.view.IZalneVik;

/**
 * Class to build and hold the KeyboardSwitcherShell instance.
 * 
 * Besides of building and holding instance, it also provide access to their features.
 * 
 */
public class KeyboardSwitcherFactoryShell {
	
	/**
	 * Holds the instance built by the last call to create(); stays null until create() runs.
	 */
	protected static KeyboardSwitcherShell instance;
	
	public static void create(IZalneVik zalneVik, KeyboardActionListener listener, SharedPreferences prefs, ICommonOptions options){
		// Each call replaces the held instance, so callers holding the old one keep a stale
		// object.
		instance = new KeyboardSwitcherShell(zalneVik, listener, prefs, options);
	}
	
	/**
	 * Singleton method, returns KeyboardSwitcherShell active instance. 
	 */
	public static KeyboardSwitcherShell getInstance(){
		return instance;
	}
	
	/**
	 * Returns the LatinKeyboard of the active instance.
	 */
	public static LatinKeyboard getLatinKeyboardFromInstance( ){
		// Throws NullPointerException if called before create().
		return instance.getLatinKeyboard();
	}

}
