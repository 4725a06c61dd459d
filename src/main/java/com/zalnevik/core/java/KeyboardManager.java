/*
 * Holds layout data for each registered resizable keyboard. Registration groups the keys into rows
 * by Y and fits each row to the display width by changing key widths one pixel at a time. It then
 * wraps the keys in KeyWrapper, builds Row objects and stores the rows and a lower-case character
 * cache under the keyboard id. Keyboard objects are kept in a WeakHashMap that maps each one to
 * its id, and every lookup goes keyboard to id to data. After each registration the id-keyed maps
 * are pruned to the ids still held there. When options change, processButtonOptionsChanged
 * recomputes only the width limits of the existing wrappers.
 */
package com.zalnevik.core.java;

import com.zalnevik.core.java.util.logger.ILogger;
import com.zalnevik.core.java.util.logger.SilentLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

class KeyboardManager {
	private static final ILogger logger = new SilentLogger();

	private IOptions options = null;

    //map of original resizable keyboards to unique id of these keyboards
	private WeakHashMap<IResizableKeyboard, String> keyboardsMap = new WeakHashMap<IResizableKeyboard, String>();
	
	/**
	 * Keyed by keyboard id; each list holds rows in ascending Y order.
	 */
	private Map<String, ArrayList<Row>> rowsMap = new HashMap<String, ArrayList<Row>>();
	
	/**
	 * Per keyboard id, maps a lower-cased key code to its wrapper; a later key with the same
	 * lower-cased code replaces an earlier one.
	 */
	private Map<String, Map<Integer, KeyWrapper>> keyWrapperCacheMap = new HashMap<String, Map<Integer, KeyWrapper>>();

	KeyboardManager(IOptions options) {
		if (options == null) {
			throw new IllegalArgumentException("options is null");
		}
		this.options = options;
	}

	/**
	 * Keyboards that are not resizable are skipped and left unchanged. For the others, the keys
	 * themselves are changed (last gap in each row, widths), and registering the same keyboard
	 * object a second time throws.
	 */
	void registerKeyboard(IResizableKeyboard keyboard, int displayWidthPx) {
		if (!keyboard.isResizable()) {
			return;
		}
		logger.debug("registerKeyboard() keyboard: {0}", keyboard);

		List<Row> oldRows = rowsMap.get(this.keyboardsMap.get(keyboard));
		if (oldRows != null) {
			throw new IllegalArgumentException("keyboard already inited");
		}

		ArrayList<Row> rows = new ArrayList<Row>();
		// The TreeMap orders rows by Y, so row numbers run top to bottom; keys inside a row keep
		// the order of getResizableKeys.
		Map<Integer, List<IResizableKey>> keyMap = new TreeMap<Integer, List<IResizableKey>>();
		Map<Integer, KeyWrapper> keyWrapperCache = new HashMap<Integer, KeyWrapper>();

		List<? extends IResizableKey> allKeys = keyboard.getResizableKeys();
		int rowNumber = 0;
		for (IResizableKey key : allKeys) {
			int keyY = key.getY();

			List<IResizableKey> row = keyMap.get(keyY);
			if (row == null) {
				logger.debug("registerKeyboard() adding row for Y {0}", keyY);
				row = new ArrayList<IResizableKey>();
				keyMap.put(keyY, row);
			}
			row.add(key);
		}

		/*
		 * Build DTOs
		 */
		for (Integer keyY : keyMap.keySet()) {
			List<IResizableKey> list = keyMap.get(keyY);

			// make the gap of the last key in the row even
			IResizableKey lastKey = list.get(list.size() - 1);
			// An odd last gap loses one pixel, for example 5 becomes 4. This runs before fitting,
			// so the lost pixel is then made up by stretching.
			int keyGapSize = lastKey.getHorizontalGap();
			if (keyGapSize % 2 > 0) {
				lastKey.setHorizontalGap(keyGapSize - 1);
			}

			logger.debug("Before fixKeyWidth() display size is {0} px", displayWidthPx);

			// Widths are fitted before wrapping, so each KeyWrapper's initialWidth is the fitted
			// width, not the width the keyboard declared.
			fixKeysWidth(list, displayWidthPx);

			List<KeyWrapper> wrappers = new ArrayList<KeyWrapper>();
			int i = 0;
			for (IResizableKey key : list) {
				KeyWrapper kw = new KeyWrapper(key, rowNumber, i, isKeyResizable(key), options);
				wrappers.add(kw);

				keyWrapperCache.put(kw.getLowerCaseChar(), kw);

				++i;
			}
			Row row = new Row(rowNumber, wrappers);
			row.layout();
			rows.add(row);
			++rowNumber;
		}

		// The data maps are filled before the keyboard is added to keyboardsMap, and cleanup runs
		// last, so the new id counts as live when pruning.
		rowsMap.put(keyboard.getKeyboardId(), rows);
		keyWrapperCacheMap.put(keyboard.getKeyboardId(), keyWrapperCache);
		keyboardsMap.put(keyboard, keyboard.getKeyboardId());

		cleanUpKeyboardsData();
	}

	/**
	 * A map is rebuilt only when its size differs from the number of keyboards still in the weak
	 * map. Only entries whose id is still a value there are kept, so data for keyboards the weak
	 * map has dropped is released.
	 */
	private void cleanUpKeyboardsData() {
		if (rowsMap.size() != keyboardsMap.size()) {
			Map<String, ArrayList<Row>> tempRowsMap = new HashMap<String, ArrayList<Row>>();

			for (String keyboardId : rowsMap.keySet()) {
				if (keyboardsMap.containsValue(keyboardId)) {
					tempRowsMap.put(keyboardId, rowsMap.get(keyboardId));
				}
			}

			rowsMap = tempRowsMap;
		}

		if (keyWrapperCacheMap.size() != keyboardsMap.size()) {
			Map<String, Map<Integer, KeyWrapper>> tempKeyWrapperCacheMap = new HashMap<String, Map<Integer, KeyWrapper>>();

			for (String keyboardId : keyWrapperCacheMap.keySet()) {
				if (keyboardsMap.containsValue(keyboardId)) {
					tempKeyWrapperCacheMap.put(keyboardId, keyWrapperCacheMap.get(keyboardId));
				}
			}

			keyWrapperCacheMap = tempKeyWrapperCacheMap;
		}
	}

	/**
	 * Re-creates resizable params of keys for all currently used
	 * keyboards when button options change.
	 */
	void processButtonOptionsChanged() {
		for (IResizableKeyboard resizableKeyboard : getAllKeyboards()) {
			if (resizableKeyboard.isResizable()) {
				// Width limits are recomputed from the current options, but current key widths are
				// not changed here.
				List<Row> keyRows = rowsMap.get(this.keyboardsMap.get(resizableKeyboard));

				for (Row row : keyRows) {
					for (KeyWrapper keyWrapper : row.getKeys()) {
						keyWrapper.initWidthes(options);
					}
				}
			}
		}
	}

	private Collection<IResizableKeyboard> getAllKeyboards() {
		return keyboardsMap.keySet();
	}

    /**
     * Checks whether the key width may be rescaled.
     * @param resizableKey
     * @return true if key is not in the not resizable key codes array
     */
	boolean isKeyResizable(IResizableKey resizableKey) {
		// Arrays.binarySearch needs NOT_RESIZABLE_KEY_CODES sorted in ascending order; a negative
		// result means the code is absent, so the key is resizable.
		return Arrays.binarySearch(CoreConfig.NOT_RESIZABLE_KEY_CODES, resizableKey.getCode()) < 0;
	}

	/**
	 * A row that already matches the display width is left untouched.
	 */
	private void fixKeysWidth(List<IResizableKey> list, int displayWidthPx) {
		int rowWidth = getTotalRowWidth(list);
		if (rowWidth < displayWidthPx) {
			stretchKeys(list, displayWidthPx, rowWidth);
		}
		else if (rowWidth > displayWidthPx) {
			shrinkKeys(list, displayWidthPx, rowWidth);
		}
	}

	/**
	 * Spreads the missing pixels one per key, from the rightmost key leftward, and wraps around
	 * while any remain. With 3 keys and a diff of 4, keys 2, 1 and 0 each grow by 1 and then key 2
	 * grows again. Resizable flags and width limits are not consulted here.
	 */
	private void stretchKeys(List<IResizableKey> list, int displayWidthPx, int rowWidth) {
		// Need to increase size of some keys, starting from rightmost
		int diff = displayWidthPx - rowWidth;
		for (; diff != 0;) {
			for (int i = list.size() - 1; i >= 0; --i) {
				if (diff == 0)
					break;

				--diff;
				incrementWidth(list.get(i));
			}
		}
	}

	/**
	 * Mirror of stretchKeys: removes one pixel per key, from the rightmost key leftward, cycling
	 * until the excess is gone.
	 */
	private void shrinkKeys(List<IResizableKey> list, int displayWidthPx, int rowWidth) {
		// Need to reduce size of some keys, starting from rightmost
		int diff = rowWidth - displayWidthPx;
		for (; diff != 0;) {
			for (int i = list.size() - 1; i >= 0; --i) {
				if (diff == 0)
					break;

				--diff;
				decrementWidth(list.get(i));
			}
		}
	}

	private int getTotalKeysWidth(List<IResizableKey> rowKeys) {
		int rowWidth = 0;
		for (int i = 0; i < rowKeys.size(); ++i) {
			rowWidth += rowKeys.get(i).getWidth();
		}
		return rowWidth;
	}

	private int getTotalGapSize(List<IResizableKey> rowKeys) {
		int keyGapsSize = 0;
		for (int i = 0; i < rowKeys.size(); ++i) {
			IResizableKey key = rowKeys.get(i);
			keyGapsSize += key.getHorizontalGap();
		}
		return keyGapsSize;
	}

	/**
	 * Adds the first key's X offset to all widths and gaps. With X 0, three 100 px keys and three
	 * 10 px gaps, the result is 330.
	 */
	private int getTotalRowWidth(List<IResizableKey> rowKeys) {
		return rowKeys.get(0).getX() + getTotalKeysWidth(rowKeys) + getTotalGapSize(rowKeys);
	}

	private void incrementWidth(IResizableKey key) {
		key.setWidth(key.getWidth() + 1);
	}

	private void decrementWidth(IResizableKey key) {
		key.setWidth(key.getWidth() - 1);
	}

	/**
	 * Returns the stored list itself, so a caller's changes alter the manager's state.
	 */
	List<Row> getKeyRows(IResizableKeyboard resizableKeyboard) {
		logger.debug("TEST, count of object in rowsMap : {0}", rowsMap.size());
		return rowsMap.get(this.keyboardsMap.get(resizableKeyboard));
	}

	Map<Integer, KeyWrapper> getKeyWrapperCache(IResizableKeyboard resizableKeyboard) {
		logger.debug("TEST, count of object in keyWrapperCacheMap : {0}", keyWrapperCacheMap.size());
		return keyWrapperCacheMap.get(this.keyboardsMap.get(resizableKeyboard));
	}
}
