/*
 * Keeps an in-memory dictionary of WordRecord entries in an array ordered by the word comparator,
 * so that lookups, prefix queries and insertion points all come from Arrays.binarySearch. Every
 * read and write of the array happens inside a synchronized block on mutex. Adds and deletes swap
 * in a freshly copied array one element longer or shorter. Prefix queries turn a prefix into a
 * half-open index range through the private binarySearch helper: getLikelyChars reads the next
 * character of each word in that range, while getWords and getSimilarWords return the records.
 * Bulk loads go through processMoreWordsAvailable, which rebuilds the whole array.
 */
package com.zalnevik.core.memorycache;

import android.text.TextUtils;

import com.zalnevik.core.CoreUtils;
import com.zalnevik.core.OptimizedForPerformance;
import com.zalnevik.core.WordRecord;
import com.zalnevik.core.WordRecordFrequencyComparator;
import com.zalnevik.core.WordRecordWordComparator;
import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * In-memory table of word records, kept sorted by word.
 */
public class FrequencyMemoryTable implements IFrequencyMemoryTable
{
    private static final String CHAR_MIN  = "\0";
    private static final String CHAR_MAX  = "\uFFFF";
    
    private final static Logger logger = Logger.getLogger(FrequencyMemoryTable.class.getSimpleName());

    private WordRecordFrequencyComparator     frequencyComparator = new WordRecordFrequencyComparator();
    private WordRecordWordComparator          wordComparator      = new WordRecordWordComparator();
    
    /**
     * Lock shared with subclasses; every access to words, including the subclass merge, must hold
     * it.
     */
    protected final Object                           mutex               = new Object();

    /**
     * Kept sorted by word with at most one record per word, since every binary search here depends
     * on that order.
     */
    protected WordRecord[]                    words;

    public FrequencyMemoryTable()
    {
        init();
    }

    @Override
    public void init()
    {
        synchronized(mutex)
        {
            // An empty array rather than null lets every search and merge run without a null
            // check.
            words = new WordRecord[0];
        }
    }

    @Override
    @OptimizedForPerformance
    public List<Character> getLikelyChars(String text)
    {
        if (text == null)
        {
            throw new java.lang.IllegalArgumentException("text is null");
        }
            
        if (text.trim().length()==0)
        {
            throw new java.lang.IllegalArgumentException("text is empty");
        }

        long startTime = System.currentTimeMillis();
        Character prevLikelyChar = null;

        List<Character> likelyChars = new ArrayList<Character>();

        synchronized(mutex)
        {
            int textLength = text.length();
            // Starting at text+CHAR_MIN skips a record equal to text itself, so every record in
            // the range is longer than text and charAt(textLength) stays in bounds.
            Tuple2<Integer,Integer> indexRange = binarySearch(text+CHAR_MIN, text+CHAR_MAX);

            for (int i=indexRange.first; i<indexRange.second; i++)
            {
                WordRecord record = words[i];
                char likelyChar = record.word.charAt(textLength);
                // Words in range are sorted, so equal next characters sit side by side and
                // comparing with the previous one is enough to drop repeats; for "ca" over cab,
                // car, cart, cat the result is b, r, t.
                if (prevLikelyChar == null || !(prevLikelyChar == likelyChar))
                {
                    likelyChars.add(likelyChar);
                    prevLikelyChar = likelyChar;
                }
            }
        }
        
        logger.debug("getLikelyChars() for {1} found {2} chars and took {0} ms", System.currentTimeMillis() - startTime, text, likelyChars.size());

        return likelyChars;
    }

    @Override
    public void addWord(String word, int frequency)
    {
        if (TextUtils.isEmpty(word))
        {
            throw new java.lang.IllegalArgumentException("word is null or empty");
        }

        long startTime = System.currentTimeMillis();
        WordRecord record = new WordRecord(word, frequency);

        synchronized (mutex)
        {
            // A negative result encodes the insertion point as -(point)-1; with words [bat, cat],
            // adding bus returns -2, giving insertIndex 1.
            int index = Arrays.binarySearch(words, record, wordComparator);

            // while binary searching we can check if a word is in current table
            if (index >= 0)
            {
                throw new java.lang.IllegalStateException("word '" + record + "' already present in cached table");
            }

            int insertIndex = -index - 1;

            // after binary search we can know index at which insert word into
            insertAt(record, insertIndex);

            logger.debug("addWord() {0} at {1}", record, insertIndex);
            logger.debug("addWord() time: {0}", System.currentTimeMillis() - startTime);
        }
    }

    public void deleteWord(String word)
    {
        if (TextUtils.isEmpty(word))
        {
            throw new java.lang.IllegalArgumentException("word is null or empty");
        }

        // An absent word is silently ignored, unlike addWord, which throws on a duplicate.
        WordRecord record = new WordRecord(word, 1);

        synchronized(mutex)
        {
            int index = Arrays.binarySearch(words, record, wordComparator);

            // while binary searching we can check if a word is in current table
            if (index >= 0)
            {
                deleteAt(index);
            }
        }
    }

    @Override
    public int increaseWordFrequency (String word)
    {
        if (TextUtils.isEmpty(word))
        {
            throw new java.lang.IllegalArgumentException("word is null or empty");
        }
        
        // Stays -1 when the word is absent, so callers get a sentinel instead of an exception.
        int result = -1;

        synchronized(mutex)
        {
            int index = Arrays.binarySearch(words, new WordRecord(word, 0), wordComparator);

            if (index >= 0)
            {
                // The stored record is updated in place, so the array's order is unaffected.
                result = CoreUtils.increaseFrequency(words[index].frequency);
                words[index].frequency = result;
                logger.debug("increaseWordFrequency() {0} > {1}", word, result);
            }
            else
            {
                logger.warning("''{0}'' not found in the dictionary", word);
            }
        }

        return result;
    }

    @Override
    public boolean hasWord(String word)
    {
        if (TextUtils.isEmpty(word))
        {
            throw new java.lang.IllegalArgumentException("word is null or empty");
        }
        
        synchronized (mutex)
        {
            int index = Arrays.binarySearch(words, new WordRecord(word, 0), wordComparator);
            return (index >= 0);
        }
        
    }
    
    public int getWordFrequency(String word)
    {
        if (TextUtils.isEmpty(word))
        {
            throw new java.lang.IllegalArgumentException("word is null or empty");
        }

        synchronized (mutex)
        {
            int index = Arrays.binarySearch(words, new WordRecord(word, 0), wordComparator);
            // Uses the same -1 sentinel for a missing word as increaseWordFrequency.
            return index >= 0 ? words[index].frequency : -1;
        }
    }

    @Override
    @OptimizedForPerformance
    public List<WordRecord> getWords(String text)
    {
        if (text == null) throw new java.lang.IllegalArgumentException("text is null");
        
        if (text.trim().length()==0) throw new java.lang.IllegalArgumentException("text is empty");

        ArrayList<WordRecord> wordList = new ArrayList<WordRecord>();

        synchronized (mutex)
        {
            // Unlike getLikelyChars, the range starts at text itself, so a record exactly equal to
            // the prefix is included.
            Tuple2<Integer,Integer> indexRange = binarySearch(text, text+CHAR_MAX);

            for (int i=indexRange.first; i<indexRange.second; i++)
            {
                WordRecord record = words[i];
                wordList.add(new WordRecord(record));
            }
        }
        
        return wordList;
    }

    @Override
    @OptimizedForPerformance
    public WordRecord[] getSimilarWords(String text, boolean sortByFrequency)
    {
        long startTime = System.currentTimeMillis();

        List<WordRecord> wordList = getWords(text);

        if (sortByFrequency)
        {
        	// Only the returned list is reordered; the table itself stays in word order.
        	Collections.sort(wordList, frequencyComparator);
        }

        WordRecord[] wordArray = wordList.toArray(new WordRecord[wordList.size()]);
        
        logger.debug("getSimilarWords() for {1} found {2} words and took {0} ms", System.currentTimeMillis() - startTime, text, wordArray.length);
        
        return wordArray;
    }
    
    private Tuple2<Integer, Integer> binarySearch(String fromText, String toText)
    {
        Tuple2<Integer, Integer> indexRange = new Tuple2<Integer,Integer>();

        indexRange.first = Arrays.binarySearch(words, new WordRecord(fromText, 0), wordComparator);

        if (indexRange.first<0)
        {
            indexRange.first = -indexRange.first-1;
        }

        indexRange.second = Arrays.binarySearch(words, new WordRecord(toText, 0), wordComparator);

        if (indexRange.second<0)
        {
            indexRange.second = -indexRange.second-1;
        }

        return indexRange;
    }

    private void insertAt(WordRecord word, int index)
    {
        // Index must lie in 0..words.length; inserting at 1 into [bat, cat] copies bat, shifts cat
        // to slot 2 and puts the new record at 1.
        WordRecord[] newWords = new WordRecord[words.length + 1];

        System.arraycopy(words, 0, newWords, 0, index);
        System.arraycopy(words, index, newWords, index + 1, words.length - index);

        newWords[index] = word;

        words = newWords;
    }

    private void deleteAt(int index)
    {
        // Index must be an existing slot; the records after it shift one place left.
        WordRecord[] newWords = new WordRecord[words.length-1];

        System.arraycopy(words, 0, newWords, 0, index);
        System.arraycopy(words, index+1, newWords, index, words.length - index - 1);

        words = newWords;
    }

    @Override
	public void processMoreWordsAvailable(Collection<? extends WordRecord> newWords, boolean moreWordsAvailable)
    {
        logger.debug("processMoreWordsAvailable() words count: {0}, more: {1}", newWords.size(), moreWordsAvailable);
        long timestamp = System.currentTimeMillis();

        synchronized (mutex)
        {
            // Existing records go in first, and TreeSet keeps an element already present rather
            // than replacing it, so on a repeated word the current record wins. The result comes
            // out ordered and without duplicates whatever order newWords arrive in.
            TreeSet<WordRecord> set = new TreeSet<WordRecord>(new WordRecordWordComparator());
            set.addAll(Arrays.asList(words));
            set.addAll(newWords);
            words = set.toArray(new WordRecord[set.size()]);
        }

        logger.debug("processMoreWordsAvailable() time: {0}", System.currentTimeMillis() - timestamp);
    }
    
    /**
     * Helper class.  Contains fields {@code first} and {@code second} of generic types A and B
     */
    public class Tuple2<A, B>
    {
        /**
         * Inclusive start index of a range.
         */
        A first;
        /**
         * Exclusive end index of a range.
         */
        B second;
    }
}
