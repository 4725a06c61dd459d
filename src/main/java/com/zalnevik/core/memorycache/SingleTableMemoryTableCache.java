/*
 * Holds at most one table with its language, without synchronization. Putting, clearing, or
 * removing the held language drops the table and calls RamUtils.clearMemory, which requests
 * garbage collection and sleeps 100 ms, so each such call blocks the caller.
 */
package com.zalnevik.core.memorycache;

import com.zalnevik.core.java.util.FrequencyMemoryTable;
import com.zalnevik.core.java.util.Tuple2;
import com.zalnevik.core.util.RamUtils;

public class SingleTableMemoryTableCache<T extends FrequencyMemoryTable> implements IMemoryTableCache<T> {

    private Tuple2<T, String> data = null;

    @Override
    public void clear() {
        this.data = null;
        RamUtils.clearMemory();
    }

    @Override
    public void putTable(String language, T table) {
        this.data = new Tuple2<T, String>(table, language);
        RamUtils.clearMemory();
    }

    @Override
    public T getTable(String language, boolean willCreateIfNull) {
        T table = null;
        if (this.data != null) {
            // A lookup for any other language discards the held table, so a miss also empties the
            // cache and returns null.
            if (language.equals(this.data.b)) {
                // hit
                table = this.data.a;
            } else {
                // purge
                this.data = null;
                RamUtils.clearMemory();
            }
        }
        return table;
    }

    @Override
    public void clearOthers(String languageToKeep) {
        // we store only single table - no need
    }

    @Override
    public void removeTable(String language) {
        if (this.data != null && language.equals(this.data.b)) {
            this.data = null;
            RamUtils.clearMemory();
        }
    }
}
