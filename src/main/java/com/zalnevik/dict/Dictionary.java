package com.zalnevik.dict;

import android.provider.BaseColumns;

/**
 * Definitions for Dictionary related content
 */
public class Dictionary {

    /**
     * Definition for Words table content
     */
    public static final class Words implements BaseColumns {

        /**
         * Columns
         */
        public static final String WORD = "word";
        /**
         * Column names are shared with the SQL built in DictionaryDatabaseHelper.createTable.
         */
        public static final String FREQUENCY = "frequency";
        public static final String ENDING = "ending";
        public static final String LOCALE = "locale";
        @Deprecated
        public static final String STATUS = "status";

        /**
         * Values
         */
        public static final int MAX_FREQUENCY = 255;

        /**
         * Proposed Status for new added word
         */
        public static final int ADDED_STATUS = -2;

        /**
         * Proposed Status for the word that is accepted
         */
        public static final int ACCEPTED_STATUS = -1;

        /**
         * Definitions
         */
        public static final String DEFAULT_SORT_ORDER = WORD + " ASC";
    }
}
