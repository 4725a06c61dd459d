/*
 * Contract for a keyboard that Engine resizes: it exposes its keys and stores the Row list, the
 * lower-cased code to KeyWrapper cache and the settings version Engine built them with, so that
 * work survives between calls.
 */
package com.zalnevik.core;

import android.inputmethodservice.Keyboard;

import java.util.List;
import java.util.Map;

@Exposed
public interface IResizableKeyboard {
	@Exposed
	boolean isResizable();

	@Exposed
	void setResizable(boolean resizable);

	@Exposed
	List<Keyboard.Key> getKeys();
	@Exposed
	List<Row> getKeyRows();
	@Exposed
	void setKeyRows(List<Row> rows);
	@Exposed
	int getSettingsVersion();
	@Exposed
	void setSettingsVersion(int settingsVersion);
	
	Map<Integer, KeyWrapper> getKeyWrapperCache();
	void setKeyWrapperCache(Map<Integer, KeyWrapper> map);
}
