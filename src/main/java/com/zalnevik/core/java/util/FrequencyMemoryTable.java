package com.zalnevik.core.java.util;

import com.zalnevik.core.java.OptimizedForPerformance;
import com.zalnevik.core.java.WordRecordFrequencyComparator;
import com.zalnevik.core.java.WordRecordWordComparator;
import com.zalnevik.core.java.util.logger.ILogger;
import com.zalnevik.core.java.util.logger.SilentLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FrequencyMemoryTable {

	private static final ILogger logger = new SilentLogger();
	private WordRecordFrequencyComparator frequencyComparator = new WordRecordFrequencyComparator();
	private WordRecordWordComparator wordComparator = new WordRecordWordComparator();
	protected char[][] words;
	private static final String CHAR_MIN = "\u0000";
	private static final String CHAR_MAX = "\uFFFF";
	public static final int CONTACTS_WORD_FREQUENCY = 5;
	public static final int SMS_WORD_FREQUENCY = 5;
	public static final int EMAIL_WORD_FREQUENCY = 1;
	public static final int MAX_WORD_LENGTH = 50;

	protected final Object mutex = new Object();
	
	public FrequencyMemoryTable(){
		init();
	}

	public void init(){
		synchronized(mutex){
			words = new char[0][];	
		}
	}
	

	/**
	 * @param text text to get next likely letters from
	 * @return list of next likely characters
	 */
	@OptimizedForPerformance
	public List<Character> getLikelyChars(String text) {
		if (text==null){
			throw new IllegalArgumentException("text is null");
		}
		if (text.trim().length() == 0){
			throw new IllegalArgumentException("text is empty");
		}
		long startTime = System.currentTimeMillis();
		Character prevLikelyChar = null;
		List<Character> likelyChars = new ArrayList<Character>();
		synchronized (mutex){
			final int textLength = text.length();
			Tuple2<Integer, Integer> indexRange = binarySearch(text + CHAR_MIN, text + CHAR_MAX);
			for (int i = indexRange.first;i < indexRange.second;i++) {
				char[] wordRecord = words[i];
				String wordRecordWord = CoreUtils.getWord(wordRecord);
				char likelyChar = wordRecordWord.charAt(textLength);
				if (prevLikelyChar == null || prevLikelyChar != likelyChar) {
					likelyChars.add(likelyChar);
					prevLikelyChar = likelyChar;
				}
			}
		}
		return likelyChars;
	}

	public void addWord(String word, int frequency) {
		if (CoreUtils.isEmpty(word)) {
			throw new IllegalArgumentException("word is null or empty");
		}

		long startTime = System.currentTimeMillis();
		final char[] record = CoreUtils.createCharWordRecord(word, frequency);
		synchronized (mutex) {
			// Added word should not be in the list
			int index = Arrays.binarySearch(words, record, wordComparator);
			if (index >= 0) {
				throw new IllegalStateException("word '" + CoreUtils.getWord(record)
						+ "' already present in cached table");
			}
			index = -index - 1;
			insertAt(record, index);
			logger.debug("addWord() {0} at {1}", record, index);
			logger.debug("addWord() time: {0}", System.currentTimeMillis() - startTime);
		}
	}

	public void deleteWord(String word) {
		if (CoreUtils.isEmpty(word)) {
			throw new IllegalArgumentException("word is null or empty");
		}
		final char[] record = CoreUtils.createCharWordRecord(word, EMAIL_WORD_FREQUENCY);
		synchronized (mutex) {
			int index = Arrays.binarySearch(words, record, wordComparator);
			if (index >= 0) {
				deleteAt(index);
			}
		}
	}

	/**
	 * @param word
	 * @return new frequency
	 */
	public int increaseWordFrequency(String word) {
		if (CoreUtils.isEmpty(word)) {
			throw new IllegalArgumentException("word is null or empty");
		}
		int result = -1;
		synchronized (mutex){
			int index = Arrays.binarySearch(words, CoreUtils.createCharWordRecord(word, 0), wordComparator);
			if (index >= 0) {
				result = CoreUtils.increaseFrequency(CoreUtils.getFrequency(words[index]));
				CoreUtils.setWordFrequency(words[index], result);
				logger.debug("increaseWordFrequency() {0} > {1}", word, result);
			} else {
				logger.warning("''{0}'' not found in the dictionary", word);
			}
			return result;
		}
	}

	// binary search
	public boolean hasWord(String word) {
		if (CoreUtils.isEmpty(word)) {
			throw new IllegalArgumentException("word is null or empty");
		}
		synchronized (mutex){
			int index = Arrays.binarySearch(words, CoreUtils.createCharWordRecord(word, 0), wordComparator);
			return index >= 0; 
		}
	}

	/**
	 * Uses a binary search to find the word
	 * 
	 * @param word
	 * @return frequency of the word, or -1 if it is not a word
	 */
	public int getWordFrequency(String word) {
		if (CoreUtils.isEmpty(word)) {
			throw new IllegalArgumentException("word is null or empty");
		}
		synchronized (mutex){
			int index = Arrays.binarySearch(words, CoreUtils.createCharWordRecord(word, 0), wordComparator);
			return index >= 0 ? CoreUtils.getFrequency(words[index]) : -1;
		}
	}

	public class Tuple2<A, B> {

		A first;
		B second;
	}

	private Tuple2<Integer, Integer> binarySearch(final String fromText, final String toText) {
		final Tuple2<Integer, Integer> indexRange = new Tuple2<Integer, Integer>();
		indexRange.first = Arrays.binarySearch(words, CoreUtils.createCharWordRecord(fromText, 0), wordComparator);
		if (indexRange.first < 0) {
			indexRange.first = -indexRange.first - 1;
		}
		indexRange.second = Arrays.binarySearch(words, CoreUtils.createCharWordRecord(toText, 0), wordComparator);
		if (indexRange.second < 0) {
			indexRange.second = -indexRange.second - 1;
		}
		return indexRange;
	}

	private void insertAt(char[] word, int index) {
		final char[][] newWords = new char[words.length + 1][];
		System.arraycopy(words, 0, newWords, 0, index);
		System.arraycopy(words, index, newWords, index + 1, words.length - index);
		newWords[index] = word;
		words = newWords;
	}

	private void deleteAt(final int index) {
		final char[][] newWords = new char[words.length - 1][];
		System.arraycopy(words, 0, newWords, 0, index);
		System.arraycopy(words, index + 1, newWords, index, words.length - index - 1);
		words = newWords;
	}

	public char[][] getSimilarWords(final String text, final boolean sortByFrequency) {
		long startTime = System.currentTimeMillis();
		List<char[]> wordList = getWords(text);
		if (sortByFrequency) {
			Collections.sort(wordList, this.frequencyComparator);
		}
		char[][] wordArray = wordList.toArray(new char[wordList.size()][]);
		logger.debug("getSimilarWords() for {1} found {2} words and took {0} ms", (System.currentTimeMillis() -startTime), text, wordArray.length);
		return wordArray;
	}

	public List<char[]> getWords(String text){
		if (text==null){
			throw new IllegalArgumentException("text is null");
		}
		if (text.trim().length() == 0){
			throw new IllegalArgumentException("text is empty");
		}
		ArrayList<char[]> wordList = new ArrayList<char[]>();
		synchronized(mutex){
			Tuple2<Integer, Integer> indexRange = binarySearch(text, text + CHAR_MAX);
			for (int i = indexRange.first; i < indexRange.second; i++) {
				char[] record = words[i];
				String word = CoreUtils.getWord(record);
				int frequency = CoreUtils.getFrequency(record);
				wordList.add(CoreUtils.createCharWordRecord(word, frequency));
			}//ends for each similar word
			return wordList;
		}
	}

	/**
	 * Override the internal list with new words.
	 * <p>
	 * Doesn't copy the list.
	 */
	public void setWords(final char[][] newWords) {
		synchronized (mutex) {
			this.words = newWords;
		}
	}
}
