/*
 * Builds the key list of a keyboard from layout XML, lays the keys out in pixels, and keeps the
 * shift state that the view reads when drawing. The constructor sets a 54 dp default row height,
 * parses the layout (recursing into each include), takes the height from the final row position,
 * and only then builds the ProximityInfo over the same key list. Parsing must finish before
 * mOccupiedHeight and mProximityInfo are set. Shift state lives in three flags, and the setters
 * keep them consistent.
 */
package com.zalnevik.sdk.view.internal.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;

import com.zalnevik.core.java.IResizableKeyboard;
import com.zalnevik.sdk.view.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A keyboard built from a layout XML: &lt;Keyboard&gt; holds &lt;Row&gt;s of &lt;Key&gt;s, and
 * &lt;include&gt; pulls in the rows of another layout. Key widths are fractions of the keyboard
 * width (a &lt;Row&gt;'s keyWidth is the default of its keys); a key without a code enters the
 * first character of its label. The settings and voice keys are left out unless the id asks for
 * them, and the space key of their row takes their room.
 */
public class LatinKeyboard implements IResizableKeyboard {
    /**
     * Compared with mRowCount, which counts every closed Row tag, including rows from included
     * layouts.
     */
    private static final int MIN_RESIZABLE_ROWS = 3;

    public final KeyboardId mId;
    public final List<Key> mKeys = new ArrayList<Key>();
    /**
     * Set from the id's width before parsing, because every key width fraction is taken of it.
     */
    public final int mOccupiedWidth;
    /**
     * The sum of row height plus vertical gap over all rows, so it includes the gap after the last
     * row; four 54 px rows with a 0 gap give 216.
     */
    public final int mOccupiedHeight;

    private final ProximityInfo mProximityInfo;
    private int mRowCount;
    /**
     * When the layout has several space keys, the last one parsed is kept.
     */
    private Key mSpaceKey;
    private float mSpacebarTextFadeFactor = 1.0f;
    private boolean mShifted;
    private boolean mShiftLocked;
    /**
     * Marks a shift that came from auto-capitalisation, so isManualShifted can tell it apart from
     * a user shift.
     */
    private boolean mAutomaticShifted;

    private int mRowHeight;
    private int mHorizontalGap;
    private int mVerticalGap;
    /**
     * The top of the row being parsed; it stays shared across included layouts, so their rows
     * stack below the rows already read.
     */
    private int mCurrentY;

    public LatinKeyboard(Context context, KeyboardId id) {
        mId = id;
        mOccupiedWidth = id.mWidth;
        Resources res = context.getResources();
        // Only a default: the last Keyboard tag read with a rowHeight overrides it for every row
        // parsed after that tag.
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, res.getDisplayMetrics());
        try {
            parse(res, id.mXmlId);
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException("bad keyboard layout " + res.getResourceName(id.mXmlId), e);
        } catch (IOException e) {
            throw new IllegalArgumentException("bad keyboard layout " + res.getResourceName(id.mXmlId), e);
        }
        mOccupiedHeight = mCurrentY;
        // Its maximum distance is one row height, so a touch farther than that from every key
        // matches no key.
        mProximityInfo = new ProximityInfo(mKeys, mRowHeight);
    }

    private void parse(Resources res, int xmlId) throws XmlPullParserException, IOException {
        XmlResourceParser parser = res.getXml(xmlId);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            // x, rowKeyWidth and droppedWidth are local to each parse call, so an included layout
            // starts them afresh, while mCurrentY, mRowCount and mKeys carry across calls.
            int rowKeyWidth = mOccupiedWidth / 10;
            int x = 0;
            int droppedWidth = 0;
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                if (event == XmlPullParser.START_TAG && "Keyboard".equals(tag)) {
                    TypedArray a = res.obtainAttributes(attrs, R.styleable.Keyboard);
                    mRowHeight = a.getDimensionPixelSize(R.styleable.Keyboard_rowHeight, mRowHeight);
                    mHorizontalGap = a.getDimensionPixelSize(R.styleable.Keyboard_horizontalGap, mHorizontalGap);
                    mVerticalGap = a.getDimensionPixelSize(R.styleable.Keyboard_verticalGap, mVerticalGap);
                    a.recycle();
                } else if (event == XmlPullParser.START_TAG && "Row".equals(tag)) {
                    TypedArray a = res.obtainAttributes(attrs, R.styleable.Keyboard_Key);
                    // A Row's keyWidth becomes the default for its keys, and a Row without one
                    // falls back to a tenth of the width (108 px for 1080).
                    rowKeyWidth = getKeyWidth(a, mOccupiedWidth / 10);
                    a.recycle();
                    x = 0;
                    droppedWidth = 0;
                } else if (event == XmlPullParser.START_TAG && "Key".equals(tag)) {
                    TypedArray a = res.obtainAttributes(attrs, R.styleable.Keyboard_Key);
                    CharSequence label = a.getText(R.styleable.Keyboard_Key_keyLabel);
                    int code = a.getInt(R.styleable.Keyboard_Key_code,
                            label != null && label.length() > 0 ? label.charAt(0) : 0);
                    int width = getKeyWidth(a, rowKeyWidth);
                    if ((code == Key.CODE_SETTINGS && !mId.mHasSettingsKey) || (code == Key.CODE_VOICE && !mId.mHasVoiceKey)) {
                        droppedWidth += width;
                        // The array is recycled here because continue skips the recycle further
                        // down.
                        a.recycle();
                        continue;
                    }
                    if (code == Key.CODE_SPACE) {
                        // The space key absorbs only the width of keys dropped before it in the
                        // same row; a dropped 108 px settings key turns a 432 px space into 540.
                        width += droppedWidth;
                        droppedWidth = 0;
                    }
                    // The gap is split around each key; with a 10 px gap, a 108 px slot at x 0
                    // gives a key at 5 that is 98 wide.
                    Key key = new Key(code, label, a.getText(R.styleable.Keyboard_Key_moreKeys),
                            a.getBoolean(R.styleable.Keyboard_Key_isRepeatable, false),
                            x + mHorizontalGap / 2, mCurrentY, width - mHorizontalGap, mRowHeight, mHorizontalGap);
                    a.recycle();
                    if (code == Key.CODE_SPACE) {
                        mSpaceKey = key;
                    }
                    mKeys.add(key);
                    // x moves by the full slot width, gap included, so the next key starts right
                    // after this slot.
                    x += width;
                } else if (event == XmlPullParser.START_TAG && "include".equals(tag)) {
                    TypedArray a = res.obtainAttributes(attrs, R.styleable.Keyboard_Include);
                    int layout = a.getResourceId(R.styleable.Keyboard_Include_keyboardLayout, 0);
                    a.recycle();
                    parse(res, layout);
                } else if (event == XmlPullParser.END_TAG && "Row".equals(tag)) {
                    // Each closing Row advances by one row height plus the vertical gap and counts
                    // the row.
                    mCurrentY += mRowHeight + mVerticalGap;
                    mRowCount++;
                }
            }
        } finally {
            // Runs on error as well, so the parser is closed whichever way parsing ends.
            parser.close();
        }
    }

    private int getKeyWidth(TypedArray a, int defaultWidth) {
        // Both bases are the keyboard width, so "%" and "%p" values resolve alike; "10%p" of 1080
        // gives 108, truncated to int.
        return (int) a.getFraction(R.styleable.Keyboard_Key_keyWidth, mOccupiedWidth, mOccupiedWidth, defaultWidth);
    }

    public boolean isAlphaKeyboard() {
        return mId.mIsAlphabet;
    }

    public ProximityInfo getProximityInfo() {
        return mProximityInfo;
    }

    Key getSpaceKey() {
        return mSpaceKey;
    }

    /**
     * Sets the alpha of the language name on the space bar and redraws the space key.
     */
    public void setSpacebarTextFadeFactor(float fadeFactor, LatinKeyboardView view) {
        mSpacebarTextFadeFactor = fadeFactor;
        // A null view only stores the factor, and the next full draw uses it.
        if (view != null && mSpaceKey != null) {
            view.invalidateKey(mSpaceKey);
        }
    }

    float getSpacebarTextFadeFactor() {
        return mSpacebarTextFadeFactor;
    }

    /**
     * Sets or clears the temporary upper case made by the user.
     */
    void setShifted(boolean shifted) {
        mShifted = shifted;
        // A user shift or unshift always clears the automatic flag.
        mAutomaticShifted = false;
    }

    /**
     * Sets the temporary upper case made by auto-capitalisation.
     */
    void setAutomaticShifted() {
        mShifted = true;
        mAutomaticShifted = true;
    }

    boolean isManualShifted() {
        return mShifted && !mAutomaticShifted;
    }

    void setShiftLocked(boolean shiftLocked) {
        mShiftLocked = shiftLocked;
        // Unlocking also drops any temporary shift, while locking leaves mShifted as it was.
        if (!shiftLocked) {
            mShifted = false;
        }
    }

    public boolean isShifted() {
        // Shift lock counts as shifted even when mShifted is false.
        return mShifted || mShiftLocked;
    }

    public boolean isShiftLocked() {
        return mShiftLocked;
    }

    @Override
    public List<Key> getResizableKeys() {
        // Hands out the same list that ProximityInfo and the view read, not a copy.
        return mKeys;
    }

    /**
     * Only letter layouts with at least three rows are resized by the engine.
     */
    @Override
    public boolean isResizable() {
        return mId.mIsAlphabet && mRowCount >= MIN_RESIZABLE_ROWS;
    }

    @Override
    public String getKeyboardId() {
        return mId.toString();
    }
}
