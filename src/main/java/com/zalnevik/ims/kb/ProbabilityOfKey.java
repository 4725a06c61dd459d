/*
 * Pairs a key with its neighbours before and after it and with numbers describing how it was
 * resized within its row. Everything except the all-same-size flag is fixed at construction. The
 * before and after probabilities are complementary, and both are derived from placePercentage.
 */
package com.zalnevik.ims.kb;

import com.zalnevik.core.KeyWrapper;

public class ProbabilityOfKey {

	private int reSizedInRow;
	private double placePercentage;
	private boolean isAllKeySameSizeInRow;
	private boolean isBigger; // true -> big, false -> small
	
	private KeyWrapper beforeKey;
	private KeyWrapper nextKey;
	private KeyWrapper currentKey;

	/**
	 * The second key argument is stored as nextKey and the third as beforeKey, so callers must
	 * pass the following key before the preceding one.
	 */
	public ProbabilityOfKey(KeyWrapper currentKey, KeyWrapper afterKey, KeyWrapper beforeKey, double placePercentage, boolean isBigger, int reSizedInRow, boolean isAllKeySameSizeInRow) {
		this.currentKey = currentKey;
		this.nextKey = afterKey;
		this.beforeKey = beforeKey;
		this.placePercentage = placePercentage;
		this.isBigger = isBigger;
		this.reSizedInRow = reSizedInRow;
		this.isAllKeySameSizeInRow = isAllKeySameSizeInRow;
	}

	public KeyWrapper getCurrentKey() {
		return currentKey;
	}

	public KeyWrapper getNextKey() {
		return nextKey;
	}

	public KeyWrapper getBeforeKey() {
		return beforeKey;
	}

	public double getPlacePercentage() {
		return placePercentage;
	}

	public boolean isAllKeySameSizeInRow() {
		return isAllKeySameSizeInRow;
	}	

	public void setAllKeySameSizeInRow(boolean isAllKeySameSizeInRow) {
		this.isAllKeySameSizeInRow = isAllKeySameSizeInRow;
	}	

	public int getReSizedInRow() {
		return reSizedInRow;
	}

	/**
	 * With placePercentage 0.3 this returns 0.7 and getProbabilityBefore returns 0.3, so the two
	 * always sum to 1.
	 */
	public double getProbabilityAfter() {
		return 1 - placePercentage;
	}

	public double getProbabilityBefore() {
		return placePercentage;
	}

	private double getProbability() {
		// TODO How to calculate Probability When Key is on the last one of a row.?
		return 0;
	}

	public boolean isBigger() {
		return isBigger;
	}
}
