/*
 * A LinearLayout that hosts the keyboard input view and wires it to an EditText. Setup follows a
 * fixed order: construct the view, call initializeZalneVik with an initialized ZalneVikImpl, then
 * call setInputField. initializeZalneVik builds one WordProcessor for the key and suggestion
 * listeners, creates the keyboard switcher, loads a keyboard and binds the suggestions view.
 * changeLanguage and refreshKeyboard later swap in a new input view at the same index and rebind
 * the listeners to it.
 */
package com.zalnevik.sdk.view;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalnevik.core.util.Logger;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherFactoryShell;
import com.zalnevik.sdk.view.internal.keyboard.KeyboardSwitcherShell;
import com.zalnevik.sdk.view.internal.latin.DefaultSettingsValues;
import com.zalnevik.sdk.view.internal.latin.InputView;
import com.zalnevik.sdk.view.internal.latin.SubtypeLocale;
import com.zalnevik.sdk.view.internal.latin.SubtypeSwitcherShell;
import com.zalnevik.sdk.view.internal.latin.SuggestionsView;

/**
 * It holds a placeholder child until initializeZalneVik swaps in the real input view at the
 * same index.
 */
public class ZalneVikKeyboard extends LinearLayout {
    private static final Logger logger = Logger.getLogger(ZalneVikKeyboard.class.getSimpleName());
    private static final String TAG = ZalneVikKeyboard.class.getSimpleName();

    private View viewStub;
    private ZalneVikImpl zalneVik;
    private Context context;

    private DefaultSettingsValues settingsValues;

    private EditText editText;
    private SuggestionsView mSuggestionsView;
    private KeyboardSwitcherShell keyboardSwitcher;
    private InputView oldInputView;
    private KeyboardTouchListener keyboardTouchListener;
    private SuggestionTouchListener suggestionListener;


    /**
     * For a keyboard created in code; it is set up as one inflated from a layout.
     */
    public ZalneVikKeyboard(final Context context) {
        this(context, null);
    }

    public ZalneVikKeyboard(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        logger.debug("ZalneVikKeyboard constructor loaded");

        this.context = context;

        if(viewStub != null){
            addView(viewStub);
        }else {
            // The placeholder View holds a child slot, so the input view can later be added at its
            // index.
            viewStub = new View(context);
            addView(viewStub);
        }
    }

    /**
     * Both listeners are created in initializeZalneVik. Calling this earlier throws
     * NullPointerException.
     */
    public void setInputField(EditText editText){
        this.editText = editText;
        // Both listeners get the same field, so they act on one EditText.
        keyboardTouchListener.setInputField(editText);
        suggestionListener.setInputField(editText);
    }

    /**
     * zalneVik.initialize() must already have run, because getEngine() is dereferenced here.
     */
    public void initializeZalneVik(ZalneVikImpl zalneVik, DefaultSettingsValues settingsValues) {
        logger.debug("call initializeZalneVik()");
        this.zalneVik = zalneVik;
        this.settingsValues = settingsValues;

        // Both listeners share one WordProcessor, so word state set through one is seen by the
        // other.
        final WordProcessor wordProcessor = new WordProcessor();

        // The listener has to exist before the switcher factory runs, because the factory takes it
        // as an argument.
        keyboardTouchListener = new KeyboardTouchListener(zalneVik, this, null, wordProcessor);

        suggestionListener = new SuggestionTouchListener(null, wordProcessor);

        //default language
        zalneVik.getEngine().setLanguage("en_US");

        SubtypeLocale.init(context);

        KeyboardSwitcherFactoryShell.create(zalneVik, keyboardTouchListener, PreferenceManager.getDefaultSharedPreferences(context), (ICommonOptions)zalneVik.getEngine().getOptions());

        keyboardSwitcher = KeyboardSwitcherFactoryShell.getInstance();

        keyboardSwitcher.onCreateInputView();
        keyboardSwitcher.loadKeyboard(null, settingsValues);

        // Reset the space bar text fade immediately.
        keyboardSwitcher.getLatinKeyboard().setSpacebarTextFadeFactor(1.0f, keyboardSwitcher.getKeyboardView());

        // The key listener gets the switcher only after a keyboard has been loaded.
        keyboardTouchListener.setKeyboardSwitcher(keyboardSwitcher);

        // The layout may have no suggestions view; in that case null is passed to both listeners.
        mSuggestionsView = (SuggestionsView) keyboardSwitcher.mCurrentInputView.findViewById(R.id.suggestions_view);
        if (mSuggestionsView != null) {
            mSuggestionsView.setListener(suggestionListener, keyboardSwitcher.mCurrentInputView);
        }

        keyboardTouchListener.setSuggestionsView(mSuggestionsView);
        suggestionListener.setSuggestionsView(mSuggestionsView);

        // replace view stub with the input view
        int requiredInputViewIndex = indexOfChild(viewStub);
        // The index was read while the stub was still a child; after removal, indexOfChild would
        // return -1.
        removeView(viewStub);
        addView(keyboardSwitcher.mCurrentInputView, requiredInputViewIndex);
        invalidate();
    }

    /**
     * @param locale locale to set, like en_US, de_DE, etc.
     */
    public void changeLanguage(String locale) {
        // initializeZalneVik must have run first, since the engine and the switcher are both used
        // here. The view is then rebuilt with a forced view change.
        SubtypeSwitcherShell.getInstance().setCurrentLocale(locale);
        zalneVik.getEngine().setLanguage(locale);
        refreshKeyboard(null, true);
    }

    /**
     * changeLanguage passes null for appTheme, and changeView is handed to the switcher unchanged.
     */
    public void refreshKeyboard(Themes appTheme, boolean changeView) {
        // The child now in the layout is saved before the switcher refreshes, so it can be found
        // and removed afterwards.
        oldInputView = keyboardSwitcher.mCurrentInputView;
        keyboardSwitcher.refreshKeyboardView(appTheme,changeView);
        keyboardSwitcher.loadKeyboard(null, settingsValues);

        // Reset the space bar text fade immediately.

        keyboardSwitcher.getLatinKeyboard().setSpacebarTextFadeFactor(1.0f, keyboardSwitcher.getKeyboardView());

        // As in the first setup, the new view takes the old view's index.
        int inputViewIndex = indexOfChild(oldInputView);
        removeView(oldInputView);
        addView(keyboardSwitcher.mCurrentInputView, inputViewIndex);
        invalidate();

        // The suggestions view is looked up again in the new input view and rebound; otherwise the
        // listeners would keep the view from the replaced layout.
        mSuggestionsView = (SuggestionsView) keyboardSwitcher.mCurrentInputView.findViewById(R.id.suggestions_view);
        if (mSuggestionsView != null) {
            mSuggestionsView.setListener(suggestionListener, keyboardSwitcher.mCurrentInputView);
        }

        keyboardTouchListener.setSuggestionsView(mSuggestionsView);
        suggestionListener.setSuggestionsView(mSuggestionsView);

        // Reapplies the stored EditText to both listeners; if setInputField was never called, this
        // passes null.
        setInputField(editText);
    }
}
