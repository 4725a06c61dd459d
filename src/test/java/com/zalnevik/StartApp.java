package com.zalnevik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnevik.common.LauncherActivity;
import com.zalnevik.kb.free.FreeTbApplication;
import com.zalnevik.kb.free.InputMethodTest;
import com.zalnevik.sdk.view.EmbeddedKeyboardTest;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherFactoryShell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: boots the application from the manifest, opens the
 * launcher screen, prints what it shows and saves a screenshot under target/. Then it lays out
 * the embeddable keyboard under an editor, types the text given in -Dtext, and prints the
 * editor's text and the suggestions; then it does the same with the input method.
 * Run it with: mvn -q test -Dtest=StartApp -Dtext=hel
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        FreeTbApplication app = (FreeTbApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName() + ", engine: " + app.getEngine().getClass().getName());

        Activity launcher = Robolectric.setupActivity(LauncherActivity.class);
        System.out.println("Launcher screen:");
        print(launcher.getWindow().getDecorView());
        screenshot(launcher.getWindow().getDecorView(), "launcher.png");

        // The embeddable keyboard, as another app lays it out; it types the text given in -Dtext.
        Activity host = Robolectric.setupActivity(Activity.class);
        EditText editText = new EditText(host);
        EmbeddedKeyboardTest.layOutUnder(editText, host);
        Thread.sleep(1000); // the dictionaries load on the engine's thread
        for (char c : System.getProperty("text").toCharArray()) {
            EmbeddedKeyboardTest.tap(String.valueOf(c));
        }
        System.out.println("Embedded keyboard, editor text: \"" + editText.getText() + "\"");
        System.out.println("Suggestions: " + EmbeddedKeyboardTest.suggestions());
        screenshot(host.getWindow().getDecorView(), "keyboard.png");

        // The input method, started on an editor as Android starts it.
        Activity editor = Robolectric.setupActivity(Activity.class);
        EditText imeText = new EditText(editor);
        imeText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editor.setContentView(imeText);
        InputMethodTest.startInputMethod(imeText);
        // The input view is shown under the editor, as the screen shows both.
        View inputView = KeyboardSwitcherFactoryShell.getInstance().mCurrentInputView;
        ((ViewGroup) inputView.getParent()).removeView(inputView);
        LinearLayout screen = new LinearLayout(editor);
        screen.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) imeText.getParent()).removeView(imeText);
        screen.addView(imeText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        screen.addView(inputView);
        editor.setContentView(screen);
        Thread.sleep(1000);
        for (char c : System.getProperty("text").toCharArray()) {
            EmbeddedKeyboardTest.tap(String.valueOf(c));
        }
        System.out.println("Input method, editor text: \"" + imeText.getText() + "\"");
        System.out.println("Suggestions: " + EmbeddedKeyboardTest.suggestions());
        screenshot(editor.getWindow().getDecorView(), "input_method.png");
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": \"" + ((TextView) view).getText()
                    + "\"" + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static void screenshot(View view, String name) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        int height = view.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
