/*
 * Calls public methods by name through reflection, turning lookup and invocation failures into
 * null or a caller-given default.
 */
package com.allerio.apps.popcorn.utils;

import java.lang.reflect.InvocationTargetException;

public class ReflectionUtils {
    public static Object tryInvoke(Object target, String methodName, Object... params) {
        Class<?>[] paramTypes = new Class<?>[params.length];
        for(int i = 0; i < params.length; i++) {
            // Types come from the runtime classes of the arguments, so an int argument matches as
            // Integer and will not find a method declared with a primitive int parameter.
            paramTypes[i] = params[i].getClass();
        }
        return tryInvoke(target, methodName, paramTypes, params);
    }
    public static Object tryInvoke(Object target, String methodName, Class<?>[] paramTypes, Object... params) {
        try {
            return target.getClass().getMethod(methodName, paramTypes).invoke(target, params);
        } catch(NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            // Null means either a failure, a method that returned null, or a void method.
            return null;
        }
    }
    public static <E> E callWithDefault(Object target, String methodName, E def) {
        try {
            // The cast is unchecked, so a result of the wrong type fails with ClassCastException
            // where the caller uses it, not here.
            return (E)(target.getClass().getMethod(methodName, (Class[])null).invoke(target));
        } catch(NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return def;
        }
    }
}
