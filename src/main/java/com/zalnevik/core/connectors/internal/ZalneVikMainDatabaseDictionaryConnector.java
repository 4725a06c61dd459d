/*
 * Connector for the main dictionary database; its table names come from DictUtils with a false
 * flag, and isWordsInApprovedList reports false. Validation and additions for the current language
 * go through the memory table. Those for any other language go straight to the database without
 * loading a table for it.
 */
package com.zalnevik.core.connectors.internal;

import android.content.Context;

import com.zalnevik.core.connectors.IGrowingDictionaryConnector;
import com.zalnevik.core.util.Logger;
import com.zalnevik.dict.DictUtils;

public class ZalneVikMainDatabaseDictionaryConnector extends AbstractZalneVikDatabaseDictionaryConnector implements IGrowingDictionaryConnector {
	
	protected static final Logger logger = Logger.getLogger(ZalneVikMainDatabaseDictionaryConnector.class.getSimpleName());
	
	public ZalneVikMainDatabaseDictionaryConnector(Context context) {
		super(context);
	}

    @Override
    protected String getTableName(String language) {
        return DictUtils.getTableName(language, false);
    }
    
    @Override
	public boolean isValidWord(String word, String language) {
		if (word == null) {
			throw new IllegalArgumentException("word is null");
		}
		if (language == null) {
			throw new IllegalArgumentException("language is null");
		}
		
		final boolean isValid; 
		if (language.equals(this.language)) {
			isValid = isValidWord(word);
			
		} else {
			// A database lookup in the other language's table, so a word is found there even
			// though no memory table is loaded for that language.
			isValid = this.databaseHolder.hasWord(word, getTableName(language));
		}
		return isValid;
	}

	
	@Override
	public void addWord(String word, int frequency, String language) {
		// A null language throws here, unlike isValidWord, which rejects it with an explicit
		// message.
		if (language.equals(this.language)) {
			addWord(word, frequency);
		} else {
			this.databaseHolder.addWord(word, frequency, getTableName(language));
			// cached tables of other languages are now outdated
			clearCache();
		}
	}
	
	@Override
	protected boolean isWordsInApprovedList() {
		return false;
	}
}
