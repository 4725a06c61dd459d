/*
 * Wraps one Keyboard.Key with its row and index, its fixed initial width, and min/max widths
 * derived from option ratios, and changes the key's width in place within those bounds. Any real
 * width change sets modified, which rows use to report whether a resize happened. Equality and
 * hash use only the key's first code, so wrappers of the same code are interchangeable in lists
 * and maps.
 */
package com.zalnevik.core;

import android.inputmethodservice.Keyboard;

public class KeyWrapper {
	private static final String TAG = "KeyWrapper";
	private Keyboard.Key key;
	/** in pixels */
	private int initialWidth;
	/** in pixels */
	private int minWidth;
	/** in pixels */
	private int maxWidth;
	private int row;
	private int index;
	private int center;
	private boolean modified = false;
	/**
	 * The lower-cased first code, used as the key of Engine's wrapper cache.
	 */
	private int lowerCaseChar;
	private boolean resizable;
	private int code;
	
	KeyWrapper(Keyboard.Key key, int row, int index, boolean resizable, Engine engine) {
		this.key = key;
		this.initialWidth = key.width;
		this.row = row;
		this.index = index;
		this.code = key.codes[0];
		this.lowerCaseChar = Character.toLowerCase(code);
		this.resizable = resizable;
		initWidthes(engine);
	}

	public Keyboard.Key getKey() {
		return key;
	}

	public boolean isResizable() {
		return resizable;
	}

	public int getInitialWidth() {
		return initialWidth;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getRow() {
		return row;
	}

	public int getIndex() {
		return index;
	}

	public int getWidth() {
		return key.width;
	}
	
	public boolean isModified() {
		return modified;
	}
	
	public int getLowerCaseChar() {
		return lowerCaseChar;
	}
	
	boolean isLikely() {
		// The wrapped key must implement IResizableKey, or the cast throws ClassCastException.
		return ((IResizableKey) key).isLikely();
	}

	void setLikely(boolean likely) {
		((IResizableKey) key).setLikely(likely);
	}

	public int getCenter() {
		return center;
	}

	public void setCenter(int center) {
		this.center = center;
	}
	
	void initWidthes(Engine engine) {
		// The cast truncates: an initial width of 40 with ratios 0.75 and 1.5 gives 30 and 60,
		// while non-resizable keys keep 40 for both.
		minWidth = (int) (resizable ? initialWidth * engine.getOptions().getMinButtonRatio() : initialWidth);
		maxWidth = (int) (resizable ? initialWidth * engine.getOptions().getMaxButtonRatio() : initialWidth);
	}
	
	void markNotModified() {
		modified = false;
	}
	
	boolean canDecrementWidth() {
		return key.width > minWidth;
	}

	void incrementWidth() {
		setWidth(key.width + 1);
	}

	void decrementWidth() {
		setWidth(key.width - 1);
	}

	/**
	 * Likely keys jump straight to the maximum width and others to the minimum.
	 */
	void setWidthFromMode() {
		if (isLikely()) {
			setWidth(maxWidth);
		} else {
			setWidth(minWidth);
		}		
	}
	
	/**
	 * The bounds are checked only when assertions are enabled; modified stays set until
	 * markNotModified clears it.
	 */
	void setWidth(int width) {
		assert width >= minWidth && width <= maxWidth;
		if (key.width != width) {
			modified = true;
		}
		key.width = width;
	}

	void resetWidth() {
		setWidth(initialWidth);
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof KeyWrapper && ((KeyWrapper) obj).code == code;
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return "KeyWrapper [" + key.label + ", row: " + row + ", index: " + index + ", width: " + key.width + ", initialWidth: " + initialWidth + "]";
	}


}
