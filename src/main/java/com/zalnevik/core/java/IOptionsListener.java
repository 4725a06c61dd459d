package com.zalnevik.core.java;

/**
 * Callback for option changes; it carries no details, so implementations reread the values they
 * need from IOptions.
 */
public interface IOptionsListener {

	/**
	 * Indicate that thick buttons options changed
	 */
	void optionsChanged();
}
