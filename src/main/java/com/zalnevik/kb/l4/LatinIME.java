/*
 * Declares no members; all behavior is inherited unchanged from TbLatinIme.
 */
package com.zalnevik.kb.l4;

import com.zalnevik.kb.l8.TbLatinIme;

public class LatinIME extends TbLatinIme {
}
