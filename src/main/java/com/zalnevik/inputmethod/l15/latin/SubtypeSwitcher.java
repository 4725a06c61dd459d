package com.zalnevik.inputmethod.l15.latin;

import android.preference.PreferenceManager;

import com.zalnevik.common.PreferenceKeys;
import com.zalnevik.core.DictUtils;
import com.zalnevik.inputmethod.l15.compat.InputMethodManagerCompatWrapper;
import com.zalnevik.inputmethod.l15.keyboard.languageswitcher.InputLanguageSelection;
import com.zalnevik.sdk.view.internal.latin.SubtypeSwitcherShell;

import java.util.Arrays;
import java.util.List;

/**
 * The input method's languages: the ones ticked in the language selection (selected_languages)
 * and the current one, from which the keyboard layout is chosen.
 */
public class SubtypeSwitcher extends SubtypeSwitcherShell {
    private static final SubtypeSwitcher sInstance = new SubtypeSwitcher();

    private String mLanguage = DictUtils.getDefaultSelectedLanguages();

    private SubtypeSwitcher() {
    }

    public static SubtypeSwitcher getInstance() {
        return sInstance;
    }

    /**
     * The language keys that the user selected, such as "en_US" and "de"; never empty.
     */
    public String[] getEnabledLanguages() {
        String selected = PreferenceManager.getDefaultSharedPreferences(InputMethodManagerCompatWrapper.getInstance().getContext())
                .getString(PreferenceKeys.PREF_SELECTED_LANGUAGES, DictUtils.getDefaultSelectedLanguages());
        if (selected.length() == 0) {
            selected = DictUtils.getDefaultSelectedLanguages();
        }
        return selected.split(InputLanguageSelection.LANGUAGE_SEPARATOR);
    }

    /**
     * @param language a language key such as "en_US", "de" or "ko"
     */
    @Override
    public void setCurrentLocale(String language) {
        super.setCurrentLocale(language);
        mLanguage = language;
    }

    /**
     * Makes the enabled language after the current one current, wrapping to the first.
     *
     * @return the new current language
     */
    public String switchToNextLanguage() {
        List<String> languages = Arrays.asList(getEnabledLanguages());
        setCurrentLocale(languages.get((languages.indexOf(mLanguage) + 1) % languages.size()));
        return mLanguage;
    }
}
