package com.zalnevik.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers that turn every checked failure into a RuntimeException.
 */
public class ReflectionUtils {
    private static final Logger logger = Logger.getLogger(ReflectionUtils.class.getSimpleName());

    /**
     * Invokes provided method with given parameters during runtime
     *
     * @param instance of class on which method will be invoked
     * @param methodName is method name to be invoked
     * @param parameterTypes is array of parameter types
     * @param args is array of parameter values for provided types
     * @return return value of invoked method
     * @throws java.lang.RuntimeException if any exception occurs
     */
    public static Object invokeMethod(Object instance, String methodName, Class<?>[] parameterTypes,
                                      Object[] args) {
        try {
            // getMethod finds only public methods, including inherited ones, and parameter types
            // must match exactly, with no boxing.
            Method method = instance.getClass().getMethod(methodName, parameterTypes);
            // An exception thrown by the target arrives wrapped in InvocationTargetException and
            // then in RuntimeException.
            return method.invoke(instance, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Reads a public static field of a public nested class found by simple name.
     */
    public static Object getConstant(String className, String innerClassName, String fieldName) {
        try {
            Class<?> clazz = Class.forName(className);
            Class<?> innerClass = findInnerClass(clazz, innerClassName);
            // If no nested class matches, innerClass is null and the NullPointerException here
            // becomes a RuntimeException.
            return innerClass.getField(fieldName).get(null);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns the first public member class with the given simple name, or null; getClasses also
     * lists inherited public member classes.
     */
    private static Class<?> findInnerClass(Class<?> clazz, String innerClassName) {
        Class<?> result = null;
        Class<?>[] innerClasses = clazz.getClasses();

        for (Class<?> innerClass : innerClasses) {
            if (innerClass.getSimpleName().equals(innerClassName)) {
                result = innerClass;
                break;
            }
        }

        return result;
    }

    public static Class getClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The cast is unchecked, so a wrong T fails only where the caller uses the value. Pass null as
     * instance for static fields.
     */
    public static <T> T getField(Class objectClass, Object instance, String fieldName) {
        try {
            final Field field = objectClass.getField(fieldName);
            final Object value = field.get(instance);
            return (T) value;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
