/*
 * Process-wide registry of activities held in a stack, used to finish the top page or a given one.
 * An activity stays in the stack until a finish method removes it.
 */
package com.braredex.ucrm.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open BaseActivity pages; the last element is the top.
 */
public class AppManager {
    private static final AppManager mAppManager = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        return mAppManager;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Takes the top activity off the stack and finishes it.
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            // An empty stack makes this a no-op instead of throwing.
            activityStack.pop().finish();
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes the first equal entry and finishes the activity even when it was not in the
            // stack.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Returns the live stack, not a copy, so a caller's changes alter the registry itself.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }
}
