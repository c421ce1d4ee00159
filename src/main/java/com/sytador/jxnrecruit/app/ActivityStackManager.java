/*
 * Holds one app-wide stack of activities that callers push and remove, and can finish every
 * activity except those of one class in a single call.
 */
package com.sytador.jxnrecruit.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity对象栈管理
 */
public class ActivityStackManager {
    private static final ActivityStackManager instance = new ActivityStackManager();
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getScreenManager() {
        return instance;
    }

    // 入栈
    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    // 出栈
    public void popActivity(Activity activity) {
        activityStack.remove(activity);
    }

    // 结束除登录页外的所有activity
    public void popAllActivityExceptLogin(Class<?> cls) {
        popAllActivityExceptOne(cls);
    }

    // 结束除cls外的所有activity，cls为null时全部结束
    public void popAllActivityExceptOne(Class<?> cls) {
        // Iterates a copy because removing from activityStack while iterating it directly would
        // throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Exact class match: every instance of cls stays, while subclasses of cls are
            // finished.
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
