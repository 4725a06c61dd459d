/*
 * Holds constants for dictionary files and tables, builds per-language table names, and maps
 * language keys to Locale objects.
 */
package com.zalnevik.dict;

import com.zalnevik.core.util.Logger;

import java.util.Locale;

/**
 * Fixed values and helpers for dictionary tables and locales
 */
public class DictUtils {

    public static final String DICTIONARY_FILE = "en_US.dic";

    private static final String NEW_WORDS_TABLE_NAME_SUFIX = "_tmp_words";
    private static final String WORDS_TABLE_NAME_SUFIX = "_words";
    public static final String SORT_ORDER_WORDS_ASC = Dictionary.Words.DEFAULT_SORT_ORDER;
    public static final String DICTIONARY_LINE_COUNTER_PREFIX = "#line-count=";
    public static final String DICTIONARY_HEADER_PREFIX = "#";
    public static final String DICTIONARY_WORD_AND_FREQUENCY_SEPARATOR = " ";
    public static final String KEY_LANGUAGE_TRANSLIT_DISPLAY_NAME = "Translit";


    private static final Logger logger = Logger.getLogger(DictUtils.class.getSimpleName());

    /**
     * Appends one of two suffixes, so one language gets distinct regular and new-words table
     * names, e.g. "en_US" with false gives "en_US_words".
     */
    public static String getTableName(String language, boolean newWordsTable) {
        if (language == null) {
            throw new IllegalArgumentException("language is null");
        }

        return new StringBuilder()
                .append(language)
                .append(newWordsTable ? NEW_WORDS_TABLE_NAME_SUFIX : WORDS_TABLE_NAME_SUFIX)
                .toString();
    }


    /**
     * "en_US" maps to Locale.US and "sr_la" to a language-only Serbian locale; any other key
     * becomes a Locale with the whole key as its language, and a null key throws from the Locale
     * constructor.
     */
    public static Locale getLocale(String languageKey) {
        final Locale loc;
        if ("en_US".equals(languageKey)) {
            loc = Locale.US;
        } else if ("sr_la".equals(languageKey)) {
            loc = new Locale("sr");
        } else {
            loc = new Locale(languageKey);
        }
        return loc;
    }
}
