/*
 * Reads the words file that WordExporter writes and turns each line into an ExportWord. Lines that
 * cannot be parsed are logged and skipped. When the file is missing or unreadable, or no line
 * parses, it returns an empty list.
 */
package com.zalnevik.common;

import android.os.Environment;
import android.util.Log;

import com.zalnevik.core.java.importexport.ExportWord;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordImporter {

    public static List<ExportWord> importWords() {
        final File sdcard = Environment.getExternalStorageDirectory();
        File wordsFile = new File(sdcard + GeneralExporter.TB_DIRECTORY + "/", WordExporter.WORDS_FILE_NAME);
        List<ExportWord> importedWords = new ArrayList<ExportWord>();
        try (BufferedReader br = new BufferedReader(new FileReader(wordsFile))) {
            String line;
            while ((line = br.readLine()) != null) {
                Log.d("import", line);
                // split without a limit drops trailing empty fields. A line with an empty locale
                // therefore has only three elements and fails at wordArray[3]. Fields after the
                // fourth are ignored.
                String[] wordArray = line.split(GeneralExporter.SEPARATOR);
                try {
                    // An unknown type name throws IllegalArgumentException. A non-numeric
                    // frequency throws NumberFormatException, which is a subclass of
                    // IllegalArgumentException, so the same catch skips both kinds of bad line.
                    ExportWord.DictionaryType dictionaryType = ExportWord.DictionaryType.valueOf(wordArray[0]);
                    String word = wordArray[1];
                    int frequency = Integer.valueOf(wordArray[2]);
                    String locale = wordArray[3];
                    ExportWord importedWord = new ExportWord(word, locale, frequency, dictionaryType);

                    importedWords.add(importedWord);
                }  catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                    // a malformed line is skipped
                    Log.d("fail import:", e.getMessage());
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty result is replaced by the immutable Collections.emptyList, so callers cannot
        // add to it. A non-empty result is the mutable ArrayList.
        if(importedWords.isEmpty()) {
           importedWords = Collections.emptyList();
        }
        return importedWords;
    }

}
