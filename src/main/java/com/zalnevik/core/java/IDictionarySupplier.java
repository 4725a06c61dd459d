/*
 * Returns a language's built-in words as char arrays, or null when there are none.
 */
package com.zalnevik.core.java;

public interface IDictionarySupplier {
	
	public char[][] getDictionary(String languageKey);

}
