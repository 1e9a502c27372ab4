/*
 * Stores the application as a static context in onCreate and tracks the front activity through
 * lifecycle callbacks registered there. An activity becomes current when it resumes and is cleared
 * only when that same activity is destroyed, so after a pause or stop the value can still name one
 * no longer in front. getContext returns null until onCreate has run.
 */
package common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/** The application: keeps its context and the activity in front for code that has neither. */
public class GlobalContext extends Application implements Application.ActivityLifecycleCallbacks {
    private static Context context;
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        registerActivityLifecycleCallbacks(this);
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a newer resumed activity from being cleared when an older one
        // is destroyed later.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
