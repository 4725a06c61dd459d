package com.zalnevik.sdk.view.internal.keyboard.hangul;

import com.zalnevik.core.util.Logger;

import java.util.TreeSet;

/**
 * Splits precomposed Hangul syllables into compatibility jamo and joins jamo sequences back into
 * syllables. Compound vowels and tails are stored as two-letter strings, so they round-trip as
 * letter pairs.
 */
public class HangulConverter {
	private static final Logger logger = Logger.getLogger(HangulConverter.class.getSimpleName());

	// Korean characters list 자모
	public static final String[] leadCharacters = {
			"ㄱ", // 0x3131 ㄱ
			"ㄲ", // 0x3132 ㄱㄱ
			"ㄴ", // 0x3134 ㄴ
			"ㄷ", // 0x3137 ㄷ 
			"ㄸ", // 0x3138 ㄷㄷ
			"ㄹ", // 0x3139 ㄹ
			"ㅁ", // 0x3141 ㅁ    
			"ㅂ", // 0x3142 ㅂ 
			"ㅃ", // 0x3143 ㅂㅂ 
			"ㅅ", // 0x3145 ㅅ 
			"ㅆ", // 0x3146 ㅅㅅ 
			"ㅇ", // 0x3147 ㅇ 
			"ㅈ", // 0x3148 ㅈ 
			"ㅉ", // 0x3149 ㅈㅈ
			"ㅊ", // 0x314a ㅊ
			"ㅋ", // 0x314b ㅋ
			"ㅌ", // 0x314c ㅌ
			"ㅍ", // 0x314d ㅍ
			"ㅎ"};// 0x314e ㅎ

	private static final String[] vowelCharacters = {
			"ㅏ",  // 0x314f ㅏ 0
			"ㅐ",  // 0x3150 ㅐ 1
			"ㅑ",  // 0x3151 ㅑ 2
			"ㅒ",  // 0x3152 ㅒ 3
			"ㅓ",  // 0x3153 ㅓ 4
			"ㅔ",  // 0x3154 ㅔ 5
			"ㅕ",  // 0x3155 ㅕ 6 
			"ㅖ",  // 0x3156 ㅖ 7 
			"ㅗ",  // 0x3157 ㅗ 8 
			"ㅗㅏ", // 0x3157 0x314f ㅘ 9 
			"ㅗㅐ", // 0x3157 0x3150 ㅙ 10 
			"ㅗㅣ", // 0x3157 0x3163 ㅚ 11 
			"ㅛ",  // 0x315b ㅛ 12 
			"ㅜ",  // 0x315c ㅜ 13 
			"ㅜㅓ", // 0x315c 0x3153 ㅝ 14 
			"ㅜㅔ", // 0x315c 0x3154 ㅞ 15 
			"ㅜㅣ", // 0x315c 0x3163 ㅟ 16 
			"ㅠ",  // 0x3160 ㅠ 17
			"ㅡ",  // 0x3161 ㅡ 18
			"ㅡㅣ", // 0x3161 0x3163 ㅢ 19
			"ㅣ"}; // 0x3163 ㅣ 20

	// diphthongs are treated as vowels//복모음 리스트 
	private static final TreeSet<String> listDiphthongs = new TreeSet<String>();

	private static final TreeSet<String> listVowels;    

	private static final String[] tailCharacters = {
			"ㄱ",      // 0x3131 ㄱ 0
			"ㄲ",      // 0x3132 ㄱㄱ 1
			"ㄱㅅ",     // 0x3131 0x3145 ㄳ 2
			"ㄴ",      // 0x3134 ㄴ 3
			"ㄴㅈ",     // 0x3134 0x3148 ㄵ 4
			"ㄴㅎ",     // 0x3134 0x314e ㄶ 5
			"ㄷ",      // 0x3137 ㄷ 6
			"ㄹ",      // 0x3139 ㄹ 7
			"ㄹㄱ",     // 0x3139 0x3131 ㄺ 8
			"ㄹㅁ",     // 0x3139 0x3141 ㄻ 9
			"ㄹㅂ",     // 0x3139 0x3142 ㄼ 10
			"ㄹㅅ",     // 0x3139 0x3145 ㄽ 11
			"ㄹㅌ",     // 0x3139 0x314c ㄾ 12
			"ㄹㅍ",     // 0x3139 0x314d ㄿ 13
			"ㄹㅎ",     // 0x3139 0x314e ㅀ 14
			"ㅁ",      // 0x3141 ㅁ 15
			"ㅂ",      // 0x3142 ㅂ 16
			"ㅂㅅ",     // 0x3142 0x3145 ㅄ 17
			"ㅅ",      // 0x3145 ㅅ 18
			"ㅆ",      // 0x3146 ㅅㅅ 19
			"ㅇ",      // 0x3147 ㅇ 20
			"ㅈ",      // 0x3148 ㅈ 21
			"ㅊ",      // 0x314a ㅊ 22
			"ㅋ",      // 0x314b ㅋ 23
			"ㅌ",      // 0x314c ㅌ 24
			"ㅍ",      // 0x314d ㅍ 25
			"ㅎ"};     // 0x314e ㅎ 26

	/**
	 * Two-letter tails such as "ㄱㅅ". getTail checks these before falling back to a single letter.
	 */
	private static final TreeSet<String> listDoubledTail;

	static {

		// Only two-letter entries go in here. getVowel uses the set to prefer a compound vowel
		// over its first letter.
		for (String tail : vowelCharacters) {
			if (tail.length() == 2) {
				listDiphthongs.add(tail);
			}
		}

		listVowels = new TreeSet<String>();

		for (String tail : vowelCharacters) {
			if (tail.length() == 1) {
				listVowels.add(tail);
			}
		}

		listDoubledTail = new TreeSet<String>();

		for (String tail : tailCharacters) {
			if (tail.length() == 2) {
				listDoubledTail.add(tail);
			}
		}

	}

	// Korean hieroglyph list 
	private static final char START_HANGUL_HIEROGLYPH = 0xAC00; // start of Korean hieroglyphs list

	/**
	 * Range of precomposed syllables, from 가 to 힣.
	 */
	public static boolean isHangulHieroglyph(int character) {
		return (character >= 0xAC00 && character <= 0xD7A3);
	}

	/**
	 * Range of compatibility jamo, covering both consonants and vowels.
	 */
	public static boolean isHangulLetter(int character) {
		return (character >= 0x3131 && character <= 0x3163);
	}

	// a syllable block spans 28 tail positions (including "no tail"), a lead spans 21 * 28 = 588 blocks
	public static String convertToChars(char hieroglyph) {
		int t,v,l;
		// A value of -1 means the syllable has no tail. For 0xAC01 (각), 1 % 28 - 1 = 0 gives tail
		// "ㄱ". For 0xAC00 (가), the value is -1 and no tail is added.
		t = (hieroglyph - START_HANGUL_HIEROGLYPH) % 28 - 1;
		// Removing t keeps the remainder inside the vowel's 28-wide band, even when t is -1.
		v = (hieroglyph - START_HANGUL_HIEROGLYPH - t) % 588
				/ 28 + 1 - 1;  
		l = (hieroglyph - START_HANGUL_HIEROGLYPH) / 588 + 1 -1;

		// Compound vowels and tails come back as two letters, so the result can be up to 5
		// characters, for example "ㄱㅗㅏㄹㄱ".
		return leadCharacters[l] + vowelCharacters[v] + ((t > -1 && t < tailCharacters.length ) ? tailCharacters[t] : "");
	}

	/**
	 * Returns the final jamo of a syllable; for a compound tail this is its second letter. A lone
	 * jamo is returned as is, and any other character gives null.
	 */
	public static Character getLastLetter(Character hieroglyph) {
		Character result = null;
		if (isHangulHieroglyph(hieroglyph)) {
			String hieroglyphAsChars = convertToChars(hieroglyph);
			if (hieroglyphAsChars.length() > 0) {
				result = hieroglyphAsChars.charAt(hieroglyphAsChars.length()-1);
			}
		} else if (isHangulLetter(hieroglyph)) {
			result =  hieroglyph;
		}
		return result;
	}

	private static boolean isVowel(char str) {
		// vowels list: '\u314f'...'\u3163'
		return (str >= '\u314f') && (str <= '\u3163');
	}

	private static boolean isConsonant(char str) {
		// consonants list: '\u3131'...'\u314e'
		return (str >= '\u3131') && (str <= '\u314e');
	}


	/**
	 * Characters that are not jamo, and jamo that don't start a consonant+vowel pair, are copied
	 * through unchanged. Null or empty input is returned as given.
	 */
	public static String convertLettersToHieroglyph(String word) {
		String s = "";
		String result = word;
		if (result != null && result.length() != 0) {
			while (result.length() > 0) {

				char firstChar = result.charAt(0);

				if (!isHangulHieroglyph(firstChar) && !isHangulLetter(firstChar)) {
					result = result.substring(1);
					s += firstChar;
					continue;
				}

				String lead = result.substring(0,1);
				// A compound consonant such as "ㄳ" only ends a syllable, so it is copied through.
				if (!isConsonant(lead.charAt(0)) || getIndex(lead, leadCharacters) < 0) {
					result = result.substring(1);
					s += lead;

					continue;
				}

				String vowel = getVowel(result);
				if (vowel.equals("") || !isVowel(vowel.charAt(0))) {
					result = result.substring(1);
					s += lead;
					continue;
				}

				String tail = getTail(result, vowel);

				int l,v,t;
				l = getIndex(lead, leadCharacters) + 1;
				// A single vowel letter, compound ones such as "ㅘ" included, is indexed by its code.
				v = (vowel.length() == 1 ? vowel.charAt(0) - '\u314f' : getIndex(vowel , vowelCharacters)) + 1;
				t = getIndex(tail, tailCharacters) + 1;

				// An empty tail gives getIndex -1, so t is 0, the "no tail" slot. For example,
				// "ㄱㅏ" gives l=1, v=1, t=0, which yields 0xAC00 (가).
				int hangul = START_HANGUL_HIEROGLYPH + ((v - 1) * 28 + t)	+(l - 1) * 588;

				char resultChar = (char) hangul;

				// Consumes exactly the letters folded into this syllable; the rest is processed on
				// the next pass.
				result = result.substring(lead.length() + vowel.length() + tail.length());

				s += resultChar;

				continue;
			}
			result = s;
		}
		return result;
	}

	/**
	 * Returns -1 for an empty string or for a string not found in the array.
	 */
	private static int getIndex(String s, String arr[]) {
		int result = -1;
		if (s.length() != 0) {
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].equals(s)) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Takes the vowel that follows the lead at index 0. The two-letter form wins when it is a
	 * known compound vowel. Returns "" if nothing follows the lead.
	 */
	private static String getVowel(String result) {
		boolean isDiphtong = false;
		if (result.length() > 2) {
			String tmp = result.substring(1, 3);
			if (listDiphthongs.contains(tmp)) {
				isDiphtong = true;
			}
		}

		String vowel = "";
		if (result.length() > 1) {
			if (isDiphtong) {
				vowel = result.substring(1, 3);
			} else {
				vowel = result.substring(1, 2);
			}
		}
		return vowel;
	}


	private static String getTail(String result, String vowel) {
		String tail = "";

		int vowelLength = vowel.length();
		if (vowelLength > 0) {

			boolean isTailDoubled = false;

			if (result.length() > vowelLength + 2) {
				String tmpStr = result.substring(vowelLength + 1, vowelLength + 3);
				if (listDoubledTail.contains(tmpStr)) {
					isTailDoubled = true;
				}
			}

			if (result.length() > vowelLength + 1) {
				if (isTailDoubled) {
					tail = result.substring(vowelLength + 1, vowelLength + 3);
				} else {
					tail = result.substring(vowelLength + 1, vowelLength + 2);
				}        		

				// A letter that is not a valid tail, such as "ㄸ", is discarded.
				for (int i = 0; i < tailCharacters.length; i++) {
					if (tail.equals(tailCharacters[i])) {
						break;
					}
					if (i == tailCharacters.length - 1) {
						tail = "";
					}
				}
			}

			// If a vowel follows the tail, the tail's last consonant starts the next syllable
			// instead. A compound tail keeps only its first letter, and a single tail is dropped.
			// For example, "ㄱㅏㄴㅏ" becomes 가나, not 간 followed by ㅏ.
			boolean isTailPartVowel = false;

			if (result.length() > vowel.length() + 1 + tail.length()) {
				isTailPartVowel = listVowels.contains(result.substring(vowel.length() + 1 + tail.length(), vowel.length() + 2 + tail.length()));
			}

			if (isTailPartVowel) {
				tail = (tail.length() == 2) ? tail.substring(0, 1) : ""; 
			}

		}

		return tail;
	}

}
