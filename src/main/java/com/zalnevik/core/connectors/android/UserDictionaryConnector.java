/*
 * Bridges the Android user dictionary content provider into an in-memory FrequencyMemoryTable that
 * serves all lookups. The constructor registers a content observer. start builds a fresh empty
 * table and sets the started flag. connect then reads every row whose locale is null or shares the
 * language's first two characters, skips words containing whitespace, and lowercases and dedupes
 * the rest before loading them into the table. Writes go to both the table and the provider. stop
 * clears the flag, so a running read loop gives up without publishing. While started, any provider
 * change makes the observer rerun start and connect. destroy unregisters the observer.
 */
package com.zalnevik.core.connectors.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.UserDictionary;

import com.zalnevik.core.connectors.IGrowingDictionaryConnector;
import com.zalnevik.core.connectors.other.AbstractDictionaryConnector;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.WordRecordWordComparator;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.java.util.FrequencyMemoryTable;
import com.zalnevik.core.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Connector to the Android "User dictionary" content provider.
 *
 * Note: this class doesn't use a cache for its {@link FrequencyMemoryTable}.
 */
public class UserDictionaryConnector extends AbstractDictionaryConnector implements IGrowingDictionaryConnector {
	
	private static final Logger logger = Logger.getLogger(UserDictionaryConnector.class.getSimpleName());
	
    /**
     * Column order must match the INDEX_ constants below; EXPORT_PROJECTION repeats these three
     * columns and adds the locale as a fourth.
     */
    private static final String[] PROJECTION = new String[] { 
    	UserDictionary.Words._ID, 
    	UserDictionary.Words.WORD, 
    	UserDictionary.Words.FREQUENCY
    };
    
    private static final String[] EXPORT_PROJECTION = new String[] { 
    	UserDictionary.Words._ID, 
    	UserDictionary.Words.WORD, 
    	UserDictionary.Words.FREQUENCY, 
    	UserDictionary.Words.LOCALE
    };
    
    /**
     * Positions shared by both projections; INDEX_LOCALE is only valid on cursors queried with
     * EXPORT_PROJECTION.
     */
    private static final int INDEX_ID = 0;
    private static final int INDEX_WORD = 1;
    private static final int INDEX_FREQUENCY = 2;
    private static final int INDEX_LOCALE = 3;

    /**
     * Cap for frequencies written back by increaseFrequency; once the table's incremented value
     * goes past it, the provider row is no longer updated.
     */
    private static final int MAX_FREQUENCY = 255;

    private Context context;
    private UserDictionaryContentObserver observer;

    private String language = null;
    private FrequencyMemoryTable table = null;
    private FeatureManager featureManager;
    
	private boolean isEnabledInOptions;
    
    /**
     * Process-wide result of a single probe query made by isEnabled(Context, FeatureManager); null
     * means not probed yet, and once set it is never re-checked.
     */
    private static Boolean userDictionaryAvailable = null;
    
    /**
     * Volatile so that a stop from another thread is seen by the read loops in connect and
     * getExportWords, which test it on every row.
     */
    private volatile boolean started = false;

    public UserDictionaryConnector(Context context, FeatureManager featureManager) {
    	this.context = context;
        this.observer = new UserDictionaryContentObserver();
        // The second argument is true, so changes to any URI under the words URI also reach the
        // observer; destroy is what unregisters it.
        this.context.getContentResolver().registerContentObserver(UserDictionary.Words.CONTENT_URI, true, this.observer);
        this.featureManager = featureManager;
    }
    
    public void setLanguage(String language) {
    	logger.debug("setLanguage({0})", language);
        this.language = language;
    }
    
    public String getLanguage() {
    	return this.language;
    }
    
    @Override
	synchronized public void start() {
    	logger.debug("start({0})", this.language);
    	// Every start replaces the previous table with an empty one, which stays empty until
    	// connect loads it.
    	this.table = new FrequencyMemoryTable();
    	this.started = true;
	}

	@Override
	public void stop() {
    	logger.debug("stop()");
    	this.started = false;
    	this.table = null;
	}
	
    @Override
    public void connect() {
    	logger.debug("connect()");
    	
    	if (this.started) {
    		long beginOfRead = System.currentTimeMillis();
    		
            // Only the first two characters of the language are matched, e.g. "en_US" gives "en%",
            // which matches rows with locale "en" or "en_GB"; a language shorter than two
            // characters makes substring throw.
            String localePattern = this.language.substring(0, 2) + "%";
            Cursor cursor = this.context.getContentResolver().query(UserDictionary.Words.CONTENT_URI, PROJECTION, "(locale IS NULL) or (locale LIKE ?)", new String[] { localePattern }, null);
            if (cursor == null) {
            	logger.error("connect() cursor is null");
            } else {
            	// sorted set, also drops duplicate words
                Set<char[]> words = new TreeSet<char[]>(new WordRecordWordComparator());
            	// Stops reading as soon as stop clears the flag; the cursor is still closed below.
            	while (this.started && cursor.moveToNext()) {
            		
            		boolean goodWord = true;
            		String wordWithSpace = cursor.getString(INDEX_WORD);
            		// The untrimmed word is scanned, so leading or trailing spaces also reject a
            		// row, e.g. " hello" is skipped even though it would trim to "hello".
            		for (int i = 0; i < wordWithSpace.length(); i++) {
            			final char c = wordWithSpace.charAt(i);
            			if (Character.isWhitespace(c)) {
            				logger.warning("User dictionary - miss word with whitespace: {0}", wordWithSpace);
            				goodWord = false;
            			}
            		}
            		
            		if (goodWord) {
	                    // When two rows compare equal under WordRecordWordComparator, TreeSet
	                    // keeps the one read first, together with its frequency.
	                    words.add(CoreUtils.createCharWordRecord(
	                    		cursor.getString(INDEX_WORD).trim().toLowerCase(), 
	                    		cursor.getInt(INDEX_FREQUENCY))
	                    );
            		}
                }
            	cursor.close();
            	
            	logger.info("User dictionary read in {0} ms", System.currentTimeMillis() - beginOfRead);
            	
            	// Words are published and the connected event fired only if no stop happened
            	// during the read; otherwise the whole read is discarded.
            	if (this.started) {
            		char[][] wordsArray = words.toArray(new char[words.size()][]);
            		this.table.setWords(wordsArray);
                	this.fireOnConnected();
            	}
            }
    	}
    }

    @Override
    synchronized public void destroy() {
    	logger.debug("destroy()");
        if (this.observer != null) {
            this.context.getContentResolver().unregisterContentObserver(this.observer);
            this.observer = null;
        }
    }

	@Override
	public List<Character> getChars(String partialText) {
		return this.table.getLikelyChars(partialText);
	}
	
    @Override
    public List<char[]> getWords(String partialText) {
    	return this.table.getWords(partialText);
    }

    @Override
    public char[][] getMatchingWords(String partialText, boolean sortByFrequency) {
    	return this.table.getSimilarWords(partialText, sortByFrequency);
    }

    @Override
    public boolean isValidWord(String word) {
        return this.table.hasWord(word);
    }

    @Override
    public boolean isValidWord(String word, String language) {
        if (word == null) {
            throw new IllegalArgumentException("word is null");
        }
        if (language == null) {
            throw new IllegalArgumentException("language is null");
        }

        boolean isValid = false;
        // The current language is answered from the memory table; any other language costs a
        // provider query for that word and locale prefix.
        if (language.equals(this.language)) {
        	isValid = isValidWord(word);
        	
        } else {
            long beginOfRead = System.currentTimeMillis();
            
            String localePattern = language.substring(0, 2) + "%";
            Cursor cursor = this.context.getContentResolver().query(UserDictionary.Words.CONTENT_URI, PROJECTION, "(word=?) and ((locale IS NULL) or (locale LIKE ?))", new String[] { word, localePattern }, null);
            if (cursor == null) {
            	logger.error("isValidWord()  cursor is null");
            	
            } else {
                // Any number of matching rows above zero counts as valid, e.g. the same word
                // stored under "en" and "en_GB" gives a count of 2.
                int count = cursor.getCount();
                cursor.close();
                
                if (count > 0) {
                	isValid = true;
                	
                } else {
                	isValid = false;
                }

                logger.info("isValidWord() '{0}' of {1} found {2} time(s) in {3} ms", word, language, count, System.currentTimeMillis() - beginOfRead);
            }
        }
        
        return isValid;
    }

    @Override
    public void addWord(String word, int frequency) throws UnsupportedOperationException {
        // Updates the memory table first, then inserts a provider row tagged with the connector's
        // current language.
        this.table.addWord(word, frequency);
        insertWordToUserDB(word, frequency, this.language, this.context);
    }

	@Override
	public void addWord(String word, int frequency, String language) {
		// A word for another language is only written to the provider; the memory table, which
		// holds the current language, is left untouched.
		if (language.equals(this.language)) {
			addWord(word, frequency);
		} else {
			insertWordToUserDB(word, frequency, language, this.context);
		}
	}

	@Override
	public void persistWord(ExportWord importedWord) {
		// Matches the exact locale string; a null locale from the import matches rows with a null
		// locale.
		if(!isWordAlreadyInUserDict(importedWord.getWord(), importedWord.getLocale())){
			insertWordToUserDB(importedWord.getWord(), importedWord.getFrequency(), importedWord.getLocale(), this.context);
		}
	}
	
	/**
	 * Returns false when the query yields no cursor, so persistWord then inserts the word anyway.
	 */
	private boolean isWordAlreadyInUserDict(String word, String locale){
		Cursor cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI, EXPORT_PROJECTION, UserDictionary.Words.WORD + " = ? AND " +
				UserDictionary.Words.LOCALE + (locale == null ? " IS NULL" : " = ?"), locale == null ? new String[]{word} : new String[]{word, locale}, null);
		if (cursor == null) {
			logger.error("isWordAlreadyInUserDict() cursor is null");
			return false;
		}
		// The result of moveToFirst is ignored; only the row count decides.
		cursor.moveToFirst();
		boolean found = cursor.getCount() != 0;
		cursor.close();
		return found;
	}

	@Override
	public void increaseFrequency(String word) throws UnsupportedOperationException {
		// The table increments first and returns the new value, so it keeps counting even past the
		// cap, e.g. a word at 255 becomes 256 in memory, while the provider stays at 255.
		int freq = table.increaseWordFrequency(word);
		if (freq <= MAX_FREQUENCY) {
			// Querying with the word itself is used as a check that exactly one table entry
			// matches; any other count logs a warning and skips the provider update.
			char[][] oneWord = table.getSimilarWords(word, false);
			if (oneWord.length == 1) {
				Uri uri = UserDictionary.Words.CONTENT_URI;
				ContentValues values = new ContentValues();
				values.put(UserDictionary.Words.FREQUENCY, freq);

				// The update matches on the word alone, so every row with that word gets the new
				// frequency, whatever its locale.
				String where = UserDictionary.Words.WORD + " = ?";
				context.getContentResolver().update(uri, values, where, new String[]{word});

				logger.debug("--------> increaseFrequency() increasing ''{0}'' frequency to {1}", word, freq);

			} else {
				logger.warning("increaseFrequency() word ''{0}'' strangely disappear...", word);
			}
			
		} else {
			logger.debug("--------> increaseFrequency() word ''{0}'' already has max frequency", word);
		}
	}

	@Override
	public boolean canIncreaseFrequency(String word) {
		return isValidWord(word);
	}
	
	@Override
	public int getWordFrequency(String word) {
		return table.getWordFrequency(word);
	}
	
    /**
     * Static so that it can be called without a connector instance. A null locale is stored as
     * null, and connect matches such rows for every language.
     */
    public static void insertWordToUserDB(String word, int freq, String locale, Context context) {
        ContentValues values = new ContentValues();
        values.put(UserDictionary.Words.WORD, word);
        values.put(UserDictionary.Words.FREQUENCY, freq);
        values.put(UserDictionary.Words.LOCALE, locale);

        context.getContentResolver().insert(UserDictionary.Words.CONTENT_URI, values);

        logger.debug("========> insertWordToUserDB() adding ''{0}'' Locale Is: {1}", word, locale);
    }
	
	public void setEnabledFromOptions(boolean enabled) {
		this.isEnabledInOptions = enabled;
	}
	
	@Override
	public boolean isEditable() {
		return isEnabled();
    }
	
	@Override
	public boolean isEnabled() {
		// All three must hold: the flag set from options, the feature plus provider availability,
		// and a language that has been set.
		return this.isEnabledInOptions && isEnabled(this.context, this.featureManager) && this.language != null;
	}
	
    public static boolean isEnabled(Context context, FeatureManager featureManager) {
        
        // Checked first, so no query is made and a null context is not rejected while the feature
        // is off.
        if (featureManager.isUserDictionaryEnabled()) {
        	if (context == null) {
        		throw new IllegalArgumentException("context is null");
        	}
        	
        	if (UserDictionaryConnector.userDictionaryAvailable == null) {
                Cursor cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI, PROJECTION, null, null, null);
                // A null cursor is taken to mean that the provider is unavailable; this answer is
                // cached for the rest of the process.
                UserDictionaryConnector.userDictionaryAvailable = (cursor != null);
                logger.debug("isUserDictionaryAvailable() - {0}", UserDictionaryConnector.userDictionaryAvailable);
            	if (cursor != null) {
            		cursor.close();
            	}
        	}
        	
            return UserDictionaryConnector.userDictionaryAvailable;
        }
    	
    	return false;
    }

    @Override
    public List<ExportWord> getExportWords(IOptions options) {
    	logger.debug("getExportWords()");
        // A connector that is not started exports nothing and makes no query.
        if (!started) {
        	return Collections.emptyList();
        }
        List<ExportWord> wordsToExport = new ArrayList<ExportWord>();
        // Unlike connect, this reads every row regardless of locale and does not skip words
        // containing whitespace; it only trims and lowercases them.
        Cursor cursor = context.getContentResolver().query(UserDictionary.Words.CONTENT_URI, EXPORT_PROJECTION, null, null, null);
        if (cursor == null) {
            logger.error("connect() cursor is null");
        } else {
            while (this.started && cursor.moveToNext()) {
                wordsToExport.add(new ExportWord(cursor.getString(INDEX_WORD).trim().toLowerCase(),
                        cursor.getString(INDEX_LOCALE),
                        cursor.getInt(INDEX_FREQUENCY), ExportWord.DictionaryType.USER_DICTIONARY));
            }
            cursor.close();

            if (this.started) {
                // The connected event is also fired after a completed export.
                this.fireOnConnected();
            }
        }
        return wordsToExport;
    }

	/**
	 * Reloads the connector whenever the user dictionary provider reports a change.
	 */
	private class UserDictionaryContentObserver extends ContentObserver {
		private UserDictionaryContentObserver() {
			// Passing no Handler means onChange is called directly rather than posted to a looper.
			super(null);
		}

		@Override
		public void onChange(boolean selfChange) {
			logger.debug("onChange({0})", selfChange);
			// Reload: a new empty table is made, then the whole provider is read again. A stopped
			// connector stays stopped, and the old table serves lookups until start replaces it.
			if (started) {
				start();
				connect();
			}
		}
	}
}
