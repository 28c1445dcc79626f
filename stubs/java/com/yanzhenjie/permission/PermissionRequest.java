// Stand-in for AndPermission (runtime().permission(..)): start() checks each permission with the
// Activity's own checkSelfPermission. When all are granted, onGranted runs at once with them.
// Otherwise it asks for the missing ones with Activity.requestPermissions, and since the result of
// that request only reaches the Activity's onRequestPermissionsResult, it waits for the Activity to
// come back from the system's permission screen (paused, then resumed) and then checks again:
// onGranted with all the permissions when every one is granted, else onDenied with those still
// denied. (Under Robolectric: grant with ShadowApplication.grantPermissions, or not, then pause and
// resume the Activity.)
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PermissionRequest {
    private static final int REQUEST_CODE = 0x7a11;

    private final Activity activity;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = notGranted();
        if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
            deliver(missing);
            return;
        }
        activity.getApplication().registerActivityLifecycleCallbacks(new ReturnWatcher());
        // Asks through the host Activity, so its onRequestPermissionsResult also hears this
        // request code, where AndPermission asks from its own transparent Activity and leaves the
        // host alone.
        activity.requestPermissions(missing.toArray(new String[missing.size()]), REQUEST_CODE);
    }

    private List<String> notGranted() {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private void deliver(List<String> missing) {
        if (missing.isEmpty()) {
            if (granted != null) {
                granted.onAction(new ArrayList<String>(Arrays.asList(permissions)));
            }
        } else if (denied != null) {
            denied.onAction(missing);
        }
    }

    /** Waits for the Activity to be paused by the permission screen and resumed after it. */
    private final class ReturnWatcher implements Application.ActivityLifecycleCallbacks {
        private boolean paused;

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity) {
                paused = true;
            }
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && paused) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                deliver(notGranted());
            }
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // If the Activity is destroyed before it comes back, neither onGranted nor onDenied
            // runs, unlike AndPermission, which reports through its own Activity.
            if (a == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }
    }
}
