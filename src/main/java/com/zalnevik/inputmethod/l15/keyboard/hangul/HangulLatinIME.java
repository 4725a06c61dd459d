/*
 * Input method base that passes Hangul text through HangulConverter and HangulInput around the
 * LatinIME steps. The best suggestion and newly typed Hangul letters are recomposed, while changed
 * text is expanded by getChars before base processing.
 */
package com.zalnevik.inputmethod.l15.keyboard.hangul;

import com.zalnevik.core.util.Logger;
import com.zalnevik.inputmethod.l15.latin.LatinIME;
import com.zalnevik.sdk.view.internal.keyboard.hangul.HangulConverter;
import com.zalnevik.sdk.view.internal.latin.WordComposer;

public abstract class HangulLatinIME extends LatinIME {

	private static final Logger logger = Logger.getLogger(HangulLatinIME.class.getSimpleName());
	private static final String TAG = HangulLatinIME.class.getSimpleName();

    @Override
    protected boolean pickDefaultSuggestion(int separatorCode) {
        // Only the first character is tested, and a match converts the whole word.
        if (mBestWord!=null&&mBestWord.length()>0&&HangulConverter.isHangulLetter(mBestWord.charAt(0)))
            mBestWord = HangulConverter.convertLettersToHieroglyph(mBestWord.toString());
        return super.pickDefaultSuggestion(separatorCode);
    }

    @Override
    protected void processTextChanged(CharSequence text, boolean textCommitted, Character deletedCharacter) {

        if(text!=null&&text.length()>0&&HangulConverter.isHangulHieroglyph(text.charAt(0))) {
            text = HangulInput.getChars(text);
        }
        super.processTextChanged(text, textCommitted, deletedCharacter);
    }

    @Override
    protected CharSequence postProcessInput(int primaryCode, CharSequence textWithUnderline) {
        if(HangulConverter.isHangulLetter(primaryCode)) {
            textWithUnderline = HangulInput.handleCharacter(primaryCode, textWithUnderline);

            // The composing builder is emptied and refilled with the recomposed text, and the word
            // composer is rebuilt from its expanded form, so both follow the same input.
            // Non-Hangul codes return the text untouched.
            mComposingStringBuilder.delete(0, mComposingStringBuilder.length());
            mComposingStringBuilder.insert(0, textWithUnderline);
            mWordComposer = new WordComposer(new StringBuilder(HangulInput.getChars(textWithUnderline)), false);

        }
        return textWithUnderline;
    }

    @Override
    public boolean isHangulSupport() {
        return true;
    }
}
