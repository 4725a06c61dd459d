/*
 * Returns null for every language, so DictionaryManager always falls back to its delegate.
 */
package com.zalnevik.core.java;

public class EmptyDictionarySupplier implements IDictionarySupplier {

	@Override
	public char[][] getDictionary(String languageCode) {
		return null;
	}

}
