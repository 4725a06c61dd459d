/*
 * Shows a launcher screen whose two buttons guide the user through enabling this package's input
 * method and then choosing it as the current one. onCreate connects the buttons to the system
 * input method settings and to the input method picker. updateButtons reads the enabled input
 * methods and the secure default-input-method setting, then relabels and enables the buttons to
 * match. It runs on every resume and on every window focus change, because the picker is a dialog
 * over this activity, so closing it changes focus without resuming the activity.
 */
package com.zalnevik.ims.kb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnevik.R;

public class LauncherActivity extends Activity {

   private static final String TAG = LauncherActivity.class.getSimpleName();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.launcher);

      // Displays the logo.
      ImageView tbLogo = (ImageView) findViewById(R.id.image_tb);
      tbLogo.setImageResource(R.drawable.ic_launcher);

      Button button = (Button) findViewById(R.id.button_settings);
      button.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            Intent intent = new Intent();
            // This action string opens the system screen where input methods are enabled; its
            // value is the same as Settings.ACTION_INPUT_METHOD_SETTINGS.
            intent.setAction("android.settings.INPUT_METHOD_SETTINGS");
            startActivity(intent);
         }
      });

      Button defaultButton = (Button) findViewById(R.id.button_default_input);
      defaultButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The user's choice in the picker is only reflected once updateButtons runs again on
            // the next focus change.
            imm.showInputMethodPicker();
         }
      });
   }

   @Override
   protected void onResume() {
      super.onResume();
      updateButtons();
   }

   private void updateButtons() {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      boolean isEnabledTB = false;
      boolean isTBSetAsDefault = false;
      // Holds the ID of the current default input method, which is compared with the ID of this
      // package's enabled method below.
      String lastInputMethodId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

      // The loop stops at the first enabled method from this package, so isTBSetAsDefault stays
      // false whenever the package has no enabled method.
      for (InputMethodInfo i : imm.getEnabledInputMethodList()) {
         if (i.getPackageName().equals(getPackageName())) {
            isEnabledTB = true;
            isTBSetAsDefault = i.getId().equals(lastInputMethodId);
            break;
         }
      }

      Button b = (Button) findViewById(R.id.button_settings);
      b.setText(isEnabledTB ? getString(R.string.tb_enabled) : getString(R.string.go_to_language_and_keyboard));
      // Once the method is enabled, the settings button is disabled and only shows its status.
      b.setEnabled(!isEnabledTB);

      Button b1 = (Button) findViewById(R.id.button_default_input);
      b1.setText(isTBSetAsDefault ? getString(R.string.tb_is_set_as_default) : getString(R.string.set_as_default));
      // Choosing a default is offered only while the method is enabled, because the picker lists
      // only enabled input methods.
      b1.setEnabled(isEnabledTB);
   }

   @Override
   public void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      updateButtons();
   }
}
