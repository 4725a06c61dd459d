/*
 * Contract between the keyboard and the word engine. It takes typed words, answers word checks and
 * prefix searches, resizes keys for likely next characters, and handles new-word approval, export
 * and import. Engine and DummyEngine both implement it.
 */
package com.zalnevik.core.java;

import com.zalnevik.core.java.importexport.ExportWord;

import java.util.List;

public interface IEngine {

	public void processWordAccepted(CharSequence word, IResizableKeyboard keyboard, boolean focusLost);

	public boolean isValidWord(String word);

	public List<char[]> getMatchingWords(String beginning, boolean shouldBeSorted);
	
	public List<char[]> getSimilarWords(String beginning, boolean shouldBeSorted, IResizableKeyboard keyboard);

	/**
	 * In Engine this returns true when any row's key sizes changed.
	 */
	public boolean resizeKeys(String input, Character deletedChar, IResizableKeyboard keyboard);

	/**
	 * Language should be set as predefined key values 
	 */
	public void setLanguage(String language);
	
	public boolean isLanguageSet();

	public void destroy();

	public void setLandscape(boolean isLandscape);

	public IOptions getOptions();
	
	public void processDictionaryOptionsChanged();

	public FeatureManager getFeatureManager();
	
	/**
	 * Engine passes rowWidth to its KeyboardManager, which later supplies the key rows used for
	 * resizing and similar-word search.
	 */
	public void registerKeyboard(IResizableKeyboard keyboard, int rowWidth);
	
	public void processButtonOptionsChanged();

	public List<String> getLanguagesWithNewWords();

	public void acceptNewWord(String word, String language);

	public void rejectNewWord(String word, String language);

	public List<String> getNewWords(String language);

	public List<ExportWord> getExportWords();

	public void saveImportedWords(List<ExportWord> words);

}
