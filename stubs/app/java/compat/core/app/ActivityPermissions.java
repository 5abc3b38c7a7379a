package compat.core.app;

import android.app.Activity;

/** Stand-in for the Android support library's permission request: hands on to the platform's call. */
public class ActivityPermissions {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This calls the platform method straight away. The support library's version also rejects
        // null or empty names and, below API 23, answers the request itself from the current
        // grants.
        activity.requestPermissions(permissions, requestCode);
    }
}
