/*
 * Writes every entry of a SharedPreferences store to a text file created by the inherited
 * createFile, one key and value per line, joined by the inherited separator. It returns false when
 * opening or writing throws an IOException, and true otherwise.
 */
package com.zalnevik.common;

import android.content.SharedPreferences;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class SettingsExporter extends GeneralExporter {


    protected static final String SETTINGS_FILE_NAME = "tb_export_settings";

    public static boolean exportSettings(SharedPreferences sharedPreferences) {
        Map<String,?> keys = sharedPreferences.getAll();

        boolean isExportSuccessful;

        try (BufferedWriter bw = new BufferedWriter(new FileWriter(createFile(SETTINGS_FILE_NAME)))) {
            isExportSuccessful = true;
            for (Map.Entry<String, ?> entry : keys.entrySet()) {
                // Values are written with toString, so their type is lost; SettingsImporter reads
                // every value back as a string and parses the ones it needs.
                bw.write(entry.getKey() + SEPARATOR + entry.getValue().toString() + NEW_LINE);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            isExportSuccessful = false;
        } catch (IOException e) {
            isExportSuccessful = false;
            e.printStackTrace();
        }
        return isExportSuccessful;
    }
}
