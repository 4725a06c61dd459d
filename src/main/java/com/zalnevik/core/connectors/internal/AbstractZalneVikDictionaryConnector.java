/*
 * Shared lifecycle for in-memory dictionary connectors. start reuses the FrequencyMemoryTable
 * cached for the current language, or creates and caches a new one. stop removes that table from
 * the cache and drops the reference. Every lookup is delegated to the current table. The language
 * must be set before start because it is the cache key. Lookups need a table, which exists only
 * between start and the next stop or destroy.
 */
package com.zalnevik.core.connectors.internal;

import android.text.TextUtils;

import com.zalnevik.core.connectors.other.AbstractDictionaryConnector;
import com.zalnevik.core.java.util.FrequencyMemoryTable;
import com.zalnevik.core.memorycache.IMemoryTableCache;
import com.zalnevik.core.memorycache.MemoryTableCache;
import com.zalnevik.core.util.Logger;
import com.zalnevik.core.util.RamUtils;

import java.util.List;

public abstract class AbstractZalneVikDictionaryConnector extends AbstractDictionaryConnector {
    private static final Logger logger = Logger.getLogger(AbstractZalneVikDictionaryConnector.class.getSimpleName());
    protected String language = null;
    protected volatile boolean started = false;
    /**
     * Per-instance cache keyed by language; OldestTableEvictionStrategy decides which languages to
     * drop when it grows too large.
     */
    protected final IMemoryTableCache<FrequencyMemoryTable> tableCache = new MemoryTableCache<FrequencyMemoryTable>(new OldestTableEvictionStrategy());
    protected FrequencyMemoryTable table = null;

    public void setLanguage(String language) {
        logger.debug("setLanguage({0}) for {1}", language, getClass().getSimpleName());
        this.language = language;
    }

    public String getLanguage() {
        return this.language;
    }

    /**
     * Clears cached tables except the table for the current language.
     */
    public void clearCache() {
        this.tableCache.clearOthers(this.language);
    }

    @Override
    synchronized public void start() {
        logger.debug("start(): for {0}", getClass().getSimpleName());

        // The reference is dropped before memory is cleared, so this field no longer holds the old
        // table at that point.
        this.table = null;

        RamUtils.maybeClearMemory();

        this.table = this.tableCache.getTable(this.language, true);
        if (this.table == null) {
            this.table = createTable();
            this.tableCache.putTable(this.language, this.table);
            logger.debug("start(): creating new table for {0}", this.language);

        } else {
            logger.debug("start(): getting table for {0} from cache", this.language);
        }

        this.started = true;
    }

    @Override
    public void stop() {
        logger.debug("stop() for {0}", getClass().getSimpleName());
        this.started = false;

        // no need to keep the table in the cache once disconnected
        this.tableCache.removeTable(this.language);

        this.table = null;
        RamUtils.maybeClearMemory();
    }

    @Override
    synchronized public void destroy() {
        logger.debug("destroy() for {0}", getClass().getSimpleName());
        this.tableCache.clear();
        this.table = null;
    }

    @Override
    public boolean isEnabled() {
        // Enabled as soon as a language is set; subclasses can add further conditions.
        return this.language != null;
    }

    protected FrequencyMemoryTable createTable() {
        return new FrequencyMemoryTable();
    }

    @Override
    public List<Character> getChars(String partialText) {
        // Only this lookup rejects null or empty input; the others pass the text straight to the
        // table.
        if (TextUtils.isEmpty(partialText)) {
            throw new IllegalArgumentException("partialText is null or empty");
        }

        return this.table.getLikelyChars(partialText);
    }

    @Override
    public List<char[]> getWords(String partialText) {
        return this.table.getWords(partialText);
    }

    @Override
    public char[][] getMatchingWords(String partialText, boolean sortByFrequency) {
        return this.table.getSimilarWords(partialText, sortByFrequency);
    }

    @Override
    public boolean isValidWord(String word) {
        return this.table.hasWord(word);
    }

    @Override
    public int getWordFrequency(String word) {
        return this.table.getWordFrequency(word);
    }
}
