/*
 * Extends the Latin keyboard so that every key it parses is a ResizableKey that can be drawn as
 * unlikely. It also carries the state used for resizing: a settings version, a resizable flag, a
 * list of core rows and a cache of key wrappers keyed by integer. The row list is guarded by the
 * resizable flag, so setResizable(true) must be called before setKeyRows or getKeyRows, or both
 * throw. The wrapper cache starts as an immutable empty map and must be replaced through
 * setKeyWrapperCache before any entry is put into it.
 */
package com.zalnevik.ims.kb;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import com.zalnevik.R;
import com.zalnevik.core.IResizableKey;
import com.zalnevik.core.IResizableKeyboard;
import com.zalnevik.core.KeyWrapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ResizableKeyboard extends LatinKeyboard implements IResizableKeyboard {

   private static final String TAG = ResizableKeyboard.class.getSimpleName();

   /** Settings version this keyboard was initialized with, -1 if none. */
   private int settingsVersion = -1;

   /** If this is resizable keyboard. */
   private boolean resizable = false;

   /**
    * Stays null until setKeyRows is called, so getKeyRows on a resizable keyboard can return null.
    */
   private List<com.zalnevik.core.Row> rows = null;

   private Map<Integer, KeyWrapper> keyWrapperCache = Collections.emptyMap();

   public ResizableKeyboard(Context context, int layoutTemplateResId) {
      super(context, layoutTemplateResId);
   }

   public ResizableKeyboard(Context context, int xmlLayoutResId, int modeId) {
      super(context, xmlLayoutResId, modeId);
   }

   public ResizableKeyboard(Context context, int layoutTemplateResId, CharSequence characters, int columns, int horizontalPadding) {
      super(context, layoutTemplateResId, characters, columns, horizontalPadding);
   }

   /**
    * The framework Keyboard parser calls this for each key element in the layout XML. Returning
    * ResizableKey here is what gives every key of this keyboard setLikely and the unlikely
    * drawable state.
    */
   @Override
   protected Keyboard.Key createNewKey(Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
      return new ResizableKey(this, res, parent, x, y, parser);
   }

   /**
    * @return the settings version used for this keyboard initialization.
    */
   @Override
   public int getSettingsVersion() {
      return settingsVersion;
   }

   @Override
   public void setSettingsVersion(int settingsVersion) {
      this.settingsVersion = settingsVersion;
   }

   @Override
   public boolean isResizable() {
      return resizable;
   }

   @Override
   public void setResizable(boolean resizable) {
      this.resizable = resizable;
   }

   @Override
   public List<com.zalnevik.core.Row> getKeyRows() {
      if (!this.resizable)
         throw new UnsupportedOperationException("This keyboard is not resizable");
      return rows;
   }

   @Override
   public void setKeyRows(List<com.zalnevik.core.Row> rows) {
      if (!this.resizable)
         throw new UnsupportedOperationException("This keyboard is not resizable");
      this.rows = rows;
   }

   @Override
   public Map<Integer, KeyWrapper> getKeyWrapperCache() {
      return keyWrapperCache;
   }

   @Override
   public void setKeyWrapperCache(Map<Integer, KeyWrapper> keyWrapperCache) {
      this.keyWrapperCache = keyWrapperCache;
   }

   /**
    * Adds one flag, likely, that only changes how the key is drawn. Keys start out likely, so they
    * draw normally until setLikely(false) is called.
    */
   public static class ResizableKey extends LatinKeyboard.LatinKey implements IResizableKey {

      private boolean likely = true;

      public ResizableKey(LatinKeyboard latinKeyboard, Resources res, Keyboard.Row parent, int x, int y, XmlResourceParser parser) {
         // The qualified superclass call supplies latinKeyboard as the enclosing instance that the
         // inner LatinKey class requires, even though this nested class is static.
         latinKeyboard.super(res, parent, x, y, parser);
      }

      /**
       * A single shared array, so every unlikely key returns the same state set.
       */
      private static final int[] KEY_STATE_UNLIKELY = { R.attr.state_unlikely };

      @Override
      public int[] getCurrentDrawableState() {
         int[] states;
         // An unlikely key reports only the unlikely state and drops whatever states the parent
         // key would report, such as pressed. A state-list drawable therefore shows the unlikely
         // look even while the key is pressed.
         if (!likely) {
            states = KEY_STATE_UNLIKELY;
         } else {
            states = super.getCurrentDrawableState();
         }
         return states;
      }

      @Override
      public String toString() {
         return "ResizableKey ['" + label + "', " + Arrays.toString(codes) + "]";
      }

      @Override
      public boolean isLikely() {
         return likely;
      }

      @Override
      public void setLikely(boolean likely) {
         this.likely = likely;
      }
   }

}
