/*
 * Contract for the per-language dictionary layer. changeLanguage selects the dictionary whose
 * connector getConnector returns; the remaining methods handle new-word approval, export and
 * import.
 */
package com.zalnevik.core.java;

import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.importexport.ExportWord;

import java.util.List;

public interface IDictionaryManager {
	
	/**
	 * Engine calls this for every operation, because changeLanguage may replace the connector.
	 */
	public IDictionaryConnector getConnector();
	
	public void onOptionsChanged();

	public List<String> getLanguagesWithNewWords(IOptions options);

	public void acceptNewWord(String word, String language);

	public void rejectNewWord(String word, String language);

	public List<String> getNewWords(String language);

	public List<ExportWord> getExportWords(IOptions options);

	public void changeLanguage(String language);

	public void saveImportedWords(List<ExportWord> words);
	
}
