/*
 * Package-private reflection helpers. Each looks up a class by name, then calls a static method or
 * reads or writes a declared field, using setAccessible so private members can be reached. Any
 * exception is logged as a warning and swallowed.
 */
package com.bririnix.baselibrary.reflection;

import com.bririnix.baselibrary.util.MyLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具:调用静态方法、读写(私有)字段,失败时记录日志并返回null
 */
class RefInvoke {
    private static final String TAG = "RefInvoke";

    /**
     * Returns null both when the method returns null or is void and when the lookup or the call
     * fails, so callers cannot tell these cases apart.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class[] paramTypes, Object[] args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            MyLog.w(TAG, e.toString());
        }
        return null;
    }

    public static Object getFieldOjbect(String className, Object obj, String fieldName) {
        try {
            // getDeclaredField sees only fields declared on that exact class, not inherited ones.
            // Pass null as obj to reach a static field.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(obj);
        } catch (Exception e) {
            MyLog.w(TAG, e.toString());
        }
        return null;
    }

    public static void setFieldOjbect(String className, String fieldName, Object obj, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            MyLog.w(TAG, e.toString());
        }
    }
}
