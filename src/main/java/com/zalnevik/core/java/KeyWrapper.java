/*
 * Wraps one key with its row number, its position in that row, its lower-cased code and width
 * limits taken from the options' button ratios. Every width change goes through setWidth, which
 * checks the limits, writes the new width to the key and raises a modified flag that stays set
 * until markNotModified clears it. The key's horizontal gap is split into left and right halves
 * once, at construction. Equality and hashing use only the key code.
 */
package com.zalnevik.core.java;

public class KeyWrapper {

	@SuppressWarnings("unused")
	private static final String TAG = "KeyWrapper";

	private IResizableKey key;

	private boolean resizable;
	
	private int initialWidth; 
	private int minWidth;
	private int maxWidth;

	private int code;
	private int lowerCaseChar;
	
	private int row;
	private int index;

	private boolean modified = false;
	
	private int leftHorizontalGap;
	private int rightHorizontalGap;
	private int center;

	KeyWrapper(IResizableKey key, int row, int index, boolean resizableKey, IOptions options) {
		this.key = key;
		this.initialWidth = key.getWidth();
		this.row = row;
		this.index = index;
		this.code = key.getCode();
		// Character.toLowerCase(int) is applied to the raw code; KeyboardManager uses this value
		// as the key of its per-keyboard lookup cache.
		this.lowerCaseChar = Character.toLowerCase(code);
		this.resizable = resizableKey;
		
		// An odd gap gives its extra pixel to the right side: a gap of 5 splits into left 2 and
		// right 3.
		leftHorizontalGap = key.getHorizontalGap() / 2;
		rightHorizontalGap = key.getHorizontalGap() - leftHorizontalGap;
		
		initWidthes(options);
	}

	/**
	 * A non-resizable key gets min == max == initial width, so setWidth accepts only that width.
	 * For a resizable key with initial width 100 and ratios 0.8 and 1.2, the limits are 80 and
	 * 120, truncated by the int cast. This is called again when options change, always against the
	 * width captured at construction.
	 */
	void initWidthes(IOptions options) {
		minWidth = (int) (resizable ? 
				initialWidth * options.getMinButtonRatio() : initialWidth);
		
		maxWidth = (int) (resizable ? 
				initialWidth * options.getMaxButtonRatio() : initialWidth);
	}

	IResizableKey getKey() {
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

	/**
	 * Reads the live width from the key, which can differ from initialWidth after resizing.
	 */
	public int getWidth() {
		return key.getWidth();
	}

	public boolean isModified() {
		return modified;
	}

	public int getLowerCaseChar() {
		return lowerCaseChar;
	}

	public boolean isLikely() {
		return key.isLikely();
	}

	void setLikely(boolean likely) {
		key.setLikely(likely);
	}

	int getLeftHorizontalGap() {
		return leftHorizontalGap;
	}

	int getRightHorizontalGap() {
		return rightHorizontalGap;
	}

	public int getCenter() {
		return center;
	}

	public void setCenter(int center) {
		this.center = center;
	}

	void markNotModified() {
		modified = false;
	}

	boolean canDecrementWidth() {
		return key.getWidth() > minWidth;
	}

	void incrementWidth() {
		setWidth(key.getWidth() + 1);
	}

	void decrementWidth() {
		setWidth(key.getWidth() - 1);
	}

	/**
	 * A likely key grows to its maximum and any other key shrinks to its minimum, with nothing in
	 * between.
	 */
	void setWidthFromMode() {
		if (isLikely()) {
			setWidth(maxWidth);
		}
		else {
			setWidth(minWidth);
		}
	}

	void setWidth(int value) {
		// The check only runs when assertions are enabled; otherwise an out-of-range value is
		// written as is.
		assert value >= minWidth && value <= maxWidth;
		if (key.getWidth() != value) {
			modified = true;
		}
		key.setWidth(value);
	}

	void resetWidth() {
		setWidth(initialWidth);
	}

	@Override
	public boolean equals(Object object) {
		// Only the code is compared, so wrappers of different keys that share a code are equal.
		return object instanceof KeyWrapper && code == ((KeyWrapper) object).code;
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return "KeyWrapper [" 
			+ key.getLabel() 
			+ ", x: " + key.getX()
			+ ", width: " + key.getWidth()
			+ ", gaps: " + leftHorizontalGap + "," + rightHorizontalGap
			+ "]";
	}
}
