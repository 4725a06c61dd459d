/*
 * Holds one dictionary word with its id and frequency as public mutable fields. Equality and
 * hashing look at the word only, so records for the same word with different ids or frequencies
 * count as equal in sets and maps. The constructors all lead to the three-argument one; the
 * shorter forms fill in -1 as the unknown id.
 */
package com.zalnevik.core;

/**
 * A structure class used to hold a word and its attributes, primarily its frequency.
 */
@Exposed
public class WordRecord {

    /**
     * ID of the record, -1 if unknown.
     */
    public int id = -1;

    /**
     * The word itself.
     */
    @Exposed
    public String word;

    /**
     * The frequency attribute of the word.
     */
    @Exposed
    public int frequency = 1;


    /**
     * Class constructor, initializing all attributes of this record.
     * 
     * @param id
     *            The ID of this word.
     * @param word
     *            The word itself.
     * @param frequency
     *            This word's frequency.
     */
    @Exposed
    public WordRecord(int id, String word, int frequency) {
        this.id = id;
        this.word = word;
        this.frequency = frequency;
    }


    /**
     * Class constructor, initializing this class to a new word. The ID is set to -1.
     * 
     * @param word
     *            The word itself.
     * @param frequency
     *            This word's frequency.
     */
    @Exposed
    public WordRecord(String word, int frequency) {
        // Passes -1 so that new words carry the same unknown-id marker as the field default.
        this(-1, word, frequency);
    }


    /**
     * Copy ctor. Creates a new copy of a previously allocated word record.
     * 
     * @param other
     *            The other instance to initialize this one with.
     */
    @Exposed
    public WordRecord(WordRecord other) {
        // Copies the three fields. The new record refers to the same String as the original, which
        // is immutable.
        this(other.id, other.word, other.frequency);
    }


    @Override
    public String toString() {
        // The id is left out of the text; only the word and the frequency appear.
        return "WordRecord [" + word + ", " + frequency + "]";
    }


    @Override
    public boolean equals(Object obj) {
        boolean isEqual;
        if (obj instanceof WordRecord) {
            WordRecord o = (WordRecord) obj;
            // Only words are compared. For example, (7, "cat", 1) equals (-1, "cat", 5), and two
            // records whose words are both null are equal.
            isEqual = word == null ? o.word == null : word.equals(o.word);
        } else {
            isEqual = false;
        }

        return isEqual;
    }


    @Override
    public int hashCode() {
        // Matches equals by hashing the word alone. The word must be non-null here, or this call
        // throws NullPointerException.
        return word.hashCode();
    }

}
