/*
 * Loads a bundled dictionary from the app's assets into the inherited table and refuses every
 * edit. connect() times doConnect() and logs an IOException instead of propagating it. doConnect()
 * opens "translit.dic" for the transliteration language key, "<language>.dic" for other languages,
 * and DictUtils.DICTIONARY_FILE when no language is set. It then skips header lines and parses
 * "word<sep>frequency" rows into char records. While started holds, it installs those records with
 * table.setWords and notifies listeners. Export yields nothing.
 */
package com.zalnevik.core.connectors.internal;

import android.content.Context;
import android.text.TextUtils;

import com.zalnevik.core.java.DefaultOptions;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.util.Logger;
import com.zalnevik.dict.DictUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZalneVikOnBoardDictionaryConnector extends AbstractZalneVikDictionaryConnector {

	private static final Logger logger = Logger.getLogger(ZalneVikOnBoardDictionaryConnector.class.getSimpleName());

    private final Context context;

    public ZalneVikOnBoardDictionaryConnector(Context context) {
        this.context = context;
	}

    /**
     * Every write method throws UnsupportedOperationException, so callers are expected to check
     * isEditable() or canIncreaseFrequency() first.
     */
    @Override
    public void addWord(String word, int frequency) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("connector is read-only");
    }

    @Override
    public void persistWord(ExportWord importedWord) {
        throw new UnsupportedOperationException("connector is read-only");
    }

    @Override
    public void increaseFrequency(String word) throws UnsupportedOperationException {
        throw new UnsupportedOperationException("connector is read-only");
    }

    @Override
    public boolean canIncreaseFrequency(String word) {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    /**
     * On an IOException setWords and fireOnConnected are never reached, so listeners are not
     * notified and the table keeps whatever it held.
     */
    @Override
    public void connect() {
        logger.debug("connect()");
        long startTime = System.currentTimeMillis();

        try {
            doConnect();
        } catch (IOException e) {
            logger.error("read() failed to read on-board dictionary", e);
            e.printStackTrace();
        }

        logger.info("On-board dictionary read in {0} ms", (System.currentTimeMillis() - startTime));
    }

    private void doConnect() throws IOException {
        logger.debug("doConnect()");

        InputStream is = null;
		// A null or empty language skips this block, leaving is null so that the default
		// dictionary file is opened below.
		if (!TextUtils.isEmpty(language)) {
            String dictionaryFile;
            // For example, language "en" opens the asset "en.dic"; if an asset is absent, open
            // throws an IOException that connect() logs.
            if (language.equalsIgnoreCase(DefaultOptions.KEY_LANGUAGE_TRANSLIT)) {
                dictionaryFile = "translit.dic";
            } else {
                dictionaryFile = language + ".dic";
            }

            logger.debug("doConnect() trying to open dictionary file: {0}", dictionaryFile);
            is = context.getAssets().open(dictionaryFile);
        }

        if (is == null) {
            logger.debug("doConnect() trying to open default dictionary file: {0}", DictUtils.DICTIONARY_FILE);
            is = context.getAssets().open(DictUtils.DICTIONARY_FILE);
        }


        BufferedReader br = new BufferedReader(new InputStreamReader(is));

        // -1 means no counter header was found; Math.max below turns it into an initial capacity
        // of 0.
        int lineCount = -1;
        String line;

        // header lines start with '#', the optional line count is read from them
        while (true) {
            // The first line without the header prefix ends this loop and stays in line, so the
            // parsing loop starts with it rather than reading again.
            line = br.readLine();
            if (!line.startsWith(DictUtils.DICTIONARY_HEADER_PREFIX)) {
                break;
            }

            // A counter header of the prefix followed by "1200" sets lineCount to 1200, which is
            // used only as the list's capacity hint.
            if (line.startsWith(DictUtils.DICTIONARY_LINE_COUNTER_PREFIX)) {
                lineCount = Integer.parseInt(line.substring(DictUtils.DICTIONARY_LINE_COUNTER_PREFIX.length()));
            }
        }

        logger.debug("doConnect() expecting to read {0} lines", lineCount);

        ArrayList<char[]> wordList = new ArrayList<char[]>(Math.max(lineCount, 0));
        while (true) {
            // Splitting at the last separator lets the word itself contain the separator:
            // "ab<sep>c<sep>15" gives the word "ab<sep>c" and frequency 15.
            int separatorIndex = line.lastIndexOf(DictUtils.DICTIONARY_WORD_AND_FREQUENCY_SEPARATOR);
            if (separatorIndex >= 0) {
                String word = line.substring(0, separatorIndex);
                int frequency = Integer.parseInt(line.substring(separatorIndex + 1));
                wordList.add(CoreUtils.createCharWordRecord(word, frequency));
            } else {
                // A row without a separator aborts the whole load with IllegalStateException,
                // which connect() does not catch.
                throw new IllegalStateException("invalid row in dictionary: '" + line + "', index of separator: " + separatorIndex);
            }

            // When started is false, the loop stops after the first row and nothing is installed
            // below.
            if (!started) break;

            line = br.readLine();
            if (line == null) break;
        }

        br.close();
        is.close();

        // Words are installed and listeners notified only if started still holds after reading.
        if (started) {
            char[][] wordRecordArray = wordList.toArray(new char[wordList.size()][]);
            table.setWords(wordRecordArray);
            fireOnConnected();
        }
    }

	/**
	 * Bundled words are never exported; the returned empty list is immutable.
	 */
	@Override
	public List<ExportWord> getExportWords(IOptions options) {
		return Collections.emptyList();
	}

}
