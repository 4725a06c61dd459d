/*
 * Drives key resizing and word suggestions for a resizable Android keyboard. On first use,
 * maybeInitKeyRows groups the keyboard's keys into Rows of KeyWrappers by their y coordinate and
 * caches the wrappers by lower-cased code; later calls only refresh min/max widths when
 * settingsVersion has changed. resizeKeys marks the likely keys and has the rows resize. Likely
 * keys come from the dictionary connector, from a similar word, and from a just-deleted key with
 * its neighbours. getWords and getSimilarWords either query the connector directly or run
 * NearbyKeyCorrector, which tries neighbour-key variants of the first two typed characters within
 * a 100 ms budget.
 */
package com.zalnevik.core;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import com.zalnevik.core.connectors.DictionaryConnectorManager;
import com.zalnevik.core.connectors.IDictionaryConnector;
import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resizes keys, processes language settings changes.
 */
public class Engine {
	private static final Logger logger = Logger.getLogger("Engine");
	/**
	 * Never null after construction, because a default Options is built from the context when none
	 * is given.
	 */
	private Options options;
	private Context context;
	
	/**
	 * Set to null by destroy, so no method that delegates to it may be called afterwards.
	 */
	private DictionaryConnectorManager connectorManager;
	/**
	 * One corrector per engine keeps its candidate list between calls, so typing more letters of
	 * the same word filters the existing results instead of querying again.
	 */
	private NearbyKeyCorrector nearbyKeyCorrector = new NearbyKeyCorrector();
	private WordRecordFrequencyComparator frequencyComparator = new WordRecordFrequencyComparator();
	
	/**
	 * Bumped by processButtonOptionsChanged; each keyboard stores the version its wrappers were
	 * built with, so stale min/max widths are detected lazily.
	 */
	private int settingsVersion = 0;

	/**
	 * The deleted char and keyboard of the previous resizeKeys call, compared on the next call to
	 * decide whether to keep key widths after a one-letter word is deleted.
	 */
	private Character lastDeletedChar = null;
	private Keyboard lastKeyboard = null;

	public Engine(Context context, Options options) {
		logger.info("Engine<init> this: {0}", this);
		this.options = options == null ? new Options(context) : options;
		this.context = context;
		this.connectorManager = new DictionaryConnectorManager(this, context);
	}

	/**
	 * @return true if the keyboard is resizable and its key rows are ready
	 */
	private boolean maybeInitKeyRows(Keyboard keyboard) {
		logger.debug("maybeInitKeyRows() keyboard: {0}", keyboard);
		if (!(keyboard instanceof IResizableKeyboard)) {
			return false;
		}
		IResizableKeyboard resizableKeyboard = (IResizableKeyboard) keyboard;
		logger.debug("maybeInitKeyRows() isResizable(): {0}", resizableKeyboard.isResizable());
		if (!resizableKeyboard.isResizable()) {
			return false;
		}
		// Rows are built once per keyboard object and stored on it, so later calls skip the scan.
		if (resizableKeyboard.getKeyRows() == null) {
			// initialize keys
			ArrayList<Character> resizableChars = new ArrayList<Character>();
			ArrayList<Row> rows = new ArrayList<Row>();
			Map<Integer, KeyWrapper> keyWrapperCache = new HashMap<Integer, KeyWrapper>();
			int maxRowWidth = 0;
			int rowWidth = 0;
			// Keys must arrive sorted by y: a key above the current row throws, and a lower key
			// starts a new row; for example y values 0,0,50,50,100 give rows 0,0,1,1,2 with key
			// indexes 0,1,0,1,0.
			List<Keyboard.Key> keys = resizableKeyboard.getKeys();
			int rowIndex = 0;
			int keyIndex = 0;
			int y = 0; 
			rows.add(new Row(rowIndex));
			for (Keyboard.Key key : keys) {
				if (key.y < y) {
					throw new IllegalStateException("unexpected y of key with code " + key.codes[0] + ": " + key.y + ", expected value >= " + y);
				}
				// Closing the previous row: its summed initial width competes for the maximum
				// before the counters restart.
				if (key.y > y) {
					y = key.y;
					rowIndex++;
					rows.add(new Row(rowIndex));
					if (maxRowWidth < rowWidth) {						
						maxRowWidth = rowWidth;
					}
					rowWidth = 0;
					keyIndex = 0;
				}
				
				boolean resizable = isKeyResizable(key);
				if (resizable) {
					resizableChars.add((char) key.codes[0]);
				}
				KeyWrapper keyWrapper = new KeyWrapper(key, rowIndex, keyIndex, resizable, this);
				rows.get(rowIndex).add(keyWrapper);
				// The cache is keyed by the lower-cased first code, so if two keys share that code
				// the later one wins.
				keyWrapperCache.put(keyWrapper.getLowerCaseChar(), keyWrapper);
				rowWidth += keyWrapper.getInitialWidth();
				keyIndex++;
			}
	
			// The last row never hits the new-row branch, so its width is compared here.
			if (maxRowWidth < rowWidth) {						
				maxRowWidth = rowWidth;
			}
			// Every row gets the widest row's total initial width as its target width.
			for (Row row : rows) {
				row.setWidth(maxRowWidth);
			}
			resizableKeyboard.setKeyRows(rows);
			resizableKeyboard.setKeyWrapperCache(keyWrapperCache);
			resizableKeyboard.setSettingsVersion(settingsVersion);
		} else if (resizableKeyboard.getSettingsVersion() != settingsVersion) {
			logger.debug("Updating key wrappers according to new settings");
			// update key wrappers
			for (Row row : resizableKeyboard.getKeyRows()) {
				for (KeyWrapper key : row.getKeys()) {
					key.initWidthes(this);
				}
			}
			resizableKeyboard.setSettingsVersion(settingsVersion);
		}
		return true;
	}
	
	public void processWordAccepted(CharSequence word, Keyboard keyboard, boolean focusLost) {
		logger.debug("processWordAccepted() {0}, focusLost: {1}", word, focusLost);
		
		// Words are learned only while a resizable keyboard is active; this also builds its rows
		// if needed.
		if (!maybeInitKeyRows(keyboard)) {
			return;
		}
		
		// After focus loss, unknown words shorter than 4 characters are not learned; "ab" is
		// dropped, "abcd" is added.
		if (focusLost && !isValidWord(word.toString()) && word.length() < 4) {
			// let's not bloat the dictionary
			return;
		}
		
		IDictionaryConnector connector = connectorManager.getConnector();
		String lowerCased = word.toString().toLowerCase();
		// Known words get their frequency raised, new ones start at frequency 1, always in lower
		// case.
		if (connector.isValidWord(lowerCased)) {
			connector.increaseFrequency(lowerCased);
		} else {
			connector.addWord(lowerCased, 1);
		}
	}
	
	public boolean isValidWord(String word) {
		return connectorManager.getConnector().isValidWord(word);
	}
	
	/**
	 * Returns all matching words and probable similar words based on nearby key hit likelyhood.
	 * 
	 * @param allowDuplicates
	 * @param sortByFrequency if true, sort words by frequency
	 * @return all words matching prefix + similar words
	 */
	public List<WordRecord> getWords(String prefix, boolean allowDuplicates, boolean sortByFrequency, boolean allowSimilar, Keyboard keyboard) {
		
		List<WordRecord> words;
		
		// Plain prefix lookup is used unless similar words are wanted, nearby-button typing is on
		// and the keyboard is resizable.
		if (!allowSimilar || !options.isNearbyButtonsTypingEnabled() ||
				!(keyboard instanceof IResizableKeyboard) ||
				!((IResizableKeyboard) keyboard).isResizable()) {
			words = connectorManager.getConnector().getWords(prefix);
		} else {
			if (keyboard == null) {
				throw new IllegalArgumentException("keyboard is null");
			}
			// setPrefix runs unconditionally and, for a new word, processes head 0; the loop then
			// adds more heads until 100 ms have passed, and heads left over are picked up by a
			// later call for the same word.
			long started = System.currentTimeMillis();
			nearbyKeyCorrector.setPrefix(prefix, (IResizableKeyboard) keyboard);
			long timeout = CoreConfig.TIME_TO_SEARCH_SIMILAR_WORDS;
			long spent = System.currentTimeMillis() - started;
			
			while (spent < timeout && nearbyKeyCorrector.hasMoreHeads()) {
				nearbyKeyCorrector.processNextHead();
				spent = System.currentTimeMillis() - started;
			}
			// The corrector's own list is returned, so the in-place sort below also reorders the
			// corrector's candidates; filter does not depend on their order.
			words = nearbyKeyCorrector.getWords();
		}
		
		if (!allowDuplicates) {
			CoreUtils.removeDuplicateWords(words);
		}
		if (sortByFrequency) {
			Collections.sort(words, new WordRecordFrequencyComparator());
		}
		return words;
	}

	public WordRecord[] getMatchingWords(String prefix) {
		return connectorManager.getConnector().getMatchingWords(prefix, true);
	}
	
	public WordRecord[] getSimilarWords(String prefix, Keyboard keyboard) {
		long start = System.currentTimeMillis();
		WordRecord[] similarWords;
		
		// Same choice as getWords, but the corrector's words are copied before sorting so its list
		// keeps its order.
		if (options.isNearbyButtonsTypingEnabled() && 
				keyboard instanceof IResizableKeyboard &&
				((IResizableKeyboard) keyboard).isResizable()) {
						
			nearbyKeyCorrector.setPrefix(prefix, (IResizableKeyboard) keyboard);
			long timeout = CoreConfig.TIME_TO_SEARCH_SIMILAR_WORDS;
			long spent = System.currentTimeMillis() - start;
			
			while (spent < timeout && nearbyKeyCorrector.hasMoreHeads()) {
				nearbyKeyCorrector.processNextHead();
				spent = System.currentTimeMillis() - start;
			}
	
			ArrayList<WordRecord> sortedWords = new ArrayList<WordRecord>(nearbyKeyCorrector.getWords());
			Collections.sort(sortedWords, frequencyComparator);
			similarWords = sortedWords.toArray(new WordRecord[sortedWords.size()]);
		} else {
			similarWords = getMatchingWords(prefix);
		}
		
		logger.debug("getSimilarWords() similar word count: {0}", similarWords.length);
		logger.debug("getSimilarWords() time: {0}", System.currentTimeMillis() - start);
		return similarWords;
	}
	
	/** @return true if resize was performed */
	public boolean resizeKeys(String word, List<String> similarWords, Character deletedChar, Keyboard keyboard) {
		// Even for a non-resizable keyboard, the deleted char and keyboard are recorded, so the
		// next call compares against the latest state.
		if (!maybeInitKeyRows(keyboard)) {
			lastDeletedChar = deletedChar;
			lastKeyboard = keyboard;
			return false;
		}
		
		logger.debug("resizeKeys() text: {0}, deleted char: {1}", word, deletedChar);
		long start = System.currentTimeMillis();

		word = word.toLowerCase();

		// if user has just deleted one-character word (e.g. word became empty) and we know which char was deleted
		// preserve char expand state to maintain the consistency
		// this is not a complete solution, but it covers the majority of cases
		boolean preserveKeyWidthes = (word == null || word.trim().length() == 0) &&
				keyboard == lastKeyboard && lastDeletedChar == null && deletedChar != null;

		IResizableKeyboard resizableKeyboard = (IResizableKeyboard) keyboard;
		List<Row> rows = resizableKeyboard.getKeyRows();
		List<KeyWrapper> likelyChars;
		logger.debug("resizeKeys() preserveKeyWidthes: {0}", preserveKeyWidthes);
		
		// With nothing typed there are no likely keys, unless the widths are to be preserved.
		boolean empty = word == null || word.trim().length() == 0;
		if (empty) {
			likelyChars = new ArrayList<KeyWrapper>();
		} else {
			// preserve real keys
			IDictionaryConnector provider = connectorManager.getConnector();
			// The connector's characters for the current word become the likely keys; characters
			// with no key in the cache are dropped by toKeyWrappers.
			List<Character> realChars = provider.getChars(word);
			likelyChars = toKeyWrappers(resizableKeyboard, realChars);

			// If fewer than three keys are likely, the keys of the first similar word that yields
			// any characters are added as well.
			if ((options.isInvisibleButtonTypingEnabled() || options.isProbableButtonTypingEnabled())
					&& similarWords != null && similarWords.size() > 0 && likelyChars.size() < 3) {
				// preserve probable keys
				outerLoop:
				for (String similarWord : similarWords) {
					List<Character> chars = provider.getChars(similarWord);
					if (chars.size() > 0) {
						likelyChars.addAll(toKeyWrappers(resizableKeyboard, chars));
						break outerLoop;
					}
				}
			}
		}
		logger.debug("resizeKeys() before deleted char time: {0}", System.currentTimeMillis() - start);
		
		// The deleted key goes first, then its left and right neighbours in the same row;
		// remove-then-insert avoids duplicates, because equality is by key code. For example,
		// deleting 'w' in a row q w e makes the list start w, q, e.
		if (deletedChar != null) {
			// preserve deleted key and its' neighbors
			KeyWrapper key = findKeyWrapper(resizableKeyboard, (char) deletedChar);
			if (key != null) {
				KeyWrapper left = findKeyWrapper(rows, key.getRow(), key.getIndex() - 1);
				KeyWrapper right = findKeyWrapper(rows, key.getRow(), key.getIndex() + 1);
				int i = 0;
				likelyChars.remove(key);
				likelyChars.add(i++, key);
				if (left != null) {
					likelyChars.remove(left);
					likelyChars.add(i++, left);
				}
				if (right != null) {
					likelyChars.remove(right);
					likelyChars.add(i++, right);
				}
			}
		}
		
		logger.debug("resizeKeys() before doResize() time: {0}", System.currentTimeMillis() - start);
		// A null list widens every resizable key. Otherwise only the listed keys widen, so an
		// emptied word with preserved widths keeps just the deleted key and its neighbours wide.
		if (preserveKeyWidthes || !empty) {
			doResize(rows, likelyChars);
		} else {
			doResize(rows, null);
		}

		boolean modified = false;
		
		// method must return true if any button width changes were made
		// we can't rely on button width changes as user may choose to lock button widths
		// so let's make each key remember the fact that it was modified
		
		for (Row row : rows) {
			if (row.isModified()) {
				modified = true;
				break;
			}
		}
		
		logger.debug("resizeKeys() time: {0}", System.currentTimeMillis() - start);
		// Recorded only after a full pass, for the preserveKeyWidthes check of the next call.
		lastDeletedChar = deletedChar;
		lastKeyboard = keyboard;
		return modified;
	}
	
	/**
	 * Change current language
	 */
	public void setLanguage(String language) {
		if (language == null) {
			throw new IllegalArgumentException("language is null");
		}
		connectorManager.changeLanguage(language);
	}

	private void doResize(List<Row> rows, List<KeyWrapper> likelyChars) {
		
		// A null list means every resizable key is likely. Otherwise all resizable keys are
		// cleared first and then only the listed keys are set likely.
		boolean expandAll = likelyChars == null;
		
		for (Row row : rows) {
			for (int i = 0; i < row.size(); i++) {
				KeyWrapper key = row.get(i);
				if (key.isResizable()) {
					key.setLikely(expandAll);
				}
			}
		}
	
		if (!expandAll) {
			for (KeyWrapper likelyKey : likelyChars) {
				likelyKey.setLikely(true);
			}
		}
		
		boolean perButtonResize = canResizeButtons();
		// Only the first three rows are resized, so the keyboard must have at least three rows.
		for (int i = 0; i < 3; i++) {
			rows.get(i).resize(perButtonResize, options);
		}
	}
 
	/**
	 * Returns null for an index past either end of the row, so edge keys get no neighbour;
	 * rowIndex itself must be valid.
	 */
	private KeyWrapper findKeyWrapper(List<Row> rows, int rowIndex, int keyIndex) {
		Row row = rows.get(rowIndex);
		if (keyIndex >= row.size() || keyIndex < 0) {
			return null;
		}
		return row.get(keyIndex);
	}
	
	@OptimizedForPerformance
	private KeyWrapper findKeyWrapper(IResizableKeyboard keyboard, char ch) {
		// Constant-time lookup by lower-cased code; returns null when no key has that code.
		return keyboard.getKeyWrapperCache().get((int) Character.toLowerCase(ch));
	}
	
	/**
	 * Scans every key and matches by code, or when the key's lower-cased popup characters contain
	 * ch; negative codes are skipped. The result holds ch, then the codes of its left and right
	 * neighbours (null at row edges), for example 'e' in q w e r gives [e, w, r]; there is no
	 * break, so a later match overwrites an earlier one.
	 */
	private Character[] findKeyAndNeighbors(List<Row> rows, char ch) {
		Character[] chars = new Character[3];
		for (Row row : rows) {
			List<KeyWrapper> keyWrappers = row.getKeys();
			for (KeyWrapper keyWrapper : keyWrappers) {
				int candidate = keyWrapper.getKey().codes[0];
				if (candidate < 0) {
					continue;
				}
				CharSequence popupCharacters = keyWrapper.getKey().popupCharacters;
				if (Character.toLowerCase(ch) == Character.toLowerCase(candidate) ||
					popupCharacters != null && popupCharacters.length() > 0 &&
						popupCharacters.toString().toLowerCase().contains(new String(new char[] {ch}))) {

					// return given character and its neighbours
					chars[0] = ch;
					int keyIndex = keyWrapper.getIndex();
					if (keyIndex > 0) {
						// getIndex is the key's position in the row list, because wrappers are
						// added to rows in construction order.
						chars[1] = (char) keyWrappers.get(keyIndex - 1).getKey().codes[0];
					}
					if (keyIndex + 1 < keyWrappers.size()) {
						chars[2] = (char) keyWrappers.get(keyIndex + 1).getKey().codes[0];
					}
				}
			}
		}
		logger.debug("findKeyAndNeighbors() {0} > {1}", ch, Arrays.toString(chars));
		return chars;
	}
	
	@OptimizedForPerformance
	private List<KeyWrapper> toKeyWrappers(IResizableKeyboard keyboard, List<Character> characters) {
		long started = System.currentTimeMillis();
		// Keeps the order of the characters and skips those without a key.
		List<KeyWrapper> keys = new ArrayList<KeyWrapper>(characters.size());
		for (Character character : characters) {
			KeyWrapper key = findKeyWrapper(keyboard, character);
			if (key != null) {
				keys.add(key);
			}
		}
		logger.debug("toKeyWrappers() time: {0}", System.currentTimeMillis() - started);
		return keys;
	}

	boolean isKeyResizable(Keyboard.Key key) {
		// binarySearch needs NOT_RESIZABLE_KEY_CODES sorted in ascending order; a negative result
		// means the code is absent, so the key can resize.
		return Arrays.binarySearch(CoreConfig.NOT_RESIZABLE_KEY_CODES, key.codes[0]) < 0;
	}
	
	private boolean canResizeButtons() {
		// The current orientation decides whether the portrait or the landscape option applies.
		boolean landscape = CoreUtils.isLandscapeOrientation(context);
		boolean canResize = landscape ? options.canResizeInLandscapeMode() : options.canResizeInPortraitMode();
		return canResize;
	}

	public Options getOptions() {
		return options;
	}

	public void processButtonOptionsChanged() {
		// Keyboards are not touched here; each one refreshes its widths the next time
		// maybeInitKeyRows sees it.
		settingsVersion++;
	}

	public void processDictionaryOptionsChanged() {
		connectorManager.updateConnector();
	}
	
	public void destroy() {
		// The connector is stopped before it is destroyed.
		connectorManager.getConnector().stop();
		connectorManager.getConnector().destroy();
		connectorManager = null;
	}

	public List<String> getLanguagesWithNewWords() {
		return connectorManager.getLanguagesWithNewWords();
	}

	public void acceptNewWord(String word, String language) {
		connectorManager.acceptNewWord(word, language);
	}

	public void rejectNewWord(String word, String language) {
		connectorManager.rejectNewWord(word, language);
	}

	public List<String> getNewWords(String language) {
		return connectorManager.getNewWords(language);
	}

	/**
	 * Keeps candidates for the current prefix. Nine heads each combine the first two typed
	 * characters with, in place of either one, the key to its left or right. Each head queries
	 * two-letter matches and filters them against the rest of the text.
	 */
	private class NearbyKeyCorrector {
		private final Logger logger = Logger.getLogger("Engine.NearbyKeyCorrector");
		
		/**
		 * Starts empty, so the first setPrefix always takes the new-word path.
		 */
		private String text = "";
		private IResizableKeyboard keyboard = null;
		
		private List<WordRecord> words = new ArrayList<WordRecord>();
		/**
		 * Entry i holds the key found for text character i, and the two lists below hold that
		 * key's left and right neighbours, or null.
		 */
		private List<Character> realChars = new ArrayList<Character>();
		private List<Character> leftChars = new ArrayList<Character>();
		private List<Character> rightChars = new ArrayList<Character>();
		
		// bitset size is the size of nearby key powerset - head, left, right, left-left, ...
		private BitSet heads = new BitSet(9);
		
		private void setPrefix(String text, IResizableKeyboard keyboard) {
			text = text.toLowerCase();
			logger.debug("setPrefix() {0} > {1}", this.text, text);
			long started = System.currentTimeMillis();
			this.keyboard = keyboard;
			// Extending the text only computes the new positions and filters the existing words;
			// heads are not reset, so unprocessed heads later run against the longer text. For
			// example, "th" to "the" extends, but "the" to "tha" restarts.
			if (text.startsWith(this.text) && text.length() > this.text.length()) {
				// continue adding letters
				logger.debug("setPrefix() more typing arrived");
				updateChars(this.text, text, keyboard);
				filter(words, this.text, text);
				this.text = text;
			} else {
				// completely new
				logger.debug("setPrefix() new word arrived");
				updateChars("", text, keyboard);
				this.text = text;
				words = new ArrayList<WordRecord>();
				// Restarting processes head 0 at once, which reads index 1, so the text must have
				// at least two characters.
				init();
			}
			logger.debug("setPrefix() done in {0}", System.currentTimeMillis() - started);
		}
		
		private void updateChars(String oldText, String newText, IResizableKeyboard keyboard) {
			int i = oldText.length();
			// When starting from an empty old text all lists are cleared; otherwise new entries
			// are appended at index i, which equals the current size.
			if (i == 0) {
				realChars.clear();
				leftChars.clear();
				rightChars.clear();
			}
			for (; i < newText.length(); i++) {
				char ch = newText.charAt(i);
				Character[] chars = findKeyAndNeighbors(keyboard.getKeyRows(), ch);
				realChars.add(i, verifyCharacter(chars[0]));
				leftChars.add(i, verifyCharacter(chars[1]));
				rightChars.add(i, verifyCharacter(chars[2]));
			}
		}
		
		private Character verifyCharacter(Character character) {
			return character;
		}
		
		private void init() {
			words = new ArrayList<WordRecord>();
			heads.clear();
			processHead(0);
		}
		
		/**
		 * At each new position, a word stays if its character is the typed one, stays with lower
		 * frequency if it is a neighbour, and is removed if it is too short or anything else. For
		 * example, with 'h' typed and neighbours 'g' and 'j', "the" stays, "tje" stays weakened,
		 * and "toe" goes.
		 */
		private void filter(List<WordRecord> words, String oldText, String newText) {
			for (int i = oldText.length(); i < newText.length(); i++) {
				int j = 0;
				while (j < words.size()) {
					WordRecord word = words.get(j);
					if (word.word.length() <= i) {
						words.remove(j);
						continue;
					}
					Character ch = word.word.charAt(i);
					if (ch.equals(realChars.get(i))) {
						j++;
						continue;
					}
					if (ch.equals(leftChars.get(i)) ||
							ch.equals(rightChars.get(i))) {
						decreaseFrequency(word);
						j++;
						continue;
					}
					words.remove(j);
				}
			}
		}
		
		private void processHead(int head) {
			// Each head is processed at most once per word.
			assert !heads.get(head);
			long started = System.currentTimeMillis();
			
			String headPrefix = getHeadPrefix(head);
			logger.debug("processHead() head #{0} {1}", head, headPrefix);
			if (headPrefix != null) {
				// Copied into an ArrayList so filter can remove entries. Filtering from position 0
				// also checks the two head letters, so a head built from two neighbours weakens
				// its words twice.
				List<WordRecord> newWords = new ArrayList<WordRecord>(Arrays.asList(getMatchingWords(headPrefix)));
				filter(newWords, "", text);
				logger.debug("processHead() adding {0} words to {1}", newWords.size(), words.size());
				words.addAll(newWords);
			}
			// Marked even when a neighbour is missing, so hasMoreHeads still runs out after nine
			// heads.
			heads.set(head);
			
			logger.debug("processHead() time: {0}", System.currentTimeMillis() - started);
		}
		
		/**
		 * Head 0 uses both typed keys, heads 1-2 swap the first key for its left or right
		 * neighbour, heads 3-4 swap the second, and heads 5-8 swap both.
		 */
		private String getHeadPrefix(int head) {
			String headPrefix = null;
			switch (head) {
				case 0:
					headPrefix = tryBuildString(realChars.get(0), realChars.get(1));
					break;
				case 1:
					headPrefix = tryBuildString(leftChars.get(0), realChars.get(1));
					break;
				case 2:
					headPrefix = tryBuildString(rightChars.get(0), realChars.get(1));
					break;
				case 3:
					headPrefix = tryBuildString(realChars.get(0), leftChars.get(1));
					break;
				case 4:
					headPrefix = tryBuildString(realChars.get(0), rightChars.get(1));
					break;
				case 5:
					headPrefix = tryBuildString(leftChars.get(0), leftChars.get(1));
					break;
				case 6:
					headPrefix = tryBuildString(leftChars.get(0), rightChars.get(1));
					break;
				case 7:
					headPrefix = tryBuildString(rightChars.get(0), leftChars.get(1));
					break;
				case 8:
					headPrefix = tryBuildString(rightChars.get(0), rightChars.get(1));
					break;
				default:
					throw new IllegalArgumentException("invalid head index: " + head);
			}
			return headPrefix;
		}
		
		/**
		 * Returns null when either character is missing, for example a left neighbour of the first
		 * key in a row.
		 */
		private String tryBuildString(Character c0, Character c1) {
			c0 = verifyCharacter(c0);
			c1 = verifyCharacter(c1);
			String s = null;
			if (c0 != null && c1 != null) {
				s = c0.toString() + c1;
			}
			return s;
		}
		
		boolean hasMoreHeads() {
			int nextClearBit = heads.nextClearBit(0);
			// nextClearBit returns 9 once bits 0 to 8 are all set.
			return nextClearBit >= 0 && nextClearBit < 9;
		}
		
		void processNextHead() {
			int nextClearBit = heads.nextClearBit(0);
			logger.debug("processNextHead() {0}", nextClearBit);
			processHead(nextClearBit);
		}
		
		List<WordRecord> getWords() {
			return words;
		}
		
		/**
		 * Integer division makes small frequencies stick: 9 becomes 6, while 2 stays 2 because 2/3
		 * is 0.
		 */
		private void decreaseFrequency(WordRecord word) {
			if (word.frequency > 1) {
				// words matched through a neighbouring key lose a third of their frequency, but never drop below 1
				int i = word.frequency / 3;
				word.frequency -= i;
				if (word.frequency < 1) {
					word.frequency = 1;
				}
			}
		}
	}
}
