/*
 * Eviction policy: the watermark sets the cache size that triggers eviction, and evictTables
 * returns language keys to remove.
 */
package com.zalnevik.core.memorycache;

import com.zalnevik.core.java.util.FrequencyMemoryTable;

import java.util.Collection;

public interface MemoryTableEvictionStrategy<T extends FrequencyMemoryTable> {

    public Collection<String> evictTables(Collection<MemoryTableCache.MemoryTableReference<T>> cache);

    public int getEvictTablesHighWatermark();
}
