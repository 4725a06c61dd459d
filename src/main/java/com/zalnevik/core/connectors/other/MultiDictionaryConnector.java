/*
 * Combines six dictionary connectors (user, main database, new words, on-board, contacts and SMS)
 * into one connector that fans every query out to the enabled ones and merges the results. Reads
 * take the union of characters and words, the highest frequency, or the first positive validity
 * answer. Writes go to a single target chosen by rules: the new-words database when word approval
 * is on, otherwise the user, main database or growing dictionary. Connecting is queued on one
 * background thread and only proceeds after start(). Each connector's connect callback is tracked
 * so onConnected fires once every awaited connector has reported in. Language changes restart the
 * affected connectors and reset that tracking.
 */
package com.zalnevik.core.connectors.other;

import android.text.TextUtils;

import com.zalnevik.core.connectors.IGrowingDictionaryConnector;
import com.zalnevik.core.connectors.android.AbstractAndroidReadOnlyDictionaryConnector;
import com.zalnevik.core.connectors.android.ContactsDictionaryConnector;
import com.zalnevik.core.connectors.android.SmsDictionaryConnector;
import com.zalnevik.core.connectors.android.UserDictionaryConnector;
import com.zalnevik.core.connectors.internal.AbstractZalneVikDictionaryConnector;
import com.zalnevik.core.connectors.internal.ZalneVikMainDatabaseDictionaryConnector;
import com.zalnevik.core.connectors.internal.ZalneVikNewWordsDatabaseDictionaryConnector;
import com.zalnevik.core.connectors.internal.ZalneVikOnBoardDictionaryConnector;
import com.zalnevik.core.java.CoreConfig;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.OptimizedForPerformance;
import com.zalnevik.core.java.WordRecordFrequencyComparator;
import com.zalnevik.core.java.WordRecordWordComparator;
import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.connector.IDictionaryConnectorListener;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MultiDictionaryConnector extends AbstractDictionaryConnector implements IDictionaryConnector {

    /**
     * Shared by all instances; the connect worker thread also logs through it.
     */
    private static final Logger logger = Logger.getLogger(MultiDictionaryConnector.class.getSimpleName());

    /**
     * Volatile because ConnectTask reads it on the executor thread while start() and stop() write
     * it on the caller's thread; a task that runs while this is false skips its connect.
     */
    private volatile boolean started = false;
    /**
     * A single worker thread, so connect calls run one at a time in the order they were queued.
     */
    private ExecutorService connectExecutor = Executors.newSingleThreadExecutor();
    /**
     * Connectors that have reported onConnected since construction or the last language change; it
     * also serves as the lock guarding both tracking sets.
     */
    private Set<IDictionaryConnector> connectedConnectors = new HashSet<IDictionaryConnector>();

    /**
     * Set of connectors that are waited for before onConnected() is fired.
     */
    private Set<IDictionaryConnector> activeConnectors = new HashSet<IDictionaryConnector>();

    /**
     * Must be set through setGrowingDictionaryConnector before addWord, acceptNewWord or the
     * fallback paths of increaseFrequency run, because those call it without a null check.
     */
    private IGrowingDictionaryConnector growingDictionaryConnector;

    // built-in connectors
    private ZalneVikOnBoardDictionaryConnector onBoardConnector;
    private ZalneVikMainDatabaseDictionaryConnector mainDatabaseConnector;
    private ZalneVikNewWordsDatabaseDictionaryConnector newWordsDatabaseConnector;

    // non built-in connectors
    private UserDictionaryConnector userConnector;
    private ContactsDictionaryConnector contactsConnector;
    private SmsDictionaryConnector smsConnector;

    /**
     * Array order is query order, so the user connector answers isValidWord first and its
     * frequency is logged first.
     */
    private IDictionaryConnector[] connectors;
    private IOptions options;
    private FeatureManager featureManager;
    private String currentLanguage;

    public MultiDictionaryConnector(ZalneVikOnBoardDictionaryConnector onBoardConnector,
                                    ZalneVikMainDatabaseDictionaryConnector mainDatabaseConnector,
                                    ZalneVikNewWordsDatabaseDictionaryConnector newWordsDatabaseConnector,
                                    UserDictionaryConnector userConnector,
                                    ContactsDictionaryConnector contactsConnector,
                                    SmsDictionaryConnector smsConnector, IOptions options,
                                    FeatureManager featureManager) {

        this.options = options;

        this.onBoardConnector = onBoardConnector;
        this.mainDatabaseConnector = mainDatabaseConnector;
        this.newWordsDatabaseConnector = newWordsDatabaseConnector;

        this.userConnector = userConnector;
        this.contactsConnector = contactsConnector;
        this.smsConnector = smsConnector;
        this.featureManager = featureManager;

        // The fixed list that start, stop, connect, destroy and every query loop walk over.
        connectors = new IDictionaryConnector[]{userConnector, mainDatabaseConnector,
                newWordsDatabaseConnector, onBoardConnector, contactsConnector, smsConnector};

        // Until the first language change, all six connectors are awaited before onConnected
        // fires.
        activeConnectors = new HashSet<IDictionaryConnector>(Arrays.asList(connectors));

        // Each listener carries its own connector, so its callback knows which entry to add to
        // connectedConnectors.
        for (IDictionaryConnector connector : connectors) {
            connector.addListener(new DictionaryConnectorListenerImpl(connector));
        }
    }

    /**
     * Only enabled connectors are started; disabled ones are started later through changeEnabled
     * or changeUserDictionaryEnabled.
     */
    public void start() {
        for (IDictionaryConnector connector : connectors) {
            if (connector.isEnabled()) {
                connector.start();
            }
        }
        // Set after the starts, so a ConnectTask already queued sees true only once every enabled
        // connector has been started.
        started = true;
    }

    public void stop() {
        logger.debug("stop()");

        // Cleared first, so connect tasks still in the queue are skipped rather than connecting a
        // connector that is being stopped.
        started = false;

        for (IDictionaryConnector connector : connectors) {
            if (connector.isEnabled()) {
                connector.stop();
            }
        }
    }

    /**
     * Returns at once; the actual connects happen on the executor and only if start() has been
     * called by the time each task runs.
     */
    public void connect() {
        logger.debug("connect()");

        for (IDictionaryConnector connector : connectors) {
            if (connector.isEnabled()) {
                connectExecutor.execute(new ConnectTask(connector));
            }
        }
    }

    /**
     * Every connector is destroyed, enabled or not. After the executor shuts down, any later
     * method that queues a ConnectTask (connect, changeEnabled, changeLanguage) has its task
     * rejected by the executor.
     */
    public void destroy() {
        logger.debug("destroy()");

        for (IDictionaryConnector connector : connectors) {
            connector.destroy();
        }

        connectExecutor.shutdown();
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * Union of the characters from enabled connectors; the set removes duplicates, and the
     * returned order follows HashSet iteration, not any ranking.
     */
    public List<Character> getChars(String partialText) {
        Set<Character> charSet = new HashSet<Character>();

        for (IDictionaryConnector connector : connectors) {
            if (connector.isEnabled()) {
                charSet.addAll(connector.getChars(partialText));
            }
        }

        return new ArrayList<Character>(charSet);
    }

    /**
     * Plain concatenation in connector order, so the same word from two connectors appears twice.
     */
    public List<char[]> getWords(String text) {
        ArrayList<char[]> words = new ArrayList<char[]>();

        for (IDictionaryConnector connector : connectors) {
            if (connector.isEnabled()) {
                words.addAll(connector.getWords(text));
            }
        }

        return words;
    }

    /**
     * Merges per-connector matches, keeping one record per word text with the highest frequency
     * seen. For example, user [ab:10] and main [ab:30, ac:5] give [ab:30, ac:5].
     */
    @OptimizedForPerformance
    public char[][] getMatchingWords(String text, boolean sortByFrequency) {
        long timestamp = System.currentTimeMillis();

        List<char[][]> listOfWordArrays = new ArrayList<char[][]>();

        for (IDictionaryConnector connector : connectors) {
            if (connector.isEnabled()) {
                // Each connector is asked unsorted because sorting happens once over the merged
                // list.
                listOfWordArrays.add(connector.getMatchingWords(text, false));
            }
        }

        // Largest array first, so the base list starts with the most words and fewer entries need
        // the linear search below. With sizes 2, 5, 3 the order becomes 5, 3, 2.
        Collections.sort(listOfWordArrays, new ArraySizeComparator());

        // The copy is needed because Arrays.asList is fixed-size and words are appended below;
        // duplicates within this first array are not merged with each other.
        List<char[]> wordList = new ArrayList<char[]>(Arrays.asList(listOfWordArrays.get(0)));
        listOfWordArrays.remove(0);

        WordRecordWordComparator wordComparator = new WordRecordWordComparator();
        // Linear scan per word, so cost grows with the product of the list sizes; words added here
        // are themselves searched by later arrays.
        for (char[][] wordRecords  : listOfWordArrays) {
            for (char[] word : wordRecords) {

                // The same word text from another connector is found whatever its frequency.
                int index = -1;
                for (int i = 0; i < wordList.size() && index < 0; i++) {
                    if (wordComparator.compare(wordList.get(i), word) == 0) {
                        index = i;
                    }
                }

                if (index >= 0) {
                    char[] wordRecord = wordList.get(index);

                    int wordRecordFrequency = CoreUtils.getFrequency(wordRecord);
                    int wordFrequency = CoreUtils.getFrequency(word);

                    int maxFrequency = Math.max(wordRecordFrequency, wordFrequency);

                    // Writes into the record already in the list, so the merged entry carries the
                    // larger of the two frequencies, e.g. 10 and 30 become 30.
                    CoreUtils.setWordFrequency(wordRecord, maxFrequency);
                } else {
                    wordList.add(word);
                }
            }
        }

        // Without this, order is the first connector's order followed by new words in connector
        // order.
        if (sortByFrequency) {
            Collections.sort(wordList, new WordRecordFrequencyComparator());
        }

        logger.debug("getMatchingWords() done in {0} ms, found {1} words",
                System.currentTimeMillis() - timestamp, wordList.size());

        return wordList.toArray(new char[wordList.size()][]);
    }

    public boolean isValidWord(String word) {
        return isValidWord(word, false);
    }

    /**
     * True as soon as any enabled connector accepts the word; the flag can exclude the new-words
     * database from the check.
     */
    private boolean isValidWord(String word, boolean skipNewWordsConnector) {

        for (IDictionaryConnector connector : connectors) {
            if ((skipNewWordsConnector && connector == newWordsDatabaseConnector)) {
                continue;
            }

            if (connector.isEnabled()) {
                if (connector.isValidWord(word)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean canIncreaseFrequency(String word) {
        return true;
    }

    /**
     * Either counts the word toward auto-approval in the new-words database, or bumps it in the
     * first connector that owns it, copying it into the main database or growing dictionary when
     * it is not stored anywhere editable.
     */
    public void increaseFrequency(String word) throws UnsupportedOperationException {
        logger.debug("increaseFrequency() {0}", word);

        // Only words already waiting in the new-words database take the approval path; everything
        // else goes to the ordinary branch below.
        if (featureManager.isWordApprovalEnabled() && newWordsDatabaseConnector.isValidWord(word)) {
            // Auto-approval
            int autoApproveCount = options.getAutoApproveCount();
            logger.debug("increaseFrequency() autoApproveCount {0}", autoApproveCount);
            // A count of -1 turns auto-approval off, and the word's pending frequency is simply
            // increased.
            if (autoApproveCount != -1) {
                // The count is one-based, so a count of 1 picks the first entry of
                // FREQUENCY_LEVELS as the approval threshold.
                int autoApproveFrequency = CoreConfig.FREQUENCY_LEVELS.get(autoApproveCount - 1);

                int currentFrequency = newWordsDatabaseConnector.getWordFrequency(word);
                logger.debug("increaseFrequency() autoApproveFrequency: {0}, currentFrequency: {1}",
                        autoApproveFrequency, currentFrequency);

                // Compares the frequency the word would have after this use, so the use that
                // reaches the threshold approves it instead of being stored.
                if (CoreUtils.increaseFrequency(currentFrequency) >= autoApproveFrequency) {
                    logger.debug("increaseFrequency() accepting '{0}' because of auto approval", word);

                    // Removed before being added elsewhere, so an approved word does not stay
                    // pending.
                    newWordsDatabaseConnector.removeWord(word);

                    // Words the on-board dictionary knows go to the main database; unknown ones go
                    // to the growing dictionary, both at the approved frequency.
                    if (onBoardConnector.isEnabled() && onBoardConnector.isValidWord(word)) {
                        mainDatabaseConnector.addWord(word, CoreConfig.APPROVED_FREQUENCY);
                    } else {
                        growingDictionaryConnector.addWord(word, CoreConfig.APPROVED_FREQUENCY);
                    }
                } else {
                    newWordsDatabaseConnector.increaseFrequency(word);
                }
            } else {
                newWordsDatabaseConnector.increaseFrequency(word);
            }
        } else {

            // Priority is user dictionary, then main database, then on-board, then growing; the
            // first match wins and nothing else is touched.
            if (userConnector.isEditable() && userConnector.isValidWord(word)) {

                if (userConnector.canIncreaseFrequency(word)) {
                    userConnector.increaseFrequency(word);
                }

            } else if (mainDatabaseConnector.isEditable() && mainDatabaseConnector.isValidWord(word)) {

                mainDatabaseConnector.increaseFrequency(word);

            } else if (onBoardConnector.isEnabled() && onBoardConnector.isValidWord(word)) {

                // The on-board dictionary is not written to here; the word is copied into the main
                // database one step above its merged frequency across all connectors.
                mainDatabaseConnector.addWord(word, CoreUtils.increaseFrequency(getWordFrequency(word)));

            } else { // fallback
                // Reached for words no editable or on-board connector holds, including ones only
                // contacts or SMS know, so their merged frequency is carried over.
                growingDictionaryConnector.addWord(word, CoreUtils.increaseFrequency(getWordFrequency(word)));
            }
        }
    }

    /**
     * Maximum over enabled connectors, starting from WORD_NOT_FOUND_FREQUENCY, so a word no
     * connector knows returns exactly that value.
     */
    public int getWordFrequency(String word) {
        int frequency = CoreConfig.WORD_NOT_FOUND_FREQUENCY;

        for (IDictionaryConnector connector : connectors) {
            if (connector.isEnabled()) {
                int currentFrequency = connector.getWordFrequency(word);

                logger.debug("getWordFrequency() {0} {1} {2}", word,
                        connector.getClass().getSimpleName(), currentFrequency);

                frequency = Math.max(frequency, currentFrequency);
            }
        }

        logger.debug("getWordFrequency() {0} {1}", word, frequency);

        return frequency;
    }

    /**
     * New words are held for approval when the feature is on; otherwise they go straight into the
     * growing dictionary.
     */
    public void addWord(String word, int frequency) throws UnsupportedOperationException {
        logger.debug("addWord() {0} {1}", word, frequency);

        if (featureManager.isWordApprovalEnabled()) {
            newWordsDatabaseConnector.addWord(word, frequency);
        } else {
            growingDictionaryConnector.addWord(word, frequency);
        }
    }

    /**
     * Routed by the exported dictionary type; any other type is ignored.
     */
    public void persistWord(ExportWord importedWord) {

        switch (importedWord.getDictionaryType()) {
            case USER_DICTIONARY: {
                userConnector.persistWord(importedWord);
                break;
            }
            case DATABASE_DICTIONARY: {
                mainDatabaseConnector.persistWord(importedWord);
                break;
            }
            case NEW_WORDS_DICTIONARY: {
                newWordsDatabaseConnector.persistWord(importedWord);
                break;
            }
        }
    }

    public boolean isEditable() {
        return true;
    }

    public ContactsDictionaryConnector getContactsConnector() {
        return contactsConnector;
    }

    public SmsDictionaryConnector getSmsConnector() {
        return smsConnector;
    }

    public UserDictionaryConnector getUserConnector() {
        return userConnector;
    }

    public ZalneVikMainDatabaseDictionaryConnector getMainDatabaseConnector() {
        return mainDatabaseConnector;
    }

    public void setGrowingDictionaryConnector(IGrowingDictionaryConnector growingDictionaryConnector) {
        this.growingDictionaryConnector = growingDictionaryConnector;
    }

    /**
     * Enabling or disabling twice in a row does nothing the second time. Enabling starts before
     * queuing the connect, and disabling stops before clearing the flag.
     */
    public void changeEnabled(AbstractAndroidReadOnlyDictionaryConnector connector, boolean enabled) {
        logger.debug("changeEnabled({0}, {1})", connector.getClass().getSimpleName(), enabled);

        if (enabled) {
            if (!connector.isEnabled()) {
                connector.setEnabled(true);
                connector.start();
                connectExecutor.execute(new ConnectTask(connector));
            }
        } else {
            if (connector.isEnabled()) {
                connector.stop();
                connector.setEnabled(false);
            }
        }
    }

    /**
     * The connector's own isEnabled decides what happens after the options flag is applied, so the
     * outcome can differ from the enabled argument.
     */
    public void changeUserDictionaryEnabled(UserDictionaryConnector connector, boolean enabled) {
        connector.setEnabledFromOptions(enabled);

        if (connector.isEnabled()) {
            connector.start();
            connectExecutor.execute(new ConnectTask(connector));
        } else {
            connector.stop();
        }
    }

    /**
     * Restarts each of the four language-bound connectors whose language differs and rebuilds the
     * connected tracking, so onConnected fires again after a switch.
     */
    public void changeLanguage(String language) {
        logger.debug("changeLanguage({0})", language);

        // Tracking is reset only on a real switch between two non-empty languages; the first call,
        // while currentLanguage is still empty, leaves both sets unchanged.
        if (!TextUtils.isEmpty(language) &&
                    (!TextUtils.isEmpty(currentLanguage) && !language.equals(currentLanguage))) {
            synchronized (connectedConnectors) {
                // the language is changing; wait for the reconnecting connectors

                connectedConnectors.clear();
                // If the user connector's language already matches, the awaited set stays empty,
                // so the next onConnected callback fires the listener at once.
                activeConnectors.clear();

                // if the user connector changes language, wait for it and the built-in connectors
                if (needsLanguageChange(userConnector.getLanguage(), language)) {
                    // All four language-bound connectors are awaited together; contacts and SMS
                    // are not awaited after a switch.
                    activeConnectors.add(userConnector);
                    activeConnectors.add(mainDatabaseConnector);
                    activeConnectors.add(newWordsDatabaseConnector);
                    activeConnectors.add(onBoardConnector);
                }
            }
        }

        // Stored before the updates, so updateDictionariesAfterImport later reloads with this
        // language.
        this.currentLanguage = language;

        // The user dictionary is reloaded only when the feature manager allows it; the other three
        // follow the language unconditionally.
        if (featureManager.isUserDictionaryEnabled() &&
                needsLanguageChange(userConnector.getLanguage(), language)) {
            // update user connector
            updateUserDictionary(language);
        }

        if (needsLanguageChange(mainDatabaseConnector.getLanguage(), language)) {
            // update main database connector
            updateMainDatabaseDictionary(language);
        }

        if (needsLanguageChange(newWordsDatabaseConnector.getLanguage(), language)) {
            // update new words connector
            updateNewWordsDictionary(language);
        }

        if (needsLanguageChange(onBoardConnector.getLanguage(), language)) {
            // update onboard connector
            updateOnboardDictionary(language);
        }
    }

    /**
     * Reloads all four language-bound connectors in the current language, whether or not it
     * changed, and leaves the connected tracking untouched.
     */
    public void updateDictionariesAfterImport() {
        updateUserDictionary(currentLanguage);
        updateMainDatabaseDictionary(currentLanguage);
        updateNewWordsDictionary(currentLanguage);
        updateOnboardDictionary(currentLanguage);
    }

    /**
     * Stop, set language, start, then queue a connect; the connect runs on the executor and only
     * if start() has been called. The three methods below follow the same sequence.
     */
    private void updateOnboardDictionary(String language) {
        onBoardConnector.stop();
        onBoardConnector.setLanguage(language);
        onBoardConnector.start();
        connectExecutor.execute(new ConnectTask(onBoardConnector));
    }

    private void updateNewWordsDictionary(String language) {
        newWordsDatabaseConnector.stop();
        newWordsDatabaseConnector.setLanguage(language);
        newWordsDatabaseConnector.start();
        connectExecutor.execute(new ConnectTask(newWordsDatabaseConnector));
    }

    private void updateMainDatabaseDictionary(String language) {
        mainDatabaseConnector.stop();
        mainDatabaseConnector.setLanguage(language);
        mainDatabaseConnector.start();
        connectExecutor.execute(new ConnectTask(mainDatabaseConnector));
    }

    private void updateUserDictionary(String language) {
        userConnector.stop();
        userConnector.setLanguage(language);
        userConnector.start();
        connectExecutor.execute(new ConnectTask(userConnector));
    }

    /**
     * True when clearing a set language, or when setting a language that differs from the current
     * one. For example, "en" to "" gives true, "" to "" gives false, and null to "de" gives true.
     */
    private static boolean needsLanguageChange(String fromLanguage, String toLanguage) {
        return (TextUtils.isEmpty(toLanguage) && !TextUtils.isEmpty(fromLanguage)) ||
                (!TextUtils.isEmpty(toLanguage) && !toLanguage.equals(fromLanguage));
    }

    public List<String> getLanguagesWithNewWords(IOptions options) {
        return newWordsDatabaseConnector.getLanguagesWithNewWords(options);
    }

    /**
     * Moves the word out of the pending list for that language and adds it at the approved
     * frequency unless the growing dictionary already has it.
     */
    public void acceptNewWord(String word, String language) {
        if (newWordsDatabaseConnector.isValidWord(word, language)) {
            newWordsDatabaseConnector.removeWord(word, language);
        }

        if (!growingDictionaryConnector.isValidWord(word, language)) {
            logger.debug("acceptNewWord() adding '{0}' for {1}", word, language);
            growingDictionaryConnector.addWord(word, CoreConfig.APPROVED_FREQUENCY, language);
        }
    }

    public void rejectNewWord(String word, String language) {
        newWordsDatabaseConnector.removeWord(word, language);
    }

    public List<String> getNewWords(String language) {
        return newWordsDatabaseConnector.getNewWords(language);
    }

    /**
     * Collects from every connector, including disabled ones, in connector order.
     */
    @Override
    public List<ExportWord> getExportWords(IOptions options) {

        List<ExportWord> exportWords = new ArrayList<ExportWord>();

        for (IDictionaryConnector connector : connectors) {
            exportWords.addAll(connector.getExportWords(options));
        }

        return exportWords;
    }

    /**
     * One instance per connector, registered in the constructor.
     */
    private class DictionaryConnectorListenerImpl implements IDictionaryConnectorListener {

        private IDictionaryConnector connector;

        private DictionaryConnectorListenerImpl(IDictionaryConnector connector) {
            this.connector = connector;
        }

        /**
         * Runs on whatever thread the connector calls back from; connectedConnectors and
         * activeConnectors are plain HashSets shared with changeLanguage, so both use them under
         * the connectedConnectors lock.
         */
        public void onConnected() {
            // Computed inside the lock, but the listener is fired outside it so listener code does
            // not run while holding the lock.
            boolean allConnected = true;

            synchronized (connectedConnectors) {
                connectedConnectors.add(connector);

                for (IDictionaryConnector currentConnector : activeConnectors) {

                    // Internal connectors count as awaited even when disabled, while disabled
                    // Android connectors are not waited for.
                    boolean currentConnectorActive = currentConnector.isEnabled() ||
                            currentConnector instanceof AbstractZalneVikDictionaryConnector;

                    if (currentConnectorActive &&
                            !connectedConnectors.contains(currentConnector)) {
                        allConnected = false;
                        break;
                    }
                }
            }

            // Fires each time a callback finds the set complete, so later reconnects fire
            // onConnected again.
            if (allConnected) {
                fireOnConnected();
            }
        }
    }

    /**
     * Queued on connectExecutor; the started flag is checked when the task runs, not when it is
     * queued.
     */
    private class ConnectTask implements Runnable {

        private final IDictionaryConnector connector;

        public ConnectTask(IDictionaryConnector connector) {
            this.connector = connector;
        }

        public void run() {
            logger.debug("ConnectTask: executing connect for {0}", connector.getClass().getSimpleName());

            if (started) {
                connector.connect();
            } else {
                logger.debug("ConnectTask: skipped connect for {0} because connector is stopped",
                        connector.getClass().getSimpleName());
            }
        }
    }

    private static class ArraySizeComparator implements Comparator<Object[]> {

        public int compare(Object[] array1, Object[] array2) {
            // Reversed subtraction sorts largest first: lengths 3 and 5 give 2, so the 5-element
            // array comes before the 3-element one.
            return array2.length - array1.length;
        }
    }
}
