/*
 * Eviction policy for the memory table cache. The table count limit, 1 to 3, is fixed at
 * construction from the maximum heap size, and each eviction call names at most one language, the
 * one whose table was accessed longest ago.
 */
package com.zalnevik.core.connectors.internal;

import com.zalnevik.core.java.util.FrequencyMemoryTable;
import com.zalnevik.core.memorycache.MemoryTableCache.MemoryTableReference;
import com.zalnevik.core.memorycache.MemoryTableEvictionStrategy;
import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Evicts tables according to last usage, least recently used are evicted first.
 */
class OldestTableEvictionStrategy implements MemoryTableEvictionStrategy<FrequencyMemoryTable> {

	private static final Logger logger = Logger.getLogger("OldestTableEvictionStrategy");
	
	/**
	 * Table count watermark for eviction, chosen by the maximum heap size available to this app.
	 */
	private int watermark;
	
	OldestTableEvictionStrategy() {
		final long maxMemory = Runtime.getRuntime().maxMemory();
		
		// Above 25,000,000 bytes of heap gives 3 tables and below 16,000,000 gives 1; anything in
		// between, bounds included, gives 2. For example, a 16 MB heap (16,777,216 bytes) gives 2,
		// and a 24 MB heap (25,165,824 bytes) gives 3.
		this.watermark = maxMemory > 25000000L ? 3 : maxMemory < 16000000L ? 1 : 2;
		
		logger.info("Runtime MaxMemory: {0}", maxMemory);
		logger.info("Watermark: {0}", this.watermark);
	}

	@Override
	public Collection<String> evictTables(Collection<MemoryTableReference<FrequencyMemoryTable>> tableLru) {
		final MemoryTableReference<FrequencyMemoryTable> oldestRef = findOldestReference(tableLru);
		final List<String> evict = new ArrayList<String>(1);
		
		// An empty collection yields an empty list, so nothing is evicted.
		if (oldestRef != null) {
			evict.add(oldestRef.getLanguage());
			logger.debug("evictTables() evicting table for language {0}", oldestRef.getLanguage());
		}
		
		return evict;
	}

	private MemoryTableReference<FrequencyMemoryTable> findOldestReference(Collection<MemoryTableReference<FrequencyMemoryTable>> tableLru) {
		MemoryTableReference<FrequencyMemoryTable> result = null;
		
		for (MemoryTableReference<FrequencyMemoryTable> ref : tableLru) {
			// The strict comparison means that on equal access times the reference met first in
			// iteration order is kept.
			if (result == null || result.getLastAccessTimeMillis() > ref.getLastAccessTimeMillis()) {
				result = ref;
			}
		}

		return result;
	}
	
	@Override
	public int getEvictTablesHighWatermark() {
		return this.watermark;
	}

}
