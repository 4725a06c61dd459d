/*
 * Writes a list of words to a text file, one word per line. Each line holds the dictionary type,
 * the word, the frequency and the locale, joined by the inherited separator, in the field order
 * WordImporter parses.
 */
package com.zalnevik.common;

import com.zalnevik.core.java.importexport.ExportWord;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class WordExporter extends GeneralExporter {

    protected static final String WORDS_FILE_NAME = "tb_export_words";

    /**
     * Returns the number of words written: the list size, or 0 when writing fails.
     */
    public static int writeWordsToSdCard(List<ExportWord> exportWords) {
        int exported = 0;
        File file = createFile(WORDS_FILE_NAME);
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
            for (ExportWord exportWord : exportWords) {
                String line = exportWord.getDictionaryType() + SEPARATOR + exportWord.getWord() + SEPARATOR
                        + exportWord.getFrequency() + SEPARATOR + exportWord.getLocale() + NEW_LINE;
                bw.write(line);
            }
            bw.flush();
            // The count is set only after every line has been written and flushed. A failure
            // partway through returns 0, even though earlier lines may already be in the file.
            exported = exportWords.size();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exported;
    }
}
