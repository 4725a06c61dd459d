/*
 * Builds one dictionary stack from six sources (on-board, main database, new-words database, user
 * dictionary, contacts and SMS) held in a MultiDictionaryConnector. That stack is then wrapped in
 * a cache and a case-insensitive layer. The constructor reads the enable flags from options, picks
 * the source that grows with new words, and then starts and connects the wrapped stack. Option
 * changes, language switches, new-word review and imports go straight to the multi connector.
 * Lookups and export go through the wrapped connector returned by getConnector().
 */
package com.zalnevik.core.connectors;

import android.content.Context;

import com.zalnevik.core.connectors.android.ContactsDictionaryConnector;
import com.zalnevik.core.connectors.android.SmsDictionaryConnector;
import com.zalnevik.core.connectors.android.UserDictionaryConnector;
import com.zalnevik.core.connectors.internal.ZalneVikMainDatabaseDictionaryConnector;
import com.zalnevik.core.connectors.internal.ZalneVikNewWordsDatabaseDictionaryConnector;
import com.zalnevik.core.connectors.internal.ZalneVikOnBoardDictionaryConnector;
import com.zalnevik.core.connectors.other.AbstractDictionaryConnector;
import com.zalnevik.core.connectors.other.CacheableDictionaryConnector;
import com.zalnevik.core.connectors.other.IgnoreCaseDictionaryConnector;
import com.zalnevik.core.connectors.other.MultiDictionaryConnector;
import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.IDictionaryManager;
import com.zalnevik.core.java.IOptions;
import com.zalnevik.core.java.connector.IDictionaryConnector;
import com.zalnevik.core.java.importexport.ExportWord;
import com.zalnevik.core.util.Logger;

import java.util.List;

public class DictionaryConnectorManager implements IDictionaryManager {

	private static final Logger logger = Logger.getLogger(DictionaryConnectorManager.class.getSimpleName());
	private Context context;
	private IOptions options;
	private MultiDictionaryConnector multiConnector;
	private AbstractDictionaryConnector connector;
	private FeatureManager featureManager;

	/**
	 * Only context is checked; options is dereferenced a few lines below, so a null options fails
	 * with a NullPointerException.
	 */
	public DictionaryConnectorManager(IOptions options, Context context, FeatureManager featureManager) {
		
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		
		this.options = options;
		this.context = context;
		this.featureManager = featureManager;
		
		ZalneVikOnBoardDictionaryConnector zalneVikOnBoardConnector = new ZalneVikOnBoardDictionaryConnector(this.context);
		ZalneVikMainDatabaseDictionaryConnector zalneVikMainDatabaseConnector = new ZalneVikMainDatabaseDictionaryConnector(this.context);
		ZalneVikNewWordsDatabaseDictionaryConnector zalneVikNewWordsDatabaseDictionaryConnector = 
				new ZalneVikNewWordsDatabaseDictionaryConnector(this.context, featureManager);
		UserDictionaryConnector userDictionaryConnector = new UserDictionaryConnector(this.context, featureManager);
		userDictionaryConnector.setEnabledFromOptions(options.isUserDictionaryEnabled());
		ContactsDictionaryConnector contactsDictionaryConnector = new ContactsDictionaryConnector(this.context, featureManager);
		contactsDictionaryConnector.setEnabled(options.isContactsDictionaryEnabled());
		SmsDictionaryConnector smsDictionaryConnector = new SmsDictionaryConnector(this.context, featureManager);
		smsDictionaryConnector.setEnabled(options.isSmsDictionaryEnabled());

		multiConnector = new MultiDictionaryConnector(
                zalneVikOnBoardConnector,
                zalneVikMainDatabaseConnector,
                zalneVikNewWordsDatabaseDictionaryConnector,
                userDictionaryConnector,
                contactsDictionaryConnector,
                smsDictionaryConnector,
                options, featureManager );

		// The growing connector is chosen before the stack is started and connected.
		defineGrowingDictionaryConnector();
		// The case layer is outermost and the cache sits inside it. Calls made directly on
		// multiConnector elsewhere in this class bypass both layers.
		connector = new IgnoreCaseDictionaryConnector(
				new CacheableDictionaryConnector(multiConnector));
		// start() has to come before connect(). In the read-only Android connectors, start()
		// creates the table that connect() fills and sets the started flag that connect() checks.
		connector.start();
		connector.connect();
	}

	/**
	 * Uses the user connector only when the user dictionary is available and the
	 * growing-dictionary option is exactly 1; every other case uses the main database. For
	 * example, with the user dictionary available, option 1 gives the user connector and options 0
	 * or 2 give the main database.
	 */
	private void defineGrowingDictionaryConnector() {
		if (!UserDictionaryConnector.isEnabled(context, featureManager)) {
			multiConnector.setGrowingDictionaryConnector(multiConnector.getMainDatabaseConnector());
		} else {
			if (options.getGrowingDictionary() == 1) {
				multiConnector.setGrowingDictionaryConnector(multiConnector.getUserConnector());
			} else {
				multiConnector.setGrowingDictionaryConnector(multiConnector.getMainDatabaseConnector());
			}
		}
	}

	@Override
	public void onOptionsChanged() {
		logger.debug("updateConnector()");
		multiConnector.changeEnabled(multiConnector.getContactsConnector(), options.isContactsDictionaryEnabled());
		multiConnector.changeEnabled(multiConnector.getSmsConnector(), options.isSmsDictionaryEnabled());
		multiConnector.changeUserDictionaryEnabled(multiConnector.getUserConnector(), options.isUserDictionaryEnabled());
		defineGrowingDictionaryConnector();
	}

	@Override
	public IDictionaryConnector getConnector() {
		return connector;
	}

	@Override
	public void changeLanguage(String language) {
		logger.debug("changeLanguage({0})", language);
		multiConnector.changeLanguage(language);
	}

	@Override
	public List<String> getLanguagesWithNewWords(IOptions options) {
		return multiConnector.getLanguagesWithNewWords(options);
	}

	@Override
	public void acceptNewWord(String newWord, String language) {
		multiConnector.acceptNewWord(newWord, language);
	}

	@Override
	public void rejectNewWord(String newWord, String language) {
		multiConnector.rejectNewWord(newWord, language);
	}

	@Override
	public List<String> getNewWords(String language) {
		return multiConnector.getNewWords(language);
	}

    /**
     * Unlike the other delegating methods, export goes through the cache and case layers.
     */
    @Override
    public List<ExportWord> getExportWords(IOptions options) {
        return connector.getExportWords(options);
    }

	/**
	 * Each word is persisted one by one and the dictionaries are updated once after the loop. An
	 * empty list still triggers that update, while a null list throws.
	 */
	@Override
	public void saveImportedWords(List<ExportWord> importedWords) {
        for (ExportWord importedWord : importedWords) {
            multiConnector.persistWord(importedWord);
        }
        multiConnector.updateDictionariesAfterImport();
	}

}
