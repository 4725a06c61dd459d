/*
 * Builds and narrows a list of candidate words for the typed prefix, also allowing that a key next
 * to the intended one was pressed. For each typed character, setPrefix records the character and
 * its left and right neighbours from the key rows. When the new text extends the old one, the
 * current candidates are filtered; for any other change the list is rebuilt from head 0. The nine
 * heads are two-letter prefixes that combine the typed key or a neighbour for each of the first
 * two characters. Callers fetch the remaining heads from the engine one at a time through
 * hasMoreHeads and processNextHead. Each match on a neighbour lowers a word's frequency, read and
 * written through CoreUtils.
 */
package com.zalnevik.core.java;

import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.java.util.logger.ILogger;
import com.zalnevik.core.java.util.logger.SilentLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

/**
 * Collects candidate words for the typed text, also allowing presses on neighboring keys. Narrows
 * the word candidates as more characters are typed, accepting left or right neighbor keys at a
 * lower frequency.
 */
public class NearbyKeyCorrector {
	private final ILogger logger = new SilentLogger();
	
	/**
	 * Lower-cased prefix from the last setPrefix call; it serves as the old text when the next
	 * call extends it.
	 */
	private String text = ""; 
	private List<char[]> words = new ArrayList<char[]>();

	// characters representing each key
	private List<Character> realChars = new ArrayList<Character>();
	/**
	 * Index i matches typed character i; an entry is null when no key or no neighbour was found.
	 */
	private List<Character> leftChars = new ArrayList<Character>();
	private List<Character> rightChars = new ArrayList<Character>();
	
	// a set bit marks a processed head, a clear bit (the default) an unprocessed one
	private BitSet heads = new BitSet(9);

	private IEngine engine;
	
	protected NearbyKeyCorrector(IEngine engine) {
		this.engine = engine;
	}
	
	/**
	 * A new word must have at least two characters, because head 0 reads realChars.get(1) and a
	 * single character makes that list too short.
	 */
	void setPrefix(String text, List<Row> rows) {
		String lowerCaseText = text.toLowerCase();
		logger.debug("setPrefix() {0} > {1}", this.text, lowerCaseText);
		long time = System.currentTimeMillis();
		
		// Typing "ab" then "abc" takes this branch: only 'c' is looked up and candidates are
		// checked at index 2. A deleted or changed character takes the other branch and rebuilds
		// everything.
		if (lowerCaseText.startsWith(this.text) && lowerCaseText.length() > this.text.length()) {
			// more typing arrived
			logger.debug("setPrefix() more typing arrived");

			updateChars(this.text, lowerCaseText, rows);
			filter(words, this.text, lowerCaseText);
			this.text = lowerCaseText;
		}
		else {
			// new word arrived
			logger.debug("setPrefix() new word arrived");

			updateChars("", lowerCaseText, rows);
			this.text = lowerCaseText;
			
			words = new ArrayList<char[]>();
			init();
		}
		logger.debug("setPrefix() done in {0}", (System.currentTimeMillis() - time));
	}

	private void updateChars(String oldText, String newText, List<Row> rows) {
		// updating array of characters
		int i = oldText.length();
		if (i == 0) {
			realChars.clear();
			leftChars.clear();
			rightChars.clear();
		}
		for (;i < newText.length(); ++i) {
			char ch = newText.charAt(i);

			Character[] chars = findKeyAndNeighbors(rows, ch);
			
			realChars.add(i, verifyCharacter(chars[0]));
			leftChars.add(i, verifyCharacter(chars[1]));
			rightChars.add(i, verifyCharacter(chars[2]));
		}
	}

	private void init() {
		words = new ArrayList<char[]>();
		// Marks all nine heads as unprocessed, then fetches only the exact two-letter prefix at
		// once; the other heads wait for processNextHead.
		heads.clear();
		processHead(0);
	}

	/**
	 * Checks every new position i in turn. A word stays if its character at i is the typed key,
	 * stays with lower frequency if it is a left or right neighbour, and is removed otherwise. The
	 * length check runs only on the first pass, against the full new length, so later charAt(i)
	 * calls stay within the word. On removal j is not advanced, because the next word shifts into
	 * slot j.
	 */
	private void filter(List<char[]> words, String oldText, String newText) {
		long time = System.currentTimeMillis();
		
		if (!words.isEmpty()) {
			int minLength = newText.length();

			boolean filterByWordLength = true;
			
			for (int i = oldText.length(); i < newText.length(); ++i) {
				for (int j = 0; j < words.size();) {
					char[] record = words.get(j);
					String word = CoreUtils.getWord(record);
					if (filterByWordLength && word.length() < minLength) {
						words.remove(j);
						continue;
					}
					
					Character ch = word.charAt(i);
					if (ch.equals(realChars.get(i))) {
						++j;
					}
					else if (ch.equals(leftChars.get(i)) || ch.equals(rightChars.get(i))) {
						decreaseFrequency(record);
						++j;
					}
					else {
						words.remove(j);
					}
				}
				filterByWordLength = false;
			}
		}
		logger.debug("filter() '{0}' > '{1}' done in {2}", oldText, newText, System.currentTimeMillis() - time);
	}
	
	/**
	 * Fetches engine matches for the head prefix and copies them, so frequency changes do not
	 * reach the engine's arrays. Heads other than 0 involve a neighbour key, so their words are
	 * always lowered. They are also filtered from index 2 onward when more than two characters are
	 * typed. The head is marked processed even when its prefix is null or no words match, so
	 * hasMoreHeads eventually returns false.
	 */
	private void processHead(int index) {
		assert !heads.get(index);
		long time = System.currentTimeMillis();

		String headText = getHeadPrefix(index);

		logger.debug("processHead() head #{0}: {1}, text: {2}", index, headText, this.text);
		
		if (headText != null) {
			List<char[]> headWords = CoreUtils.copyOfListOfCharArray(engine.getMatchingWords(headText, false));
			
			if (headWords.isEmpty() == false) {
				if (index != 0) {
					if (text.length() > 2)
						filter(headWords, headText, this.text);
					decreaseFrequency(headWords);
				}
				logger.debug("processHead() adding {0} words to {1}", headWords.size(), this.words.size());
				this.words.addAll(headWords);
			}
		}
		heads.set(index);
		
		logger.debug("processHead() time: {0}", System.currentTimeMillis() - time);
	}

	/**
	 * Head 0 uses both typed keys; heads 1 and 2 swap the first for its left or right neighbour;
	 * heads 3 and 4 swap the second; heads 5 to 8 swap both.
	 */
	private String getHeadPrefix(int index) {
		String result;
		
		switch (index) {
		
		case 0: {
			result = tryBuildString(realChars.get(0), realChars.get(1));
			break;
		}
		case 1: {
			result = tryBuildString(leftChars.get(0), realChars.get(1));
			break;
		}
		case 2: {
			result = tryBuildString(rightChars.get(0), realChars.get(1));
			break;
		}

		case 3: {
			result = tryBuildString(realChars.get(0),  leftChars.get(1));
			break;
		}
		case 4: {
			result = tryBuildString(realChars.get(0), rightChars.get(1));
			break;
		}

		case 5: {
			result = tryBuildString(leftChars.get(0), leftChars.get(1));
			break;
		}
		case 6: {
			result = tryBuildString(leftChars.get(0), rightChars.get(1));
			break;
		}
		case 7: {
			result = tryBuildString(rightChars.get(0), leftChars.get(1));
			break;
		}
		case 8: {
			result = tryBuildString(rightChars.get(0), rightChars.get(1));
			break;
		}
		
		default:
			throw new IllegalArgumentException("invalid head index: " + index);
		}
		
		return result;
	}

	/**
	 * Returns null if either character is null, so that head adds no words; for example ('a', 's')
	 * gives "as".
	 */
	private String tryBuildString(Character c1, Character c2) {
		String str = null;
		if (verifyCharacter(c1) != null && verifyCharacter(c2) != null) {
			str = c1.toString() + c2;
		}
		return str;
	}

	/**
	 * nextClearBit returns the first unset index, so this is true while any of heads 0 to 8 is
	 * still unprocessed.
	 */
	boolean hasMoreHeads() {
		int bit = heads.nextClearBit(0);
		return bit >= 0 && bit < 9;
	}

	/**
	 * Call only after hasMoreHeads returns true; with all nine heads done the index is 9, and
	 * getHeadPrefix throws IllegalArgumentException.
	 */
	void processNextHead() {
		int index = heads.nextClearBit(0);
		logger.debug("processNextHead() {0}", index);
		processHead(index);
	}
	
	/**
	 * Returns the live list, so later filtering changes what the caller holds.
	 */
	List<char[]> getWords() {
		return this.words;
	}

	/**
	 * Frequencies above 1 lose a third, rounded down: 10 becomes 7. A frequency of 2 gives a delta
	 * of 0 and stays at 2.
	 */
	private void decreaseFrequency(char[] word) {
		int weight = CoreUtils.getFrequency(word);
		if (weight > 1) {
			int delta = weight / 3;
			CoreUtils.setWordFrequency(word, weight - delta);
			if (weight < 1) {
				CoreUtils.setWordFrequency(word, 1);
			}
		}
	}
	
	private void decreaseFrequency(List<char[]> list) {
		for (char[] word : list) {
			decreaseFrequency(word);
		}
	}
	
	/**
	 * Returns its argument unchanged, so null entries stay null.
	 */
	private Character verifyCharacter(Character character) {
		return character;
	}

	/**
	 * Return key that is located in the zero index and neighbors keys located in indexes 1 and 2.
	 * If some of those keys is missing then null is left there instead. 
	 */
	protected Character[] findKeyAndNeighbors(List<Row> rows, char ch) {
		// Scans every key in every row. Neighbours come from the same row by wrapper index, which
		// KeyboardManager sets to the list position. With several matching keys, the last one sets
		// the typed character and whichever neighbours it has.
		Character[] chars = new Character[3];
		
		for (Row row : rows) {
			List<KeyWrapper> wrappers = row.getKeys();

			for (KeyWrapper wrapper : wrappers) {
				int code = wrapper.getKey().getCode();
				// non-negative codes are printable characters
				if (code >= 0) {
					
					CharSequence popupCharacters = wrapper.getKey().getPopupCharacters();

					// detecting if key contain given character
					if (Character.toLowerCase(ch) == Character.toLowerCase(code) ||
							(popupCharacters != null && popupCharacters.length() > 0 && popupCharacters.toString().toLowerCase().contains(new String(new char[] {ch})))) {
						// Stores the typed character, not the key's code, so a match on a popup
						// character still records what was typed, while the neighbours are those
						// of the key that holds it.
						chars[0] = ch;
						// has left neighbor? 
						int index = wrapper.getIndex();
						if (index > 0) {
							chars[1] = (char)wrappers.get(index - 1).getKey().getCode();
						}
						// has right neighbor?
						if (index + 1 < wrappers.size()) {
							chars[2] = (char)wrappers.get(index + 1).getKey().getCode();
						}
					}
				}
			}
		}

		logger.debug("findKeyAndNeighbors() {0} > {1}", ch, Arrays.toString(chars));
		
		return chars;
	}
}
