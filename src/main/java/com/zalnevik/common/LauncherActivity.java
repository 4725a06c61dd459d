/*
 * Launcher screen with two buttons that guide the user through enabling this keyboard in system
 * settings and then picking it as the current input method. onCreate wires the buttons to the
 * settings screen and to the system picker. updateButtons recomputes their labels and enabled
 * state from the enabled input method list whenever the activity resumes or its window focus
 * changes.
 */
package com.zalnevik.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.util.List;

public class LauncherActivity extends Activity {
	private static final String TAG = "LauncherActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher);

		Button settingsButton = (Button) findViewById(R.id.button_settings);
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivity(intent);
			}
		});

		Button inputMethodButton = (Button) findViewById(R.id.button_default_input);
		inputMethodButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showInputMethodPicker();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resuming after the user returns from system settings refreshes the buttons to the new
		// enabled state.
		updateButtons();
	}

	private void updateButtons() {
		boolean isTBEnabled = false;
		boolean isTBSetAsDefault = false;

		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		String lastInputMethodId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		// The first enabled input method from this package decides both flags. It counts as
		// default when its id equals the current input method id in the secure settings.
		for (InputMethodInfo inputMethod : imm.getEnabledInputMethodList()) {
			if (inputMethod.getPackageName().equals(getPackageName())) {
				isTBEnabled = true;
				isTBSetAsDefault = inputMethod.getId().equals(lastInputMethodId);
				break;
			}
		}

		// update button for enabling ZalneVik
		Button btn = (Button) findViewById(R.id.button_settings);
		btn.setText(isTBEnabled ? getString(R.string.tb_enabled) : getString(R.string.go_to_language_and_keyboard));
		// Disabled once the keyboard is enabled, or when no activity answers the settings intent.
		btn.setEnabled(!isTBEnabled && isInputMethodSettingsButtonEnabled());

		// update button for setting ZalneVik default
		btn = (Button) findViewById(R.id.button_default_input);
		btn.setText(isTBSetAsDefault ? getString(R.string.tb_is_set_as_default) : getString(R.string.set_as_default));
		btn.setEnabled(isTBEnabled);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Refreshing on focus change as well as on resume picks up a default chosen in the picker
		// without depending on a pause and resume.
		updateButtons();
	}

	/**
	 * Check that the input settings activity is available.
	 */
	private boolean isInputMethodSettingsButtonEnabled() {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
		// Returns false without a package manager. Otherwise it is true only when at least one
		// activity supporting the default category matches the settings intent.
		if (getPackageManager() == null) {
			return false;
		}
		List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return infos.size() != 0;
	}

}
