/*
 * Implementations get the activity while it is created and return nothing.
 */
package app.hook.core;

import android.app.Activity;

/** Something attached to an activity while it is created. */
public interface ActivityHook {
    void attach(Activity activity);
}
