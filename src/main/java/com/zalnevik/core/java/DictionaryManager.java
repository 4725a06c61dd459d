/*
 * Wraps another dictionary manager and, when the supplier has a built-in dictionary for a
 * language, serves lookups from a DictionarySupplierConnector over that array instead.
 * changeLanguage decides which side is active: a non-null array sets the local connector, while
 * null clears it and forwards the language to the delegate. While the local connector is set,
 * accept and reject calls for new words are dropped. Every other call goes straight to the
 * delegate.
 */
package com.zalnevik.core.java;

import com.zalnevik.core.java.connector.DictionarySupplierConnector;
import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.importexport.ExportWord;

import java.util.List;

public class DictionaryManager implements IDictionaryManager {

	private final IDictionarySupplier supplier;
	private final IDictionaryManager delegate;
	
	private IDictionaryConnector connector;
	
	public DictionaryManager(IDictionaryManager delegate, IDictionarySupplier supplier) {
		
		if (supplier == null) {
			throw new IllegalArgumentException("Do not use manager without supplier instance!");
		}
		
		this.delegate = delegate;
		this.supplier = supplier;
	}

	@Override
	public IDictionaryConnector getConnector() {
		// Before any changeLanguage call, or after one that found no built-in dictionary,
		// connector is null and the delegate's connector is returned.
		return connector != null ? connector : delegate.getConnector();
	}

	@Override
	public void changeLanguage(String language) {
		char[][] dictionary = supplier.getDictionary(language);
		if (dictionary == null) {
			this.connector  = null;
			delegate.changeLanguage(language);
		} else {
			this.connector = new DictionarySupplierConnector(dictionary);
		}
	}

	@Override
	public void onOptionsChanged() {
		delegate.onOptionsChanged();
	}

	@Override
	public List<String> getLanguagesWithNewWords(IOptions options) {
		return delegate.getLanguagesWithNewWords(options);
	}

	@Override
	public void acceptNewWord(String word, String language) {
		if (this.connector == null) {
			delegate.acceptNewWord(word, language);
		}
	}

	@Override
	public void rejectNewWord(String word, String language) {
		if (this.connector == null) {
			delegate.rejectNewWord(word, language);
		}
	}

	@Override
	public List<String> getNewWords(String language) {
		return delegate.getNewWords(language);
	}

	@Override
	public List<ExportWord> getExportWords(IOptions options) {
		return delegate.getExportWords(options);
	}

	@Override
	public void saveImportedWords(List<ExportWord> words) {
		delegate.saveImportedWords(words);
	}

}
