package compat.core.content;

import android.content.Context;

/** Stand-in for the Android support library's permission check: hands on to the platform's call. */
public class ContextChecks {
    public static int checkSelfPermission(Context context, String permission) {
        // This calls the platform method, which exists only from API 23. The support library's
        // version also answers on older versions, by checking this process's pid and uid.
        return context.checkSelfPermission(permission);
    }
}
