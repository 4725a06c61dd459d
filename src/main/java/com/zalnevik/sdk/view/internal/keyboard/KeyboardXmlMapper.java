/*
 * Maps a locale to Android resource ids. The keyboard layout id is found by reflection on the
 * generated R.xml class, with a fixed default as fallback. The symbol-set string ids have
 * French-specific variants, plus an Italian one for word separators; every other locale gets the
 * generic resource.
 */
package com.zalnevik.sdk.view.internal.keyboard;

import com.zalnevik.core.util.Logger;
import com.zalnevik.sdk.view.R;
import com.zalnevik.sdk.view.internal.latin.LocaleUtils;

import java.lang.reflect.Field;
import java.util.Locale;

public class KeyboardXmlMapper {

	private static final Logger logger = Logger.getLogger(KeyboardXmlMapper.class.getSimpleName());

	/**
	 * XML file information required in name of XML file (keyboard definition).
	 * 
	 * Ensure that these constants are correctly synchronized with the actual Thick Buttons keyboard definition file names. 
	 */
	private final String KEYBOARD_XML_PREFIX = "tb_"; 
	private final String KEYBOARD_XML_SEPARATOR = "_";
	private final String KEYBOARD_XML_TERMINAL = "kbd_qwerty";
	
	private final int defaultKeyboardXMLId= R.xml.kbd_qwerty;

	public int getKeyboardXML(Locale locale) {
		
		// The name is built as prefix + language + separator + terminal, so language "de" looks up
		// the field tb_de_kbd_qwerty, and a null locale returns the default at once.
		int resourceId = -1;
		String keyboardXmlName = "";

		if(locale != null) {
			// An empty language adds nothing, so the lookup name becomes tb_kbd_qwerty.
			if( locale.getLanguage() != null && locale.getLanguage().length() != 0 )
				keyboardXmlName += locale.getLanguage() + KEYBOARD_XML_SEPARATOR;
		}else {
			resourceId = defaultKeyboardXMLId;
			return resourceId;
		}
		
		
		keyboardXmlName = KEYBOARD_XML_PREFIX + keyboardXmlName + KEYBOARD_XML_TERMINAL;

		try{
			Class resClass = R.xml.class;

			// A missing field throws NoSuchFieldException, which the catch below turns into the
			// default layout id.
			Field idField = resClass.getField(keyboardXmlName);

			// The receiver is null because R.xml ids are static fields.
			resourceId = idField.getInt(null);

		}catch(Exception e){
			logger.debug("Failure to get drawable id. Message: {0}", e);
			resourceId = defaultKeyboardXMLId;
		}

		return resourceId;
	}

	public int getResMagicSpaceStrippers(String localeStr) {
		Locale locale = LocaleUtils.constructLocaleFromString(localeStr);
		// Only an exact "fr" language code picks the French resource; a null locale falls through
		// to the generic one.
		if (locale != null && locale.getLanguage().compareTo("fr") == 0) {
			return R.string.magic_space_stripping_symbols_fr;
		} else {
			return R.string.magic_space_stripping_symbols;
		}
	}

	public int getResMagicSpaceSwappers(String localeStr) {
		Locale locale = LocaleUtils.constructLocaleFromString(localeStr);
		if (locale != null && locale.getLanguage().compareTo("fr") == 0) {
			return R.string.magic_space_swapping_symbols_fr;
		} else {
			return R.string.magic_space_swapping_symbols;
		}
	}

	public int getResMagicSpacePromotingSymbols(String localeStr) {
		Locale locale = LocaleUtils.constructLocaleFromString(localeStr);
		if (locale != null && locale.getLanguage().compareTo("fr") == 0) {
			return R.string.magic_space_promoting_symbols_fr;
		} else {
			return R.string.magic_space_promoting_symbols;
		}
	}

	public int getResSymbolsExcludedFromWordSeparators(String localeStr) {
		Locale locale = LocaleUtils.constructLocaleFromString(localeStr);
		if (locale != null && locale.getLanguage().compareTo("fr") == 0) {
			return R.string.symbols_excluded_from_word_separators_fr;
		} else if (locale != null && locale.getLanguage().compareTo("it") == 0) {
			return R.string.symbols_excluded_from_word_separators_it;
		} else {
			return R.string.symbols_excluded_from_word_separators;
		}
	}

	/**
	 * @return true if and only if the given xml name designates a resource of an alphabet keyboard.
	 */
	public boolean isResourceOfAlphabetKeyboard(String xmlName) {
		// A plain substring test, so the default layout name and every prefixed per-language name
		// both match; xmlName must not be null.
		return xmlName.contains(KEYBOARD_XML_TERMINAL);
	}
}
