/*
 * Keeps frequency tables in a hash map keyed by language, each wrapped in a reference recording
 * its last access time. Each put first checks the size against the strategy's high watermark and,
 * if it is reached, lets the strategy pick language keys to drop from a read-only view of the
 * references. All public methods synchronize on the cache instance.
 */
package com.zalnevik.core.memorycache;

import com.zalnevik.core.java.util.FrequencyMemoryTable;
import com.zalnevik.core.util.Logger;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Cache for language tables.
 * Once the cache size reaches the high watermark of the eviction strategy, the strategy decides
 * which tables are evicted before a new one is put.
 * It will not work well if the eviction strategy decides that no tables may be evicted.
 */
public class MemoryTableCache<T extends FrequencyMemoryTable> implements IMemoryTableCache<T> {
    private static final Logger logger = Logger.getLogger(MemoryTableCache.class.getSimpleName());

    /**
     * Keyed by language, and each reference carries the same language, so a strategy can answer
     * with languages that are then used as removal keys.
     */
    private final Map<String, MemoryTableReference<T>> cache = new HashMap<String, MemoryTableReference<T>>();
    private final MemoryTableEvictionStrategy<T> evictionStrategy;

    public MemoryTableCache(MemoryTableEvictionStrategy<T> evictionStrategy) {
        this.evictionStrategy = evictionStrategy;
    }

    /**
     * Eviction runs before the insert: with a watermark of 3 and three tables held, a fourth put
     * first asks the strategy to evict. Replacing a language already held triggers it too, since
     * the size check does not look at the key.
     */
    @Override
    public synchronized void putTable(String language, T table) {
        // invoke dictionary eviction
        if (this.cache.size() >= this.evictionStrategy.getEvictTablesHighWatermark()) {
            logger.debug("putTable() evict tables" +
                    " because current cache size beside the watermark: {0} >= {1}",
                    this.cache.size(), this.evictionStrategy.getEvictTablesHighWatermark());
            this.evictTables();
        }

        // put dictionary
        this.cache.put(language, new MemoryTableReference<T>(language, table));
    }

    private synchronized void evictTables() {
        // The strategy can only name keys; removal happens here, and keys absent from the map are
        // ignored.
        Collection<String> keys = this.evictionStrategy.evictTables(
                Collections.unmodifiableCollection(this.cache.values()));
        for (String key : keys) {
            this.cache.remove(key);
        }
    }

    @Override
    public synchronized T getTable(String language, boolean createIfMissing) {
        T dictionary = null;
        MemoryTableReference<T> reference = this.cache.get(language);
        if (reference != null) {
            dictionary = reference.getTable();
            reference.updateAccessTime();
        }

        return dictionary;
    }

    @Override
    public synchronized void clearOthers(String languageToKeep) {
        if (languageToKeep == null) {
            this.cache.clear();
        } else {
            // Removing through the key-set iterator deletes from the map itself and avoids the
            // ConcurrentModificationException that calling cache.remove inside this loop would
            // raise.
            Set<String> keys = this.cache.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (!languageToKeep.equals(key)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public synchronized void removeTable(String language) {
        this.cache.remove(language);
    }

    @Override
    public synchronized void clear() {
        this.cache.clear();
    }

    /**
     * Bundles a table with its language and last access time. The time stays 0 until the cache's
     * getTable first returns this table, because updateAccessTime is private and only the
     * enclosing class calls it.
     */
    public static class MemoryTableReference<T extends FrequencyMemoryTable> {
        private final String language;
        private final T table;
        private long lastAccessTimeMillis;

        public MemoryTableReference(String language, T table) {
            this.language = language;
            this.table = table;
        }

        private void updateAccessTime() {
            this.lastAccessTimeMillis = System.currentTimeMillis();
        }

        public String getLanguage() {
            return language;
        }

        public T getTable() {
            return table;
        }

        public long getLastAccessTimeMillis() {
            return lastAccessTimeMillis;
        }
    }
}
