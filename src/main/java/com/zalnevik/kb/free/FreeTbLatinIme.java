/*
 * Input method service that reuses HangulLatinIME unchanged, except that it names the free
 * preference activity as its settings screen.
 */
package com.zalnevik.kb.free;

import com.zalnevik.ZalneVikFreePreferenceActivity;
import com.zalnevik.inputmethod.l15.keyboard.hangul.HangulLatinIME;

public class FreeTbLatinIme extends HangulLatinIME {

    @Override
    protected Class getTbPreferenceActivityClass() {
        return ZalneVikFreePreferenceActivity.class;
    }
}
