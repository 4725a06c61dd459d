/*
 * Dictionary connector that can check and add words, with a frequency, for a given language.
 */
package com.zalnevik.core.connectors;

import com.zalnevik.core.java.connector.IDictionaryConnector;

public interface IGrowingDictionaryConnector extends IDictionaryConnector {
    
	public boolean isValidWord(String word, String language);
	public void addWord(String newWord, int frequency, String language);
}
