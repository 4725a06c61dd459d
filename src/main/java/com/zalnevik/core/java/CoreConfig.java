/*
 * Holds shared constants for key resizing and word frequencies. FREQUENCY_LEVELS gathers the six
 * level constants into a list that cannot be modified, rising from MIN_FREQUENCY (1) to
 * APPROVED_FREQUENCY (201).
 */
package com.zalnevik.core.java;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CoreConfig {
	
	// key codes of buttons that are never resized
	public static final int[] NOT_RESIZABLE_KEY_CODES = new int[] { 
		-103, -102, -100, -7, -5, -3, -2, -1,
		9, 10, 32, 39, 44, 45, 46, 47, 58, 64
	};
	
	public static final int MIN_FREQUENCY = 1;
	
	public static final int MAX_INITIAL_FREQUENCY = 200;
	
	/**
	 * Sits one above MAX_INITIAL_FREQUENCY, so it lies outside the 1..200 range of initial
	 * frequencies.
	 */
	public static final int APPROVED_FREQUENCY = 201;
	
	// frequency used to indicate that a word was not found
	public static final int WORD_NOT_FOUND_FREQUENCY = -1;

	public static final int MAX_MISSES_IN_WORD = 3;
	
	public static final int MIN_WORD_LENGTH_TO_ADD_ON_FOCUS_LOST = 4;

	public static final int TIME_TO_SEARCH_SIMILAR_WORDS = 60;
	
	public static final int FREQUENCY_LEVEL_1 = MIN_FREQUENCY;
	public static final int FREQUENCY_LEVEL_2 = 2;
	public static final int FREQUENCY_LEVEL_3 = 5;
	public static final int FREQUENCY_LEVEL_4 = 10;
	public static final int FREQUENCY_LEVEL_5 = 100;
	public static final int FREQUENCY_LEVEL_6 = APPROVED_FREQUENCY;

	/**
	 * Filled in the static block and then wrapped as unmodifiable, so callers get a fixed ordered
	 * list and any add or set call throws UnsupportedOperationException.
	 */
	public static final List<Integer> FREQUENCY_LEVELS;
	static {
		List<Integer> levels = new ArrayList<Integer>();
		levels.add(FREQUENCY_LEVEL_1);
		levels.add(FREQUENCY_LEVEL_2);
		levels.add(FREQUENCY_LEVEL_3);
		levels.add(FREQUENCY_LEVEL_4);
		levels.add(FREQUENCY_LEVEL_5);
		levels.add(FREQUENCY_LEVEL_6);
		FREQUENCY_LEVELS = Collections.unmodifiableList(levels);
	}
}
