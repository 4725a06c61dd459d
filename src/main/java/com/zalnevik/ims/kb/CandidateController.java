/*
 * Receives what the keyboard's candidate area should show: it can be cleared, filled with a
 * suggestion list, or given an add-to-dictionary hint.
 */
package com.zalnevik.ims.kb;

import java.util.List;

public interface CandidateController {
    void clear();

    void setSuggestions(List<CharSequence> suggestions, boolean three, boolean four, boolean six);

    /**
     * Shows add to dictionary hint
     *
     * @param word
     *            word to be added
     */
    void showAddToDictionaryHint(CharSequence word);
}
