/*
 * Holds one key's code, label, popup characters and bounds, and exposes them through the
 * resizable-key interface so x, width and gap can be rewritten while y and height stay fixed. A
 * likely flag, starting true, serves the same interface, and a package-private pressed flag and
 * distance test are used from within this package.
 */
package com.zalnevik.sdk.view.internal.keyboard;

import com.zalnevik.core.java.IResizableKey;

/**
 * One key of a keyboard. The engine changes its x, width and gap in place when it resizes a row,
 * and the view draws it from these live fields.
 */
public class Key implements IResizableKey {
    /**
     * Special keys use negative codes; space and enter use their character values 32 and 10.
     */
    public static final int CODE_SHIFT = -1;
    public static final int CODE_SWITCH_ALPHA_SYMBOL = -2;
    public static final int CODE_CAPSLOCK = -3;
    public static final int CODE_DELETE = -5;
    public static final int CODE_SPACE = 32;
    public static final int CODE_ENTER = 10;
    public static final int CODE_SETTINGS = -100;
    public static final int CODE_VOICE = -102;

    /**
     * Code and label are public and not final, so they can change after construction, unlike y and
     * height.
     */
    public int mCode;
    public CharSequence mLabel;
    /** Characters reachable from this key, such as accented letters. */
    public final CharSequence mMoreKeys;
    public final boolean mRepeatable;
    public final int mY;
    public final int mHeight;
    private int mX;
    private int mWidth;
    private int mHorizontalGap;
    /**
     * Every key counts as likely until setLikely(false) is called.
     */
    private boolean mLikely = true;
    boolean mPressed;

    public Key(int code, CharSequence label, CharSequence moreKeys, boolean repeatable,
            int x, int y, int width, int height, int horizontalGap) {
        mCode = code;
        mLabel = label;
        mMoreKeys = moreKeys;
        mRepeatable = repeatable;
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
        mHorizontalGap = horizontalGap;
    }

    @Override
    public String getLabel() {
        // A missing label gives null, not the text "null".
        return mLabel == null ? null : mLabel.toString();
    }

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public boolean isLikely() {
        return mLikely;
    }

    @Override
    public void setLikely(boolean likely) {
        mLikely = likely;
    }

    @Override
    public int getX() {
        return mX;
    }

    @Override
    public void setX(int x) {
        mX = x;
    }

    @Override
    public int getY() {
        return mY;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public void setWidth(int width) {
        mWidth = width;
    }

    @Override
    public int getHorizontalGap() {
        return mHorizontalGap;
    }

    @Override
    public void setHorizontalGap(int keyGapSize) {
        mHorizontalGap = keyGapSize;
    }

    @Override
    public CharSequence getPopupCharacters() {
        return mMoreKeys;
    }

    /**
     * Squared distance from the point to the key's area including its half gaps; 0 inside.
     */
    int squaredDistanceTo(int x, int y) {
        // An odd gap is split with the smaller half on the left: x 100, width 50 and gap 5 give
        // left 98 and right 153, so the area covers x 98 to 152.
        int left = mX - mHorizontalGap / 2;
        int right = mX + mWidth + mHorizontalGap - mHorizontalGap / 2;
        // Right and bottom edges are exclusive, so a point just past them is 1 away, as is one
        // just before the left or top: x 160 on that key gives dx 8.
        int dx = x < left ? left - x : (x >= right ? x - right + 1 : 0);
        int dy = y < mY ? mY - y : (y >= mY + mHeight ? y - mY - mHeight + 1 : 0);
        return dx * dx + dy * dy;
    }

    @Override
    public String toString() {
        return "Key[" + mLabel + ", code " + mCode + ", x " + mX + ", y " + mY + ", width " + mWidth + "]";
    }
}
