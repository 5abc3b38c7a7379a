/*
 * When the floating view is created, a click handler is attached to its image. The handler sets
 * the activity's pendingCheck flag, then scans up to 100 running tasks and moves the first one
 * whose top activity belongs to this package to the front.
 */
package app.parse;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import app.overlay.core.callback.FloatViewListener;

import com.drasazo.MainActivity;
import com.drasazo.R;

public class BringToFrontListener implements FloatViewListener {

    public final MainActivity activity;

    public BringToFrontListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View floatView) {
        floatView.findViewById(R.id.edsy_image).setOnClickListener(view -> {
            activity.pendingCheck = true;
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Move this app's task back to the foreground
            for (ActivityManager.RunningTaskInfo info : manager.getRunningTasks(100)) {
                if (info.topActivity.getPackageName().equals(activity.getPackageName())) {
                    manager.moveTaskToFront(info.id, 0);
                    break;
                }
            }
        });
    }
}
