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
     * Returns the list size even when writing fails, so the count does not prove the file was
     * written.
     */
    public static int writeWordsToSdCard(List<ExportWord> exportWords) {
        try {
            File file = createFile(WORDS_FILE_NAME);
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            for (ExportWord exportWord : exportWords) {
                // Field order is type, word, frequency, locale, which WordImporter reads by
                // position; a word containing the separator would shift the fields.
                String line = exportWord.getDictionaryType() + SEPARATOR + exportWord.getWord() + SEPARATOR
                        + exportWord.getFrequency() + SEPARATOR + exportWord.getLocale() + NEW_LINE;
                bw.write(line);
            }
            bw.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exportWords.size();
    }
}
