package app.overlay.core.callback;

import android.view.View;

/** Stand-in for the float library's creation callback: success, or the reason it failed. */
public interface FloatCreationCallback {
    void onCreated(boolean success, String reason, View view);
}
