/*
 * Drives word suggestion and key resizing on top of an IDictionaryManager, fetching its current
 * connector fresh for each operation. Accepted words are lowercased and then either added to the
 * dictionary or given a higher frequency. Prefix lookups go straight to the connector or, for
 * similar-word search on a resizable keyboard, through a NearbyKeyCorrector limited to a 60 ms
 * budget. resizeKeys marks keys as likely from the connector's next-character list, puts a
 * just-deleted key and its row neighbours first, then resizes rows. The last keyboard, the last
 * deleted char and the landscape flag carry over between calls and shape later results.
 */
package com.zalnevik.core.java;

import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.java.util.logger.ILogger;
import com.zalnevik.core.java.util.logger.SilentLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Engine implements IEngine {

	private final static ILogger logger = new SilentLogger();
	private boolean landscape = false;
	private Character deletedChar = null;
	private Character lastDeletedChar = null;
	protected IResizableKeyboard lastKeyboard = null; // need to use on delete event
	private boolean languageSet = false;
	protected NearbyKeyCorrector nearbyKeyCorrector;
	private IOptions options;
	private FeatureManager featureManager;
	protected IDictionaryManager dictionaryManager;
	private KeyboardManager keyboardManager;

	public Engine(IDictionaryManager dictionaryManager, IOptions options, FeatureManager featureManager) {
		if (options == null) { 
			throw new IllegalArgumentException("options are null");
		}

		logger.info("Engine<init> this: {0}", this);
		// This runs before options and dictionaryManager are assigned, so an override of
		// createNearbyKeyCorrector that reads them sees null.
		nearbyKeyCorrector = createNearbyKeyCorrector();
		this.options = options;
		this.featureManager = featureManager;

		this.dictionaryManager = dictionaryManager;

		keyboardManager = new KeyboardManager(options);
	}

	protected NearbyKeyCorrector createNearbyKeyCorrector() {
		return new NearbyKeyCorrector(this);
	}

	@Override
	public void processWordAccepted(CharSequence word, IResizableKeyboard keyboard, boolean focusLost) {
		logger.debug("processWordAccepted() {0}, focusLost: {1}", word, focusLost);

		// Any whitespace, as in "a b", throws before the dictionary is touched.
		for (int i = 0; i < word.length(); i++) {
			if (Character.isWhitespace(word.charAt(i))) {
				throw new IllegalArgumentException("Can't process word with space character \"" + word + "\"");
			}
		}

		// On a resizable keyboard a word is always stored when focus was not lost. After a focus
		// loss it is stored only if isValidWord accepts it or it has at least 4 characters. For
		// example, an unknown "cat" is skipped after a focus loss, while "cats" is stored.
		if (isResizableKeyboard(keyboard)  && (!focusLost || isValidWord(word.toString().toLowerCase()) || word.length() >= CoreConfig.MIN_WORD_LENGTH_TO_ADD_ON_FOCUS_LOST) ) {
			IDictionaryConnector connector = dictionaryManager.getConnector();
			String lowerCaseWord = word.toString().toLowerCase();
			// A known word gets its frequency raised, and a new word enters with frequency 1, the
			// value of CoreConfig.MIN_FREQUENCY.
			if (connector.isValidWord(lowerCaseWord)) {
				connector.increaseFrequency(lowerCaseWord);
			} else {
				connector.addWord(lowerCaseWord, 1);
			}
		}
	}
	
	@Override
	public boolean isValidWord(String word) {
		// The check short-circuits, so the connector is not queried when CoreUtils.isMultiChars
		// rejects the word.
		return CoreUtils.isMultiChars(word) && dictionaryManager.getConnector().isValidWord(word);
	}

	@Override
	public List<char[]> getMatchingWords(String beginning, boolean shouldBeSorted) {
		return getWords(beginning.toLowerCase(), shouldBeSorted, false, null);
	}
	
	@Override
	public List<char[]> getSimilarWords(String beginning, boolean shouldBeSorted, IResizableKeyboard keyboard) {
		return getWords(beginning.toLowerCase(), shouldBeSorted, true, keyboard);
	}

	private List<char[]> getWords(String beginning, boolean shouldBeSorted, boolean canUseAdvancedSearch, IResizableKeyboard keyboard) {
		logger.debug("getWords() for {0}", beginning);
		List<char[]> result;

		// Advanced search needs three things together: the similar-words entry point,
		// nearby-button typing enabled in options, and a resizable keyboard. Otherwise the
		// connector's plain prefix list is returned.
		if (canUseAdvancedSearch && options.isNearbyButtonsTypingEnabled() && keyboard.isResizable()) {
			if (keyboard == null) {
				throw new IllegalArgumentException("keyboard is null");
			}

			// The corrector is given the prefix and key rows, then expanded one head at a time
			// until it runs out of heads or 60 ms (TIME_TO_SEARCH_SIMILAR_WORDS) pass. getWords
			// then returns whatever was found so far, so the result can be partial.
			long time = System.currentTimeMillis();
			nearbyKeyCorrector.setPrefix(beginning, keyboardManager.getKeyRows(keyboard));

			while ((System.currentTimeMillis() - time) < CoreConfig.TIME_TO_SEARCH_SIMILAR_WORDS && nearbyKeyCorrector.hasMoreHeads()) {
				nearbyKeyCorrector.processNextHead();
			}

			result = nearbyKeyCorrector.getWords();
			logger.debug("getWords() found {0} words", result.size());
		} else {
			IDictionaryConnector connector = dictionaryManager.getConnector();
			result = connector.getWords(beginning);
			logger.debug("getWords() found {0} words", result.size());
		}

		if (shouldBeSorted) {
			// Sorting happens in place, so the connector and the corrector must return a
			// modifiable list when sorting is requested.
			Collections.sort(result, new WordRecordFrequencyComparator());
		}

		return result;
	}

	@Override
	public boolean resizeKeys(String beginning, Character deletedChar, IResizableKeyboard keyboard) {
		boolean modified = false;
		// The value is stored before the keyboard check so that getDeletedChar, which subclasses
		// may override, sees this call's value.
		this.deletedChar = deletedChar;

		if (isResizableKeyboard(keyboard)) {
			logger.debug("resizeKeys() text: {0}, deleted char: {1}", beginning, deletedChar);
			long time = System.currentTimeMillis();

			String lowerCaseText = beginning.toLowerCase();
			// Whitespace-only text such as "  " counts as empty, which leaves no likely chars from
			// the dictionary.
			boolean emptyText = lowerCaseText == null || lowerCaseText.trim().length() == 0;
			// This is computed before lastKeyboard and lastDeletedChar are updated at the end of
			// the method, so it compares against the previous call.
			boolean oneCharWordDeleted = isOneCharWordDeleted(getDeletedChar(), keyboard, emptyText);

			// get key rows
			List<Row> keyRows = keyboardManager.getKeyRows(keyboard);
			logger.debug("resizeKeys() oneCharWordDeleted: {0}", oneCharWordDeleted);

			// for empty text there are no "likely" chars
			List<KeyWrapper> likelyChars = emptyText
					? new ArrayList<KeyWrapper>()
					: toKeyWrappers(keyboard, dictionaryManager.getConnector().getChars(lowerCaseText));
					
			logger.debug("resizeKeys() before deleted char time: {0}", (System.currentTimeMillis() - time));

			// fill deleted char if exists
			if (getDeletedChar() != null) {
				KeyWrapper deletedKeyWrapper = findKeyWrapper(keyboard, (char) getDeletedChar());

				if (deletedKeyWrapper != null) {
					// An index of -1, or one past the end of the row, makes findKeyWrapper return
					// null, so a key at the edge of a row gets only one neighbour.
					KeyWrapper left = findKeyWrapper(keyRows, deletedKeyWrapper.getRow(), deletedKeyWrapper.getIndex() - 1);
					KeyWrapper right = findKeyWrapper(keyRows, deletedKeyWrapper.getRow(), deletedKeyWrapper.getIndex() + 1);

					// The deleted key goes to index 0, then its left and right neighbours follow.
					// Each is removed first so it appears only once. For example, if 's' sits
					// between 'a' and 'd', the list starts s, a, d.
					int j = 0;
					likelyChars.remove(deletedKeyWrapper);
					likelyChars.add(j++, deletedKeyWrapper);
					if (left != null) {
						likelyChars.remove(left);
						likelyChars.add(j++, left);
					}
					if (right != null) {
						likelyChars.remove(right);
						likelyChars.add(j++, right);
					}
				}
			}

			logger.debug("resizeKeys() before doResize() time: {0}", (System.currentTimeMillis() - time));

			// if only one char were there we don't set it as "likely" and
			// so treat it as empty text
			if (oneCharWordDeleted || !emptyText) {
				doResize(keyRows, likelyChars);
			} else {
				doResize(keyRows, null);
			}

			// modified becomes true as soon as any row reports a change. The labelled break leaves
			// only this single loop.
			outerloop:for (Row row : keyRows) {
				if (row.isModified()) {
					modified = true;
					break outerloop;
				}
			}

			logger.debug("resizeKeys() time: {0}", (System.currentTimeMillis() - time));
		}

		// These values are saved for isOneCharWordDeleted on the next call. They are updated even
		// for non-resizable keyboards, so lastKeyboard is always the most recent keyboard passed
		// in.
		lastDeletedChar = deletedChar;
		lastKeyboard = keyboard;
		return modified;
	 }

	protected boolean isOneCharWordDeleted(Character deletedChar, IResizableKeyboard keyboard, boolean emptyText) {
		// This is true only for the first deletion that empties the text on the same keyboard
		// after a call with no deletion. For example, typing "a" stores lastDeletedChar null, so
		// deleting it gives deletedChar 'a' and returns true. A second deletion in a row returns
		// false.
		return emptyText
				&& keyboard == lastKeyboard && lastDeletedChar == null && deletedChar != null;
	}

	protected Character getDeletedChar() {
		return deletedChar;
	}

	@Override
	public void setLanguage(String newLanguage) {
		logger.debug("setLanguage() {0}", newLanguage);

		if (newLanguage == null) {
			throw new IllegalArgumentException("language is null");
		}

		// "sr" is treated as Serbian Latin
		String languageKey = "sr".equals(newLanguage) ? "sr_la" : newLanguage;

		dictionaryManager.changeLanguage(languageKey);
		// The flag is set only after changeLanguage returns, so an exception there leaves
		// isLanguageSet false.
		languageSet = true;
	}
	
	@Override
	public boolean isLanguageSet() {
		return languageSet;
	}

	private void doResize(List<Row> keyRows, List<KeyWrapper> likelyChars) {
		// A null list means every resizable key is likely. Otherwise all resizable keys are
		// cleared first and only the listed keys are set, so keys marked in an earlier call do not
		// stay likely.
		boolean allKeysLikely = likelyChars == null;

		for (Row row : keyRows) {
			for (int i = 0; i < row.size(); i++) {
				KeyWrapper key = row.get(i);
				if (key.isResizable()) {
					key.setLikely(allKeysLikely);
				}
			}
		}

		if (!allKeysLikely) {
			for (KeyWrapper key : likelyChars) {
				key.setLikely(true);
			}
		}

		final boolean resizeButtons = canResizeButtons();

		// resize only the first 3 rows
		for (int i = 0; i < 3; i++) {
			keyRows.get(i).resize(resizeButtons, options);
		}
	}

	private KeyWrapper findKeyWrapper(List<Row> keyRows, int rowNum, int column) {
		Row row = keyRows.get(rowNum);
		// A column out of range returns null instead of throwing; rowNum is not range-checked.
		return column < row.size() && column >= 0 ? row.get(column) : null;
	}

	@OptimizedForPerformance
	private KeyWrapper findKeyWrapper(IResizableKeyboard keyboard, char c) {
		// The cache is keyed by the lowercase char code, so 'A' and 'a' find the same key.
		char lowerCase = Character.toLowerCase(c);
		return keyboardManager.getKeyWrapperCache(keyboard).get((int) lowerCase);
	}

	@OptimizedForPerformance
	private List<KeyWrapper> toKeyWrappers(IResizableKeyboard keyboard, List<Character> chars) {
		long t = System.currentTimeMillis();

		List<KeyWrapper> result = new ArrayList<KeyWrapper>(chars.size());

		for (Character c : chars) {
			KeyWrapper wrapper = findKeyWrapper(keyboard, c);
			
			// Characters with no key on this keyboard are skipped. shouldAddCharacterToKeyWrappers
			// is a hook that accepts every character here.
			if (wrapper != null && shouldAddCharacterToKeyWrappers(c)) {
				result.add(wrapper);
			}
		}

		logger.debug("toKeyWrappers() time: {0}", (System.currentTimeMillis() - t));

		return result;
	}
	
	protected boolean shouldAddCharacterToKeyWrappers(char c) {
		return true;
	}

	private boolean canResizeButtons() {
		// Reads the landscape flag set by setLandscape, so the option checked follows the last
		// orientation reported.
		return landscape
			? options.canResizeInLandscapeMode()
			: options.canResizeInPortraitMode();
	}

	private boolean isResizableKeyboard(IResizableKeyboard keyboard) {
		return keyboard.isResizable();
	}

	@Override
	public IOptions getOptions() {
		return options;
	}

	@Override
	public void processDictionaryOptionsChanged() {
		dictionaryManager.onOptionsChanged();
	}

	@Override
	public void destroy() {
		// Stops and then destroys the current connector, and afterwards clears dictionaryManager.
		// This means destroy must be the last call on this engine.
		dictionaryManager.getConnector().stop();
		dictionaryManager.getConnector().destroy();
		dictionaryManager = null;
	}

	@Override
	public void setLandscape(boolean isLandscape) {
		this.landscape = isLandscape;
	}

	@Override
	public FeatureManager getFeatureManager() {
		return featureManager;
	}

	@Override
	public void registerKeyboard(IResizableKeyboard keyboard, int rowWidth) {
		keyboardManager.registerKeyboard(keyboard, rowWidth);
	}

	@Override
	public void processButtonOptionsChanged() {
		keyboardManager.processButtonOptionsChanged();
	}

	@Override
	public List<String> getLanguagesWithNewWords() {
		return dictionaryManager.getLanguagesWithNewWords(options);
	}

	@Override
	public void acceptNewWord(String word, String language) {
		// Applies the same whitespace rule as processWordAccepted before forwarding to the
		// dictionary manager.
		for (int i = 0; i < word.length(); i++) {
			if (Character.isWhitespace(word.charAt(i))) {
				throw new IllegalArgumentException("Can't process word with space character");
			}
		}

		dictionaryManager.acceptNewWord(word, language);
	}

	@Override
	public void rejectNewWord(String word, String language) {
		dictionaryManager.rejectNewWord(word, language);
	}

	@Override
	public List<String> getNewWords(String language) {
		return dictionaryManager.getNewWords(language);
	}

	@Override
	public List<ExportWord> getExportWords() {
		// Supplies this engine's own options, which IEngine callers do not pass.
		return dictionaryManager.getExportWords(options);
	}

	@Override
	public void saveImportedWords(List<ExportWord> words) {
		dictionaryManager.saveImportedWords(words);
	}

}
