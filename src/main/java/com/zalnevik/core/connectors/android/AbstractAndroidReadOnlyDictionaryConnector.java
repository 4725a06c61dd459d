/*
 * Base for read-only Android connectors that answer every lookup from an in-memory
 * FrequencyMemoryTable. Every mutating method either throws UnsupportedOperationException or
 * reports false. start() creates a fresh empty table and sets started, stop() clears both, and
 * subclasses fill the table in connect(). Lookups therefore need start() first, because the table
 * is null before start() and after stop(). The enabled flag is kept apart from started and does
 * not affect either one.
 */
package com.zalnevik.core.connectors.android;

import android.content.Context;

import com.zalnevik.core.connectors.other.AbstractDictionaryConnector;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.FrequencyMemoryTable;
import com.zalnevik.core.util.Logger;

import java.util.List;

public abstract class AbstractAndroidReadOnlyDictionaryConnector extends AbstractDictionaryConnector {

	private static final Logger logger = Logger.getLogger(AbstractAndroidReadOnlyDictionaryConnector.class.getSimpleName());

	protected Context context;
	/**
	 * Subclass loading loops read this flag and stop once it turns false. Because it is volatile,
	 * a stop() on another thread is seen by those loops.
	 */
	protected volatile boolean started;
	protected FrequencyMemoryTable table = null;
	private boolean enabled;
	
	public AbstractAndroidReadOnlyDictionaryConnector(Context context) {
		this.context = context;
	}

	//---> status routine

	@Override
	public void start() {
		logger.debug("start(): for {0}", getClass().getSimpleName());
		// Each start() replaces the table and drops any words already loaded, so connect() must
		// run again to refill it.
		table = new FrequencyMemoryTable();
		started = true;
	}

	@Override
	public void destroy() {
		logger.debug("destroy() for {0}", getClass().getSimpleName());
	}
	
	@Override
	public void stop() {
		logger.debug("stop(): for {0}", getClass().getSimpleName());
		started = false;
		table = null;
	}

	//<--- status routine
	
	
	//---> access methods 
	
	@Override
	public List<Character> getChars(String partialText) {
        return table.getLikelyChars(partialText);
	}
	
	//<--- access methods
	
	
	//---> mutating methods 
	
	@Override
	public void addWord(String word, int frequency) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("connector is read-only");
	}

	@Override
	public void persistWord(ExportWord importedWord) {
		throw new UnsupportedOperationException("connector is read-only");
	}

	/**
	 * Reports false so callers can check before calling increaseFrequency, which always throws
	 * here.
	 */
	@Override
	public boolean canIncreaseFrequency(String word) {
		return false;
	}

	@Override
	public void increaseFrequency(String word) throws UnsupportedOperationException {
		throw new UnsupportedOperationException("connector is read-only");
	}
	
	//<--- mutating methods
	
	@Override
	public int getWordFrequency(String word) {
		return table.getWordFrequency(word);
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public boolean isValidWord(String word) {
		return table.hasWord(word);
	}

	@Override
	public List<char[]> getWords(String text) {
		return table.getWords(text);
	}

	@Override
	public char[][] getMatchingWords(String text, boolean sortByFrequency) {
		return table.getSimilarWords(text, sortByFrequency);
	}
	
	@Override
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Only flips the flag; it neither loads nor clears the table.
	 */
	public void setEnabled(boolean enabled) {
		logger.debug("setEnabled({0}): for {1}", enabled, getClass().getSimpleName());
		this.enabled = enabled;
	}
	
}
