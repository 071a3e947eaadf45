/*
 * Adapts a class that does not implement ActivityProxy so the activity can still forward lifecycle
 * callbacks to it. The constructor creates one instance through the class's no-argument
 * constructor, and each callback becomes a lookup of a public method with the same name and exact
 * parameter types, invoked on that instance. Callbacks the class does not declare are skipped
 * without logging; any other failure is logged and swallowed.
 */
package com.drabenex.voxtale.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.drabenex.voxtale.utils.Global;

import java.lang.reflect.Method;

public class ReflectionActivityProxy
        implements ActivityProxy {
    private Class<?> proxyClass;
    private Object proxyObject;

    public ReflectionActivityProxy(Class<?> clazz) {
        proxyClass = clazz;
        try {
            // If construction fails the instance stays null; invoke then succeeds only for static
            // methods, and instance calls end in the logged error branch.
            proxyObject = clazz.newInstance();
        } catch (Exception ignore) {
            proxyObject = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        execute("onCreate", Bundle.class, savedInstanceState);
    }

    @Override
    public void onResume() {
        execute("onResume");
    }

    @Override
    public void onNewIntent(Intent intent) {
        execute("onNewIntent", Intent.class, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Primitive parameters are matched as int.class, so a target declaring Integer instead
        // would not be found and the call is skipped; invoke unboxes the boxed values.
        execute("onActivityResult", new Class<?>[]{int.class, int.class, Intent.class}, new Object[]{requestCode, resultCode, data});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        execute("onRequestPermissionsResult", new Class<?>[]{int.class, String[].class, int[].class}, new Object[]{requestCode, permissions, grantResults});
    }

    @Override
    public void onStart() {
        execute("onStart");
    }

    @Override
    public void onStop() {
        execute("onStop");
    }

    @Override
    public void onDestroy() {
        execute("onDestroy");
    }

    @Override
    public void onRestart() {
        execute("onRestart");
    }

    @Override
    public void onPause() {
        execute("onPause");
    }

    @Override
    public void onBackPressed() {
        execute("onBackPressed");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        execute("onSaveInstanceState", Bundle.class, savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        execute("onRestoreInstanceState", Bundle.class, savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        execute("onConfigurationChanged", Configuration.class, newConfig);
    }

    @Override
    public void onTrimMemory(int level) {
        execute("onTrimMemory", int.class, level);
    }

    private void execute(String methodName) {
        execute(methodName, new Class<?>[0], new Object[0]);
    }

    private void execute(String methodName, Class<?> paramClass, Object param) {
        execute(methodName, new Class<?>[]{paramClass}, new Object[]{param});
    }

    private void execute(String methodName, Class<?>[] paramClasses, Object[] params) {
        try {
            // The method is looked up again on every callback since nothing is cached; getMethod
            // also finds public inherited methods.
            Method method = proxyClass.getMethod(methodName, paramClasses);
            method.invoke(proxyObject, params);
        } catch (NoSuchMethodException ignore) {
        } catch (Exception e) {
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException and are
            // logged here with the class and method name.
            Log.e(Global.TAG, proxyClass.getSimpleName() + "." + methodName + "() error", e);
        }
    }
}
