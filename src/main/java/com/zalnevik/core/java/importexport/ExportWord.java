package com.zalnevik.core.java.importexport;

/**
 * Wrapper for importing and exporting words.
 * 
 */
public class ExportWord {

    private String word;
    private int frequency;
    /**
     * Tells which of the three dictionaries the word comes from or goes to.
     */
    private DictionaryType dictionaryType;
    private String locale;

    public static enum DictionaryType {
        USER_DICTIONARY,
        DATABASE_DICTIONARY,
        NEW_WORDS_DICTIONARY
    }

    /**
     *
     * @param word word
     * @param lang language for the word, ie: en-US, en-GB, de-DE, de-AT, ar-SA, ar-IL
     *
     * @param frequency
     */
    public ExportWord(String word, String lang, int frequency, DictionaryType dictionaryType) {
        this.word = word;
        // A null language leaves locale as null.
        if (lang != null) {
            this.locale = lang;
        }
        this.frequency = frequency;
        this.dictionaryType = dictionaryType;
    }

    public String getWord() {
        return this.word;
    }

    public String getLocale() {
        return locale;
    }

    public int getFrequency() {
        return this.frequency;
    }

    public DictionaryType getDictionaryType() {
        return this.dictionaryType;
    }

}
