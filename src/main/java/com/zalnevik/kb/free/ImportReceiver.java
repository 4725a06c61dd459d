/*
 * Broadcast receiver that acts only when the incoming extras pass DictUtils.verifyExtras. It then
 * writes the engine's export words and the default shared preferences out through the exporter
 * helpers, shows a toast, and answers with an IMPORT_COMPLETE broadcast.
 */
package com.zalnevik.kb.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zalnevik.R;
import com.zalnevik.common.SettingsExporter;
import com.zalnevik.common.WordExporter;
import com.zalnevik.core.DictUtils;
import com.zalnevik.core.java.IEngine;
import com.zalnevik.core.java.importexport.ExportWord;

import java.util.List;

public class ImportReceiver extends BroadcastReceiver {
    private final static String EXTRAS_KEY = "com.zalnevik.IMPORT_KEY";
    private final static String ACTION_IMPORT_COMPLETE = "com.zalnevik.IMPORT_COMPLETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String extras = intent.getStringExtra("com.zalnevik.IMPORT_EXTRAS");
        // Intents whose extras fail verification are ignored, and no reply broadcast is sent.
        if (DictUtils.verifyExtras(extras, context)) {
            // The cast assumes the application object is a FreeTbApplication; any other
            // application class would throw ClassCastException here.
            FreeTbApplication tbApplication = (FreeTbApplication) context.getApplicationContext();
            IEngine engine = tbApplication.getEngine();
            // Makes sure the engine has a language, defaulting to en_US, before its export words
            // are read.
            if (!engine.isLanguageSet()) {
                engine.setLanguage("en_US");
            }
            List<ExportWord> exportWords = engine.getExportWords();
            WordExporter.writeWordsToSdCard(exportWords);

            Toast.makeText(context, context.getResources().getString(R.string.free_version_found), Toast.LENGTH_SHORT).show();

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(tbApplication.getApplicationContext());
            SettingsExporter.exportSettings(sharedPreferences);

            // Sent only after both the words and the settings have been written out.
            Intent answerIntent = new Intent(ACTION_IMPORT_COMPLETE);
            context.sendBroadcast(answerIntent);
        }
    }
}
