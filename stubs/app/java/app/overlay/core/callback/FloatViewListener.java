package app.overlay.core.callback;

import android.view.View;

/** Stand-in for the float library's view listener: called once with the float's view when it is made. */
public interface FloatViewListener {
    void onViewCreated(View view);
}
