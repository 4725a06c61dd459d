/*
 * Single-flag contract reporting whether an implementer supports Hangul input.
 */
package com.zalnevik.sdk.view.internal.latin;

public interface IHangulSupportable {
    boolean isHangulSupport();
}
