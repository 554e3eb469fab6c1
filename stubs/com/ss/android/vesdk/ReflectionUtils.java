// Stand-in for the video engine's reflection helper: calls a static method by name.
package com.ss.android.vesdk;

import java.lang.reflect.Method;

public class ReflectionUtils {
    /** Calls the first static method of that name and arity; returns null when it can't. */
    public static Object invokeStaticMethod(String className, String methodName, Object... args) {
        try {
            for (Method method : Class.forName(className).getDeclaredMethods()) {
                if (method.getName().equals(methodName) && method.getParameterTypes().length == args.length) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
