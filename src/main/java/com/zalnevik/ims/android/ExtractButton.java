/*
 * Provides a Button whose default style comes from the platform's internal buttonStyle attribute
 * rather than the public one. It reports window focus based only on whether it is enabled. The
 * one- and two-argument constructors chain into the three-argument one, so all creation paths
 * share the same logging and super call.
 */
package com.zalnevik.ims.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.zalnevik.core.util.Logger;
import com.zalnevik.core.util.ReflectionUtils;

public class ExtractButton extends Button
{
    /**
     * Internal R ids aren't part of the public SDK, so they are looked up by name through
     * ReflectionUtils once, when the class is initialized.
     */
    private static final int               TB_COM_ANDROID_INTERNAL_R_ATTR_BUTTONSTYLE                                 = (Integer) ReflectionUtils.getConstant("com.android.internal.R", "attr", "buttonStyle");

    private static final int               TB_COM_ANDROID_INTERNAL_R_DRAWABLE_KEYBOARD_ACCESSORY_BG_LANDSCAPE         = (Integer) ReflectionUtils.getConstant("com.android.internal.R", "drawable", "keyboard_accessory_bg_landscape");
    
    private final static Logger logger = Logger.getLogger(ExtractButton.class.getSimpleName());

    public ExtractButton(Context context)
    {
        this(context, null);
    }

    public ExtractButton(Context context, AttributeSet attrs)
    {
        // Supplying the internal buttonStyle attribute as defStyle makes an inflated button pick
        // up the platform's own default button look.
        this(context, attrs, TB_COM_ANDROID_INTERNAL_R_ATTR_BUTTONSTYLE);
        
        logger.debug("TB_COM_ANDROID_INTERNAL_R_ATTR_BUTTONSTYLE: " + TB_COM_ANDROID_INTERNAL_R_ATTR_BUTTONSTYLE);
    }

    public ExtractButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // The drawable id is only logged here; nothing in this class applies it.
        logger.debug("TB_COM_ANDROID_INTERNAL_R_DRAWABLE_KEYBOARD_ACCESSORY_BG_LANDSCAPE: " + TB_COM_ANDROID_INTERNAL_R_DRAWABLE_KEYBOARD_ACCESSORY_BG_LANDSCAPE);
    }

    // Reports window focus whenever the button is enabled
    @Override
    public boolean hasWindowFocus()
    {
        return this.isEnabled();
    }
}
