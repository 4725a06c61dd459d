package com.zalnevik.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.zalnevik.core.java.FeatureManager;
import com.zalnevik.core.java.WordRecordFrequencyComparator;
import com.zalnevik.core.java.util.CoreUtils;
import com.zalnevik.core.util.Logger;
import com.zalnevik.core.util.ReflectionUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DictUtils {

    private static final Logger logger = Logger.getLogger(DictUtils.class.getSimpleName());

    private static final String STORE_FILE_NAME = "dictionaries_backup.data";

    private static final String SDCARD_DIRECTORY_NAME = "/Android/data/com.zalnevik";

    private static final int SMALLEST_DISPLAY_SIZE_FOR_FAST_CPU = 300;

    public static String matchCase(String origin, String newWord) {
        char[] originChar = newWord.toCharArray();
        for (int i = 0; i < origin.length() && i < newWord.length(); i++) {
            if (Character.isUpperCase(origin.charAt(i))) {
                originChar[i] = Character.toUpperCase(originChar[i]);
            }
        }
        return new String(originChar);
    }

    public static void addWords(String text,  Set<char[]> uniqueWords, int frequency, int emailFrequency) {
        String[] textWordsArray = text.split("[ \\n\\u0009]");
        for (String word : textWordsArray) {

            if (word.length() < 1 || word.contains("www") || word.contains("http")) {
                continue;
            }

            if (word.indexOf(".") < word.lastIndexOf(".") && !word.contains("@")) {
                continue;
            }

            if (!word.contains("@")) {
                String[] subtexts = word.split("[  ._/,;:!?()*<>_+=\\n\\u0009&/%-]");
                for (String subWord : subtexts) {
                    if (subWord.length() > 1 && !subWord.matches("[\\d]*")) {
                        char[] wordRecord = CoreUtils.createCharWordRecord(subWord.toLowerCase(), frequency);
                        uniqueWords.add(wordRecord);
                    }
                }
            }

            String[] subtexts = word.split("[ ,;:!?()*<>+=\\n\\u0009&/%]");
            for (String subWord : subtexts) {
                if (subWord.length() > 1 && !subWord.matches("[\\d]*")) {
                    if (subWord.contains("@")) {
                        String dotSubst = subWord.toLowerCase();
                        while( dotSubst.charAt(dotSubst.length() -1 ) == '.') {
                            dotSubst = dotSubst.substring(0, dotSubst.length() - 1);
                        }
                        char[] wordRecord = CoreUtils.createCharWordRecord(dotSubst, emailFrequency);
                        uniqueWords.add(wordRecord);
                    }
                }
            }
        }
    }

    public static int getDisplayWidth(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

    public static boolean isSlowCpu(Context context) {

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int minDimensionSize = Math.min(display.getWidth(), display.getHeight());

        return SMALLEST_DISPLAY_SIZE_FOR_FAST_CPU >= minDimensionSize;
    }

    private static final int LOW_DENSITY_NORMAL_SCREEN_MIN_SIZE = 240;
    private static final int MEDIUM_DENSITY_NORMAL_SCREEN_MIN_SIZE = 320;
    private static final int HIGH_DENSITY_NORMAL_SCREEN_MIN_SIZE = 540;

    public static boolean isLargeScreen(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        int minDimensionSize = Math.min(display.getWidth(), display.getHeight());
        int dpi = metrics.densityDpi;

        boolean isLargeScreen = true;
        if (dpi == DisplayMetrics.DENSITY_LOW) {
            isLargeScreen = minDimensionSize > LOW_DENSITY_NORMAL_SCREEN_MIN_SIZE;
        } else

        if (dpi == DisplayMetrics.DENSITY_MEDIUM) {
            isLargeScreen = minDimensionSize > MEDIUM_DENSITY_NORMAL_SCREEN_MIN_SIZE;
        } else

        if (dpi == DisplayMetrics.DENSITY_HIGH) {
            isLargeScreen = minDimensionSize > HIGH_DENSITY_NORMAL_SCREEN_MIN_SIZE;
        } else {
            logger.debug("isLargeScreen() strange dpi: {0}", dpi );
            isLargeScreen = false;
        }

        return isLargeScreen;
    }

    static public float getMinButtonRatio(Context context, double buttonRatio) {
        float minButtonRatio ;

        if (buttonRatio == Float.parseFloat(context.getResources().getString(R.string.buttons_enlargement_big))) {
            minButtonRatio = Float.parseFloat(context.getResources().getString(R.string.buttons_shrinking_big));
        } else

        if (buttonRatio == Float.parseFloat(context.getResources().getString(R.string.buttons_enlargement_medium))) {
            minButtonRatio = Float.parseFloat(context.getResources().getString(R.string.buttons_shrinking_medium));
        } else {
            minButtonRatio = Float.parseFloat(context.getResources().getString(R.string.buttons_shrinking_little));
        }

        return minButtonRatio;
    }

    public static boolean hasUpperCaseChar(String word) {

        if (word == null) {
            throw new IllegalArgumentException("text is null");
        }

        char[] chars = word.toCharArray();
        boolean hasUpperCase = false;

        for (char c : chars) {
            if (Character.isUpperCase(c)) {
                hasUpperCase = true;
                break;
            }
        }
        return hasUpperCase;
    }

    static public boolean isLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    static public boolean isVibratorAvailable(Context context, FeatureManager buildState) {

        boolean isAvailable = false;

        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            Boolean result = (Boolean)ReflectionUtils.invokeMethod(vibrator, "hasVibrator", null, null);
            logger.debug("isVibratorAvailable() result: {0}", result);
            isAvailable = (result);
        } else {
            isAvailable = buildState.isVibratorAvailable();
            logger.debug("isVibratorAvailable() isFlyBuild: {0}", buildState.isVibratorAvailable());
        }

        logger.debug("isVibratorAvailable() {0}", isAvailable);

        return isAvailable;
    }

    static public List<char[]> removeDuplicateWords (List<char[]> wordRecords) {
        if (wordRecords.size() > 1) {
            Collections.sort(wordRecords, new WordRecordFrequencyComparator());

            int i = 1;
            while (i < wordRecords.size()) {
                if (Arrays.equals(wordRecords.get(i), wordRecords.get(i-1))) {
                    if (CoreUtils.getFrequency(wordRecords.get(i)) > CoreUtils.getFrequency(wordRecords.get(i - 1))) {
                        wordRecords.remove(i - 1);
                        continue;
                    } else {
                        wordRecords.remove(i);
                        continue;
                    }
                }
                i++;
            }
        }

        return wordRecords;
    }

    static public void sleep(long interval) {
        try{
            Thread.sleep(interval);
        } catch (InterruptedException e) {
        }
    }

    static public boolean canSendDataOverNetwork(Context context) {

        boolean send = false;

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            if (!netInfo.isRoaming()) {
                send = true;
            }
        }

        return send;
    }

    static public boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    static public boolean getFileForImportingExisted() {
        boolean importFileExists = false;
        File file = getFileForImportingExporting();

        if (file != null && file.exists()) {
            importFileExists = true;
        }

        return importFileExists;
    }

    private static File getExternalDirectory() {
        logger.info("<init> SD CARD found, will is for storing");

        File externalStorage = Environment.getExternalStorageDirectory(); //Store it in sdcard

        File destDir = new File(externalStorage, SDCARD_DIRECTORY_NAME);

        if (!destDir.isDirectory()) {
            destDir.mkdirs();
        }

        return new File(destDir, STORE_FILE_NAME);
    }

    static public File getFileForImportingExporting() {

        File fileDirectory = null;

        if (hasExternalStorage()) {
            fileDirectory = getExternalDirectory();
        }

        logger.debug("getFileForImportingExporting: {0}",  (fileDirectory != null) ? fileDirectory.getAbsolutePath() : "NULL");

        return fileDirectory;
    }

    /* Checks if external storage is available for read and write */
    static public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        boolean isWritable = Environment.MEDIA_MOUNTED.equals(state);

        logger.debug("isExternalStorageWritable {0}", isWritable);
        return isWritable;
    }

    /* Checks if external storage is available to at least read */
    static public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        boolean isReadable = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);

        logger.debug("isExternalStorageReadable {0}", isReadable);
        return isReadable;
    }

    static public String getDefaultSelectedLanguages() {
        return "en_US";
    }

    static public String getStringToEncrypt(Context context) {
        String stringToEncrypt = getAndroidId(context) +
                                "_" + System.currentTimeMillis();
        return stringToEncrypt;
    }

    private static String getAndroidId(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }

    public static boolean verifyExtras(String stringToDecrypt, Context context) {
        MCrypt mcrypt = new MCrypt();

        /* decrypt */
        String stringToCompare = "";
        try {
            stringToCompare = new String(mcrypt.decrypt(stringToDecrypt));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] decryptedExtras = stringToCompare.trim().split("_");
        // An extra that could not be decrypted is refused.
        if (decryptedExtras.length < 2) {
            return false;
        }
        String decryptedAndroidId = decryptedExtras[0];
        long decryptedTimestamp = Long.valueOf(decryptedExtras[1]).longValue();

        boolean isAndroidIdCorrect = decryptedAndroidId.equals(getAndroidId(context))?true:false;

        boolean isTimestampOk = ((System.currentTimeMillis() -decryptedTimestamp) < 5*60*1000)?true:false;

        return (isAndroidIdCorrect && isTimestampOk)? true : false;
    }

    public static class MCrypt {

        private static final String KEY = "REPLACE_WITH_IMPORT_KEY";
        // the IV and the AES key are both the first 16 characters of KEY
        private String iv = KEY.substring(0, 16);
        private String secretKey = KEY.substring(0, 16);


            private IvParameterSpec ivspec;
            private SecretKeySpec keyspec;
            private Cipher cipher;


        public MCrypt() {
            ivspec = new IvParameterSpec(iv.getBytes());
            keyspec = new SecretKeySpec(secretKey.getBytes(), "AES");
            try {
                cipher = Cipher.getInstance("AES/CBC/NoPadding");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }
        }

        public byte[] encrypt(String text) throws Exception {
            if (text == null || text.length() == 0)
                throw new Exception("Empty string");

            byte[] encrypted = null;

            try {

                cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

                encrypted = cipher.doFinal(padString(text).getBytes());
            } catch (Exception e) {
                throw new Exception("[encrypt] " + e.getMessage());
            }

            return encrypted;
        }

        public byte[] decrypt(String code) throws Exception {
            if (code == null || code.length() == 0)
                throw new Exception("Empty string");

            byte[] decrypted = null;

            try {

                cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

                decrypted = cipher.doFinal(hexToBytes(code));
            } catch (Exception e) {
                throw new Exception("[decrypt] " + e.getMessage());
            }
            return decrypted;
        }

        public static String bytesToHex(byte[] data) {
            if (data == null) {
                return null;
            }

            int len = data.length;
            String str = "";

            for (int i = 0; i < len; i++) {
                if ((data[i] & 0xFF) < 16)
                    str = str + "0"
                            + java.lang.Integer.toHexString(data[i] & 0xFF);
                else
                    str = str
                            + java.lang.Integer.toHexString(data[i] & 0xFF);
            }
            return str;
        }

        public static byte[] hexToBytes(String str) {
            if (str == null) {
                return null;
            } else if (str.length() < 2) {
                return null;
            } else {
                int len = str.length() / 2;
                byte[] buffer = new byte[len];
                for (int i = 0; i < len; i++) {
                    buffer[i] = (byte) Integer.parseInt(
                            str.substring(i * 2, i * 2 + 2), 16);
                }
                return buffer;
            }
        }

        private static String padString(String source) {
            char paddingChar = ' ';
            int size = 16;
            int x = source.length() % size;
            int padLength = size - x;

            for (int i = 0; i < padLength; i++) {
                source += paddingChar;
            }

            return source;
        }
    }


    public static void verifyStoredLocale(SharedPreferences.Editor editor, String key, String value) {

        if (value!= null && value.contains("en_us")) {
            throw new IllegalStateException(android.os.Build.MODEL);
        }
        editor.putString(key, value);
    }
}
