/*
 * Checks two things about the started application. It must have stored a positive value under the
 * upgrade notification key, and it must have built an Engine that answers en_US prefix queries.
 * The helper polls the engine because its dictionaries load asynchronously.
 */
package com.zalnevik;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalnevik.core.java.Engine;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.kb.free.FreeTbApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationBuildsEngineThatFindsDictionaryWordsForAPrefix() throws Exception {
        FreeTbApplication app = (FreeTbApplication) RuntimeEnvironment.getApplication();
        long recorded = app.getSharedPreferences("upgrade_prefs", Context.MODE_PRIVATE)
                .getLong(app.getString(R.string.was_upgrade_notification_shown), 0);
        // Startup must have written a nonzero value; 0 is the default returned when the key is
        // missing.
        assertTrue(recorded > 0);

        IEngine engine = app.getEngine();
        assertTrue(engine instanceof Engine);
        engine.setLanguage("en_US");
        List<String> words = matchingWords(engine, "th");
        assertTrue(words.toString(), words.contains("the"));
        assertTrue(words.toString(), words.contains("think"));
        for (String word : words) {
            assertTrue(word, word.startsWith("th"));
        }
        // "time" shares only its first letter with the prefix, so the two-letter filter must drop
        // it.
        assertFalse(words.contains("time"));
    }

    /** The dictionaries load on the engine's own thread; waits for them at most ten seconds. */
    static List<String> matchingWords(IEngine engine, String prefix) throws InterruptedException {
        List<String> words = new ArrayList<String>();
        // Polls until the first non-empty answer. The first try runs at once and each later one
        // after 100 ms, so 99 waits give at most 9.9 s; if nothing matched by then, an empty list
        // comes back.
        for (int i = 0; i < 100 && words.isEmpty(); i++) {
            Thread.sleep(i == 0 ? 0 : 100);
            for (char[] record : engine.getMatchingWords(prefix, true)) {
                words.add(CoreUtils.getWord(record));
            }
        }
        return words;
    }
}
