/*
 * Creates the SDK implementation object by loading a class by its fixed name with Class.forName
 * and calling its no-argument constructor, logging and returning null when that fails. A separate
 * private helper reaches into the running ActivityThread by reflection, finds this package's
 * LoadedApk entry and sets its mClassLoader field to a given DexClassLoader.
 */
package com.bririnix.baselibrary.reflection;

import android.content.Context;
import android.util.ArrayMap;

import com.bririnix.baselibrary.event.IMCHInterface;
import com.bririnix.baselibrary.util.MyLog;

import dalvik.system.DexClassLoader;

import java.lang.ref.WeakReference;

class WELDATRAReflection {

    private static final String TAG = "WELDATRAReflection";
    private static final String IMPLEMENT_CLASS = "com.bririnix.mchdynamiclibrary.MCHImplement";
    private static final String DYNAMIC_NAME = "dynamic.jar";
    /**
     * Set to true after a successful instantiation and back to false after a failed one, so it
     * reflects only the latest attempt.
     */
    private Boolean isReflection = false;

    /**
     * 通过反射创建IMCHInterface的实现类实例，失败时返回null
     */
    public IMCHInterface reflectionClass(Context context) {
        // The context is only checked for null here; the class lookup itself does not use it.
        if (context == null) {
            MyLog.e(TAG, "context is null");
            return null;
        }
        IMCHInterface mchInterface = null;

        try {
            // A missing class, a class that is not an IMCHInterface, or one without an accessible
            // no-argument constructor all end in the catch, and null is returned.
            mchInterface = (IMCHInterface) Class.forName(IMPLEMENT_CLASS).newInstance();
            isReflection = true;
        } catch (Exception e) {
            isReflection = false;
            MyLog.e(TAG, "implement error!");
            MyLog.w(TAG, e.toString());
        }

        return mchInterface;
    }

    /**
     * 将当前应用LoadedApk的mClassLoader替换为指定的DexClassLoader
     */
    private void loadApkClassLoader(Context context, DexClassLoader mDexClassLoader) {
        try {
            Object currentActivityThread = RefInvoke.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Class[]{}, new Object[]{});
            String packageName = context.getPackageName();//包名
            ArrayMap mPackages = (ArrayMap) RefInvoke.getFieldOjbect("android.app.ActivityThread", currentActivityThread, "mPackages");
            // mPackages maps package names to weak references of LoadedApk objects; if the entry
            // or its referent is gone, the resulting exception is caught and only logged.
            WeakReference wr = (WeakReference) mPackages.get(packageName);
            RefInvoke.setFieldOjbect("android.app.LoadedApk", "mClassLoader", wr.get(), mDexClassLoader);
            MyLog.i(TAG, "classloader:" + mDexClassLoader);
        } catch (Exception e) {
            MyLog.e(TAG, "load apk classloader error:");
            MyLog.w(TAG, e.toString());
        }

    }

}
