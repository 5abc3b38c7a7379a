/*
 * Inflates the config's layout into itself, passes itself to the view listener, and moves its own
 * overlay window by adding raw screen touch distances to its WindowManager layout params.
 */
package app.overlay.core.widget.inapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.overlay.core.config.FloatConfig;
import app.overlay.core.enums.SideMode;

/** Stand-in for the float library's float view: holds the float's layout and follows a drag. */
public class FloatingLayout extends FrameLayout {
    private FloatConfig config;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public FloatingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFloatConfig(FloatConfig config) {
        this.config = config;
        // layoutId must be set before this call, because a null Integer throws when it is unboxed
        // here.
        LayoutInflater.from(getContext()).inflate(config.layoutId, this, true);
        if (config.viewListener != null) {
            config.viewListener.onViewCreated(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    // A move past the touch slop drags the window, and a tap stays with the views inside. When a
    // drag is let go, RESULT_HORIZONTAL puts the float against the nearer side of the screen.
    private boolean drag(MotionEvent event) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.abs(x - lastX) < slop && Math.abs(y - lastY) < slop) {
                    return false;
                }
                dragging = true;
                params.x += (int) (x - lastX);
                params.y += (int) (y - lastY);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    return false;
                }
                if (config.sideMode == SideMode.RESULT_HORIZONTAL) {
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    params.x = params.x + getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - getWidth();
                }
                break;
            default:
                return dragging;
        }
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
        return true;
    }
}
