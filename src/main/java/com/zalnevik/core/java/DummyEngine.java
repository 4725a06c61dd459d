/*
 * Implements the engine contract with no behaviour. Every query returns false or an empty list,
 * and every event method is ignored. Only the options and feature manager given at construction
 * are kept and returned. Callers can hold it like a real engine, but it never suggests words,
 * stores words or resizes keys.
 */
package com.zalnevik.core.java;

import com.zalnevik.core.java.importexport.ExportWord;

import java.util.Collections;
import java.util.List;

public class DummyEngine implements IEngine {

	
	private IOptions options;
	private FeatureManager featureManager;
	
	
	public DummyEngine(IOptions options, FeatureManager featureManager) {
		// Options must be non-null because getOptions returns them directly. The feature manager
		// is not checked and may be null.
		if (options == null) throw new IllegalArgumentException("options are null");
		this.options = options;
		this.featureManager = featureManager;
	}
	
	
	@Override
	public void processWordAccepted(CharSequence word, IResizableKeyboard keyboard, boolean focusLost) {
		// do nothing
	}
	
	@Override
	public boolean isValidWord(String word) {
		return false;
	}
	
	@Override
	public List<char[]> getMatchingWords(String beginning, boolean shouldBeSorted) {
		// Returns the shared immutable empty list, so a caller that tries to add to the result
		// gets UnsupportedOperationException.
		return Collections.emptyList();
	}
	
	@Override
	public List<char[]> getSimilarWords(String beginning, boolean shouldBeSorted, IResizableKeyboard keyboard) {
		return Collections.emptyList();
	}
	
	@Override
	public boolean resizeKeys(String beginning, Character deletedChar, IResizableKeyboard keyboard) {
		// Returning false tells the caller that no key size changed.
		return false;
	}
	
	@Override
	public void setLanguage(String newLanguage) {
		// do nothing
	}
	
	@Override
	public IOptions getOptions() {
		return options;
	}
	
	@Override
	public void processDictionaryOptionsChanged() {
		// do nothing
	}
	
	@Override
	public void destroy() {
		// do nothing
	}
	
	@Override
	public void setLandscape(boolean isLandscape) {
		// do nothing
	}
	
	@Override
	public FeatureManager getFeatureManager() {
		return featureManager;
	}
	
	@Override
	public void registerKeyboard(IResizableKeyboard keyboard, int rowWidth) {
		// do nothing
	}
	
	@Override
	public void processButtonOptionsChanged() {
		// do nothing
	}

	@Override
	public List<String> getLanguagesWithNewWords() {
		return Collections.emptyList();
	}

	@Override
	public void acceptNewWord(String word, String language) {
		// do nothing
	}

	@Override
	public void rejectNewWord(String word, String language) {
		// do nothing
	}

	@Override
	public List<String> getNewWords(String language) {
		return Collections.emptyList();
	}

	@Override
	public List<ExportWord> getExportWords() {
		return Collections.emptyList();
	}

	@Override
	public void saveImportedWords(List<ExportWord> words) {
		// do nothing
	}

	@Override
	public boolean isLanguageSet() {
		// Always false, because setLanguage ignores its argument and never records a language.
		return false;
	}
	
}
