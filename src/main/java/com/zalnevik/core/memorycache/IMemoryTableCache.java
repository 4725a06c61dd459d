/*
 * Declares a cache of frequency tables keyed by language, with lookup, insertion, and removal of
 * one table, all tables, or all but one.
 */
package com.zalnevik.core.memorycache;

import com.zalnevik.core.java.util.FrequencyMemoryTable;

public interface IMemoryTableCache<T extends FrequencyMemoryTable> {

    public void putTable(String language, T table);

    public T getTable(String language, boolean createIfMissing);

    public void clearOthers(String languageToKeep);

    public void removeTable(String language);

    public void clear();
}
