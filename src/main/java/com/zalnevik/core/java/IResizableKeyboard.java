/*
 * Exposes a keyboard's resizable keys, whether resizing applies, and its id.
 */
package com.zalnevik.core.java;

import java.util.List;

@Exposed
public interface IResizableKeyboard {

	@Exposed
    List<? extends IResizableKey> getResizableKeys();

	@Exposed
    boolean isResizable();

	@Exposed
    String getKeyboardId();
}
