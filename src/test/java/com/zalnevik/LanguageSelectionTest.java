/*
 * Opens the language selection screen through the intent the application hands out, ticks German,
 * and checks that the comma-separated selected_languages preference then holds en_US and de. en_US
 * is expected to be ticked already: the test never clicks it, yet finds it both stored and
 * checked.
 */
package com.zalnevik;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.zalnevik.kb.free.FreeTbApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LanguageSelectionTest {

    @Test
    public void tickedLanguagesAreStored() {
        FreeTbApplication app = (FreeTbApplication) RuntimeEnvironment.getApplication();
        Intent intent = app.getInputLanguageSelectionIntent();
        assertEquals(InputLanguageSelectionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<InputLanguageSelectionActivity> controller = Robolectric.buildActivity(
                InputLanguageSelectionActivity.class, intent).setup();
        PreferenceActivity activity = controller.get();

        CheckBoxPreference english = (CheckBoxPreference) activity.findPreference("en_US");
        CheckBoxPreference german = (CheckBoxPreference) activity.findPreference("de");
        assertEquals("German", german.getTitle().toString());
        german.performClick(activity.getPreferenceScreen());
        // The stored value is read only after pause, so the assertions hold whether the screen
        // saves on each click or when it leaves the foreground.
        controller.pause();

        String stored = PreferenceManager.getDefaultSharedPreferences(app).getString("selected_languages", null);
        // The lists are compared as sets, so "de,en_US" and "en_US,de" both pass; a missing
        // preference makes split throw.
        assertEquals(new HashSet<String>(Arrays.asList("en_US", "de")),
                new HashSet<String>(Arrays.asList(stored.split(","))));
        assertEquals(true, english.isChecked());
    }
}
