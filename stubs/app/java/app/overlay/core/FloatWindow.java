package app.overlay.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.overlay.core.config.FloatConfig;
import app.overlay.core.widget.inapp.FloatingLayout;

/** Stand-in for the float library: a view shown over other apps in an overlay window. */
public class FloatWindow {
    public static Builder with(Context context) {
        return new Builder(context);
    }

    // The app-wide start-up that the background and foreground modes need is not part of this
    // stand-in, so it has never happened.
    public static boolean checkInitialized() {
        return false;
    }

    public static class Builder {
        public final Context context;
        public final FloatConfig config = new FloatConfig();

        public Builder(Context context) {
            this.context = context;
        }

        // Shows the float in a window over other apps, placed on the screen by the config's
        // gravity and offset (from the top when the gravity names no vertical side).
        public void createFloat() {
            FloatingLayout layout = new FloatingLayout(context, null, 0);
            layout.setFloatConfig(config);
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int gravity = config.gravity;
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            DisplayMetrics screen = context.getResources().getDisplayMetrics();
            Rect place = new Rect();
            Gravity.apply(gravity, layout.getMeasuredWidth(), layout.getMeasuredHeight(),
                    new Rect(0, 0, screen.widthPixels, screen.heightPixels),
                    config.offset.getFirst(), config.offset.getSecond(), place, View.LAYOUT_DIRECTION_LTR);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    config.widthMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                    config.heightMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = place.left;
            params.y = place.top;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(layout, params);
            config.floatingView = layout;
            if (config.callback != null) {
                config.callback.onCreated(true, null, layout);
            }
        }

        public void onCreateFailed(String reason) {
            Log.w("FloatWindow", reason);
            if (config.callback != null) {
                config.callback.onCreated(false, reason, null);
            }
        }
    }
}
