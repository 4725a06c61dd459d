package com.zalnevik.sdk.view.internal.latin;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevik.sdk.view.R;

/**
 * The strip of suggestions above the keyboard; tapping one hands it to the listener. Its colours
 * come from the theme's suggestionsViewStyle.
 */
public class SuggestionsView extends LinearLayout {
    static final int MAX_SUGGESTIONS_IN_STRIP = 5;

    public interface Listener {
        void pickSuggestionManually(int index, CharSequence word);
    }

    private final int mColorTypedWord;
    private final int mColorSuggested;
    private final int mColorAutoCorrect;
    private Listener mListener;

    public SuggestionsView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.suggestionsViewStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuggestionsView, R.attr.suggestionsViewStyle, 0);
        mColorTypedWord = a.getColor(R.styleable.SuggestionsView_colorTypedWord, 0xFF000000);
        mColorSuggested = a.getColor(R.styleable.SuggestionsView_colorSuggested, mColorTypedWord);
        mColorAutoCorrect = a.getColor(R.styleable.SuggestionsView_colorAutoCorrect, mColorSuggested);
        a.recycle();
        setOrientation(HORIZONTAL);
    }

    /**
     * @param inputView the view that the suggestions belong to; the strip has no popup to anchor
     */
    public void setListener(Listener listener, View inputView) {
        mListener = listener;
    }

    public void setSuggestions(SuggestedWords suggestedWords) {
        setSuggestions(suggestedWords, false);
    }

    /**
     * Shows the first words of the list, the typed word in its own colour.
     *
     * @param autoCorrect true when a separator commits the auto-correction candidate, which is
     *        then shown in its own colour
     */
    public void setSuggestions(SuggestedWords suggestedWords, boolean autoCorrect) {
        removeAllViews();
        for (int i = 0; i < Math.min(suggestedWords.size(), MAX_SUGGESTIONS_IN_STRIP); i++) {
            final int index = i;
            final CharSequence word = suggestedWords.getWord(i);
            TextView view = new TextView(getContext());
            view.setText(word);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            view.setTextColor(i == 0 && !suggestedWords.mIsPunctuationSuggestions ? mColorTypedWord
                    : i == 1 && autoCorrect ? mColorAutoCorrect : mColorSuggested);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.pickSuggestionManually(index, word);
                    }
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
