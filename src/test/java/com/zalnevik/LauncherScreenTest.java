/*
 * Checks the launcher screen when the keyboard is enabled but is not the default input method. The
 * settings button must show the enabled text and be disabled, while the default-input button
 * offers to set the keyboard as default and stays clickable.
 */
package com.zalnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.zalnevik.common.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherScreenTest {

    @Test
    public void enabledKeyboardThatIsNotDefaultOffersToSetItAsDefault() {
        Context app = RuntimeEnvironment.getApplication();
        // Registers this package's input method service as the only enabled one through the
        // Robolectric shadow. Nothing marks it as the default, which is the case the buttons are
        // checked against.
        InputMethodInfo info = new InputMethodInfo("com.zalnevik", "com.zalnevik.kb.free.FreeTbLatinIme", "ZalneVik", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(info));

        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        Button settings = (Button) activity.findViewById(R.id.button_settings);
        Button defaultInput = (Button) activity.findViewById(R.id.button_default_input);
        assertEquals(app.getString(R.string.tb_enabled), settings.getText().toString());
        assertFalse(settings.isEnabled());
        assertEquals(app.getString(R.string.set_as_default), defaultInput.getText().toString());
        assertTrue(defaultInput.isEnabled());
    }
}
