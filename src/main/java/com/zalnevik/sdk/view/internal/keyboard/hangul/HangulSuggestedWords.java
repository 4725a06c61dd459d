/*
 * Suggestion list that hands out words as composed Hangul syllables: getWord takes the stored word
 * and, when its first character is a jamo letter, has HangulConverter combine the letters into
 * syllable blocks. HangulBuilder builds this subclass from the base builder's collected fields.
 */
package com.zalnevik.sdk.view.internal.keyboard.hangul;

import com.zalnevik.core.util.Logger;
import com.zalnevik.sdk.view.internal.latin.SuggestedWords;

import java.util.List;

public class HangulSuggestedWords extends SuggestedWords {
	private static final Logger logger = Logger.getLogger(HangulSuggestedWords.class.getSimpleName());
	private static final String TAG = HangulSuggestedWords.class.getSimpleName();

	protected HangulSuggestedWords(List<CharSequence> suggestedWords,
			boolean typedWordValid, boolean hasAutoCorrectionCandidate,
			boolean isPunctuationSuggestions,
			List<SuggestedWordInfo> suggestedWordInfoList) {
		super(
				suggestedWords,
				typedWordValid,
				hasAutoCorrectionCandidate,
				isPunctuationSuggestions,
				suggestedWordInfoList
				);
	}

	public CharSequence getWord(int pos) {
		CharSequence result = super.getWord(pos);
		// Words starting with a syllable block or any non-jamo character are returned as stored;
		// for example "ㅎㅏㄴ" has lead index 18, vowel 0 and tail 4, giving 0xAC00 + 4 + 18 * 588 =
		// "한".
		if (HangulConverter.isHangulLetter(result.charAt(0))) {
			result = HangulConverter.convertLettersToHieroglyph(result.toString());
		}
		return result;
	}

	public static class HangulBuilder extends Builder {
		@Override
		public SuggestedWords build() {
			// mHasMinimalSuggestion fills the auto-correction candidate flag.
			return new HangulSuggestedWords(
					mWords,
					mTypedWordValid,
					mHasMinimalSuggestion,
					mIsPunctuationSuggestions,
					mSuggestedWordInfoList);
		}
	}
}
