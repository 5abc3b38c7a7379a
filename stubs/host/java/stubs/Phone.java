package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.drasazo.MainActivity;
import com.drasazo.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.overlay.core.FloatWindow;
import app.overlay.core.permission.PermissionUtils;

/**
 * Stand-in for the phone and its user around the app under Robolectric: the installed apps, the
 * clipboard, the answers to what the app asks, taps, and waiting until the app rests.
 */
public final class Phone {
    private static final String[] SITE_APPS = {"com.ss.android.ugc.aweme", "com.smile.gifmaker",
            "com.sup.android.superb", "com.tencent.weishi"};

    // Installs the four sites' apps, each with a launcher activity, and starts the stand-in servers.
    public static void prepare() throws Exception {
        SiteServer.start();
        for (String app : SITE_APPS) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".MainActivity";
            shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app), info);
        }
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void copy(String text) {
        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
    }

    // Launches the app as the phone does and lets it rest.
    public static ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        settle(app.get());
        return app;
    }

    public static void settle(MainActivity activity) throws InterruptedException {
        settle(activity, () -> { });
    }

    // Lets the app's network calls and the main looper run until both rest (10 s at most),
    // calling watch first and after each task of the main looper.
    public static void settle(MainActivity activity, Runnable watch) throws InterruptedException {
        okhttp3.Dispatcher calls = activity.httpClient.dispatcher();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        watch.run();
        for (int i = 0; i < 500; i++) {
            int busy = calls.runningCallsCount() + calls.queuedCallsCount();
            while (!looper.isIdle()) {
                looper.runOneTask();
                watch.run();
            }
            if (busy == 0 && calls.runningCallsCount() + calls.queuedCallsCount() == 0) {
                return;
            }
            Thread.sleep(20);
        }
    }

    // Each alert dialog shown so far, as "title | message".
    public static List<String> shownAlerts() {
        List<String> alerts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                ShadowAlertDialog alert = shadowOf((AlertDialog) dialog);
                alerts.add((alert.getTitle() == null ? "" : alert.getTitle()) + " | " + alert.getMessage());
            }
        }
        return alerts;
    }

    // The float builder that waits for the overlay permission, or null.
    public static FloatWindow.Builder waitingFloat(Activity activity) {
        PermissionUtils.PermissionFragment fragment = (PermissionUtils.PermissionFragment)
                activity.getFragmentManager().findFragmentByTag(PermissionUtils.PermissionFragment.TAG);
        return fragment == null ? null : fragment.builder;
    }

    // Answers the overlay settings screen that the app opened, granting or refusing.
    public static void answerOverlay(MainActivity activity, ShadowActivity.IntentForResult screen, boolean grant) {
        ShadowSettings.setCanDrawOverlays(grant);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
    }

    // Taps the floating button, with the app's task among the running ones.
    public static void tapFloat(MainActivity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        task.id = activity.getTaskId();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        floatView(activity).findViewById(R.id.edsy_image).performClick();
    }

    // The view shown in an overlay window over other apps, or null.
    public static View floatView(Activity activity) {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }
}
