/*
 * Static helpers that rewrite Hangul text through HangulConverter. getChars replaces every
 * character that isHangulHieroglyph accepts with its convertToChars output and copies the others.
 * handleCharacter runs the same expansion and then passes the whole result to
 * convertLettersToHieroglyph.
 */
package com.zalnevik.inputmethod.l15.keyboard.hangul;

import com.zalnevik.core.util.Logger;
import com.zalnevik.sdk.view.internal.keyboard.hangul.HangulConverter;

public class HangulInput {

    private static final Logger logger = Logger.getLogger(HangulInput.class.getSimpleName());

    /**
     * The primary code only chooses the path and is never added to the text. A non-Hangul code
     * returns the text unchanged, and a Hangul code with null or empty text returns null.
     */
    public static CharSequence handleCharacter(int primaryCode, CharSequence inputtedText) {
        String inputedChars;

        if (HangulConverter.isHangulLetter(primaryCode)) {
            if(inputtedText !=null && inputtedText.length()!=0) {
                inputedChars = "";
                for (int i = 0; i < inputtedText.length(); i++) {
                    if (HangulConverter.isHangulHieroglyph(inputtedText.charAt(i))) {
                        inputedChars += HangulConverter.convertToChars(inputtedText.charAt(i));
                    } else {
                        inputedChars += inputtedText.charAt(i);
                    }
                }
                inputtedText = HangulConverter.convertLettersToHieroglyph(inputedChars);
            } else {
                inputtedText = null;
            }
        }

        return inputtedText;
    }

    /**
     * Null or empty input yields an empty string rather than null.
     */
    public static CharSequence getChars(CharSequence inputtedText) {
        String inputedChars = "";

        if(inputtedText !=null && inputtedText.length()!=0) {
            for (int i = 0; i < inputtedText.length(); i++) {
                if (HangulConverter.isHangulHieroglyph(inputtedText.charAt(i))) {
                    inputedChars += HangulConverter.convertToChars(inputtedText.charAt(i));
                } else {
                    inputedChars += inputtedText.charAt(i);
                }
            }
        }

        return inputedChars;
    }
}
