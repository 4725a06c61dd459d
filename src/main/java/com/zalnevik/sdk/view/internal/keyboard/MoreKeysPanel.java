/*
 * Declares a panel opened at a point over a parent view inside a given PopupWindow, with a
 * controller and action listener, which also supplies the pointer-tracking helpers it inherits.
 */
package com.zalnevik.sdk.view.internal.keyboard;

import android.view.View;
import android.widget.PopupWindow;

import com.zalnevik.sdk.view.internal.MoreKeysPanelController;

public interface MoreKeysPanel extends PointerTrackerKeyEventHandler {
    
	public void showMoreKeysPanel(View parentView, MoreKeysPanelController controller, int pointX, int pointY, PopupWindow window, KeyboardActionListener listener);

    public void setShifted(boolean shifted);

    public int translateX(int x);

    public int translateY(int y);
}
