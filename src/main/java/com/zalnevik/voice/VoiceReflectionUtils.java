/*
 * Reads speech-recognition constants and capability through reflection, so callers need no
 * compile-time link to the speech classes. Static field values are memoized in a map keyed by
 * class and field name. The recognition check is computed once and its answer is reused for every
 * later call.
 */
package com.zalnevik.voice;

import android.content.Context;

import com.zalnevik.core.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class VoiceReflectionUtils {
    private static final Logger logger = Logger.getLogger(VoiceReflectionUtils.class.getSimpleName());

    /**
     * Null means not yet checked; after the first call it holds the answer.
     */
    private static Boolean isRecognitionEnabled;
    private static final String ANDROID_SPEECH_SPEECH_RECOGNIZER_CLASS = "android.speech.SpeechRecognizer";

    /**
     * Keys look like classname.fieldName, so getStaticFieldForRecognizerIntent("X") uses
     * "android.speech.RecognizerIntent.X"; a stored null still counts as a hit because containsKey
     * is tested.
     */
    private static Map<String, Object> mapField = new HashMap<>();

    public static Object getStaticFieldForSpeechRecognizer(final String fieldName) {
        return getStaticField(ANDROID_SPEECH_SPEECH_RECOGNIZER_CLASS, fieldName);
    }

    public static Object getStaticFieldForRecognizerIntent(final String fieldName) {
        return getStaticField("android.speech.RecognizerIntent", fieldName);
    }

    public static Object getStaticField(final String classname, final String fieldName) {
        Object fieldValue = null;
        final String fullFieldName = classname + '.' + fieldName;
        if (!mapField.containsKey(fullFieldName)) {
            try {
                final Class theClass = Class.forName(classname);
                final Field field = theClass.getField(fieldName);
                fieldValue = field.get(null);
                // Only successful lookups are stored; a missing class or field returns null and is
                // retried on the next call.
                mapField.put(fullFieldName, fieldValue);
            } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException e) {
                // silently eat
            }
        } else {
            fieldValue = mapField.get(fullFieldName);
        }
        return fieldValue;
    }

    public static boolean isRecognitionAvailable(final Context context) {
        if (isRecognitionEnabled == null) {
            // Set to false before trying, so any failure below leaves false cached and the
            // reflection is never retried.
            isRecognitionEnabled = false;
            try {
                final Class recognizerClass = Class.forName(ANDROID_SPEECH_SPEECH_RECOGNIZER_CLASS);
                logger.info("isRecognitionAvailable() speech recognizer available");
                final Method isRecognitionAvailable =
                        recognizerClass.getMethod("isRecognitionAvailable", Context.class);
                // The method is static, so invoke ignores the receiver argument and only the
                // context matters.
                isRecognitionEnabled =
                        (Boolean) isRecognitionAvailable.invoke(recognizerClass, context);
            } catch (final Exception e) {
                logger.debug("isRecognitionAvailable() failed to get speech recognizer");
            }
            logger.info("isRecognitionAvailable() recognition available: {0}", isRecognitionEnabled);
        }
        return isRecognitionEnabled;
    }
}
