/*
 * Renders the current LatinKeyboard and dispatches touches, serving as the drawing proxy, timer
 * proxy and key event handler of its own PointerTrackers. setKeyboard feeds the key detector and
 * triggers layout and redraw; onDraw walks the keyboard's keys, reading pressed state, shift and
 * the space bar fade. Trackers are created on first use through the keyboard switcher, so
 * setKeyboardSwitcher must be called before any touch or accessibility event. Key timers are
 * Runnables posted on a main-looper Handler, with at most one pending per pointer id.
 */
package com.zalnevik.sdk.view.internal.keyboard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.zalnevik.sdk.view.R;
import com.zalnevik.sdk.view.internal.MoreKeysPanelController;
import com.zalnevik.sdk.view.internal.latin.SubtypeLocale;

/**
 * Draws the keys of a keyboard from their live fields and turns touches into key events through
 * one PointerTracker per pointer. Its colours come from the theme's keyboardViewStyle; a key the
 * engine marks unlikely is drawn in the unlikely colours while the keyboard's colour mode is on.
 */
public class LatinKeyboardView extends View implements PointerTrackerKeyEventHandler,
        PointerTracker.DrawingProxy, PointerTracker.TimerProxy, MoreKeysPanelController {
    private static final int[] STATE_NORMAL = {};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /**
     * Background drawable states; onDraw gives pressed precedence over unlikely.
     */
    private static final int[] STATE_UNLIKELY = {R.attr.state_unlikely};

    /**
     * May be null, in which case only labels are drawn.
     */
    private final Drawable mKeyBackground;
    private final int mKeyTextColor;
    /**
     * Defaults to the normal text colour, so a theme without it shows unlikely keys unchanged.
     */
    private final int mKeyTextUnlikelyColor;
    /**
     * One Paint serves every label, so onDraw resets its colour and size for each key.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mKeyLetterSize;
    private final boolean mHasDistinctMultitouch;
    private final KeyDetector mKeyDetector = new KeyDetector();
    /**
     * Trackers are kept per pointer id and never removed, so later gestures with the same id reuse
     * them.
     */
    private final SparseArray<PointerTracker> mPointerTrackers = new SparseArray<PointerTracker>();
    private final SparseArray<Runnable> mKeyTimers = new SparseArray<Runnable>();
    /**
     * Bound to the main looper, so onKeyTimer runs on the UI thread.
     */
    private final Handler mTimerHandler = new Handler(Looper.getMainLooper());

    private LatinKeyboard mKeyboard;
    private KeyboardActionListener mKeyboardActionListener;
    private KeyboardSwitcherShell mKeyboardSwitcher;

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.keyboardViewStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KeyboardView, R.attr.keyboardViewStyle, 0);
        mKeyBackground = a.getDrawable(R.styleable.KeyboardView_keyBackground);
        mKeyTextColor = a.getColor(R.styleable.KeyboardView_keyTextColor, 0xFF000000);
        mKeyTextUnlikelyColor = a.getColor(R.styleable.KeyboardView_keyTextUnlikelyColor, mKeyTextColor);
        // The 22 sp default is computed from scaledDensity, so it follows the user's font scale.
        mKeyLetterSize = a.getDimension(R.styleable.KeyboardView_keyLetterSize, 22 * getResources().getDisplayMetrics().scaledDensity);
        a.recycle();
        // Centre alignment makes the x passed to drawText the key's horizontal centre.
        mPaint.setTextAlign(Paint.Align.CENTER);
        mHasDistinctMultitouch = context.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
    }

    public void setKeyboard(LatinKeyboard keyboard) {
        mKeyboard = keyboard;
        // The detector switches before the redraw, so touches and drawing use the same keyboard.
        mKeyDetector.setKeyboard(keyboard);
        requestLayout();
        invalidateAllKeys();
    }

    public LatinKeyboard getKeyboard() {
        return mKeyboard;
    }

    public void setKeyboardActionListener(KeyboardActionListener listener) {
        mKeyboardActionListener = listener;
    }

    void setKeyboardSwitcher(KeyboardSwitcherShell keyboardSwitcher) {
        mKeyboardSwitcher = keyboardSwitcher;
    }

    public boolean hasDistinctMultitouch() {
        return mHasDistinctMultitouch;
    }

    public void invalidateAllKeys() {
        invalidate();
    }

    @Override
    public void invalidateKey(Key key) {
        invalidate(key.getX(), key.mY, key.getX() + key.getWidth(), key.mY + key.mHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mKeyboard == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Width honours the measure spec, but height ignores it and is the keyboard height plus
        // vertical padding; 216 + 8 + 8 gives 232.
        setMeasuredDimension(resolveSize(mKeyboard.mOccupiedWidth, widthMeasureSpec),
                mKeyboard.mOccupiedHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mKeyboard == null) {
            return;
        }
        for (Key key : mKeyboard.mKeys) {
            // Likelihood only matters while the keyboard id's colour mode is on.
            boolean unlikely = mKeyboard.mId.mColorMode && !key.isLikely();
            int left = key.getX();
            // Keys are shifted down by the top padding, and onTouchEvent subtracts the same
            // amount, so keys and touches share keyboard coordinates.
            int top = key.mY + getPaddingTop();
            if (mKeyBackground != null) {
                mKeyBackground.setState(key.mPressed ? STATE_PRESSED : unlikely ? STATE_UNLIKELY : STATE_NORMAL);
                mKeyBackground.setBounds(left, top, left + key.getWidth(), top + key.mHeight);
                mKeyBackground.draw(canvas);
            }
            String label = key.getLabel();
            if (key == mKeyboard.getSpaceKey()) {
                label = SubtypeLocale.getFullDisplayName(mKeyboard.mId.mLocale);
                // The fade factor becomes the paint alpha; 0.5 gives 127.
                mPaint.setAlpha((int) (255 * mKeyboard.getSpacebarTextFadeFactor()));
            }
            if (label == null) {
                continue;
            }
            // Only one-character labels are upper-cased, using the keyboard locale's rules, when
            // shifted on a letter keyboard.
            if (label.length() == 1 && mKeyboard.isShifted() && mKeyboard.isAlphaKeyboard()) {
                label = label.toUpperCase(mKeyboard.mId.mLocale);
            }
            int color = unlikely ? mKeyTextUnlikelyColor : mKeyTextColor;
            // The space label keeps the colour's RGB with the fade alpha; other keys take the full
            // colour, which also restores the alpha the space key left on the shared paint.
            mPaint.setColor(key == mKeyboard.getSpaceKey() ? (color & 0x00FFFFFF) | (mPaint.getAlpha() << 24) : color);
            // Labels longer than one character are drawn at 60 % of the letter size.
            mPaint.setTextSize(label.length() == 1 ? mKeyLetterSize : mKeyLetterSize * 0.6f);
            float textWidth = mPaint.measureText(label);
            if (textWidth > key.getWidth() * 0.9f) {
                // Shrinks text to fit 90 % of the key width; a 100 px key with text measuring 120
                // px at 22 px gets a size of 22 × 90 / 120 = 16.5.
                mPaint.setTextSize(mPaint.getTextSize() * key.getWidth() * 0.9f / textWidth);
            }
            // Ascent is negative and descent positive, so subtracting their mean centres the glyph
            // box vertically on the key.
            float baseline = top + key.mHeight / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(label, left + key.getWidth() / 2, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int index = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                getPointerTracker(event.getPointerId(index)).onDownEvent((int) event.getX(index), (int) event.getY(index) - getPaddingTop());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event carries every active pointer, so each tracker is updated.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    getPointerTracker(event.getPointerId(i)).onMoveEvent((int) event.getX(i), (int) event.getY(i) - getPaddingTop());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                getPointerTracker(event.getPointerId(index)).onUpEvent((int) event.getX(index), (int) event.getY(index) - getPaddingTop());
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel releases every tracker ever created, not just the pointers in this event.
                for (int i = 0; i < mPointerTrackers.size(); i++) {
                    mPointerTrackers.valueAt(i).onCancelEvent();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private PointerTracker getPointerTracker(int id) {
        PointerTracker tracker = mPointerTrackers.get(id);
        if (tracker == null) {
            // Creating a tracker needs the keyboard switcher set.
            tracker = mKeyboardSwitcher.newPointerTracker(id, this);
            mPointerTrackers.put(id, tracker);
        }
        return tracker;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Accessibility and hover go through pointer 0's tracker, and the default handling runs
        // only when the switcher does not handle the event.
        return mKeyboardSwitcher.dispatchPopulateAccessibilityEvent(event, getPointerTracker(0))
                || super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        return mKeyboardSwitcher.dispatchHoverEvent(event, getPointerTracker(0)) || super.dispatchHoverEvent(event);
    }

    @Override
    public void startKeyTimer(final PointerTracker tracker, long delay) {
        // Cancelling first keeps one pending timer per pointer; a repeating key reschedules itself
        // by calling this from onKeyTimer.
        cancelKeyTimer(tracker);
        Runnable timer = new Runnable() {
            @Override
            public void run() {
                tracker.onKeyTimer();
            }
        };
        mKeyTimers.put(tracker.mPointerId, timer);
        mTimerHandler.postDelayed(timer, delay);
    }

    @Override
    public void cancelKeyTimer(PointerTracker tracker) {
        Runnable timer = mKeyTimers.get(tracker.mPointerId);
        if (timer != null) {
            mTimerHandler.removeCallbacks(timer);
            // The entry is removed so a later cancel finds nothing to stop.
            mKeyTimers.remove(tracker.mPointerId);
        }
    }

    @Override
    public PointerTracker.DrawingProxy getDrawingProxy() {
        // The view serves as its trackers' drawing proxy, and the timer proxy below likewise.
        return this;
    }

    @Override
    public PointerTracker.TimerProxy getTimerProxy() {
        return this;
    }

    @Override
    public KeyDetector getKeyDetector() {
        return mKeyDetector;
    }

    @Override
    public KeyboardActionListener getKeyboardActionListener() {
        return mKeyboardActionListener;
    }
}
