package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import com.drasazo.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (stubs/start): runs the app under Robolectric against the stand-in servers, with the
 * phone and its user played around it, and prints what the app shows or does, in order. The first
 * text of LAUNCH_TEXTS (one a line) is on the clipboard at launch; for each later one the text is
 * copied, the floating button tapped and the app brought back to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    private MainActivity activity;
    private int dialogs;
    private int toasts;

    @Test
    public void run() throws Exception {
        String[] texts = System.getenv().getOrDefault("LAUNCH_TEXTS", "").split("\n", -1);
        Phone.prepare();
        copy(texts[0]);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        ShadowActivity.PermissionsRequest storage = shadowOf(activity).getLastRequestedPermission();
        if (storage != null) {
            print("asked: " + String.join(", ", storage.requestedPermissions));
            shadowOf(activity.getApplication()).grantPermissions(storage.requestedPermissions);
        }
        Phone.settle(activity, this::report);
        for (int i = 1; i < texts.length; i++) {
            copy(texts[i]);
            print("tap: float button");
            Phone.tapFloat(activity);
            app.pause().resume();
            Phone.settle(activity, this::report);
        }
    }

    private static void copy(String text) {
        Phone.copy(text);
        print("clipboard: " + text);
    }

    // Prints what is new since the last report, and grants the overlay permission when asked.
    private void report() {
        List<String> alerts = Phone.shownAlerts();
        for (; dialogs < alerts.size(); dialogs++) {
            print("dialog: " + alerts.get(dialogs).replace("\n", "; "));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.intent.getAction())) {
                print("asked: " + started.intent.getAction());
                Phone.waitingFloat(activity).config.callback = (success, reason, view) ->
                        print(success ? "float: shown" : "float: failed: " + reason);
                Phone.answerOverlay(activity, started, true);
            } else if (started.intent.getComponent() != null && !started.intent.getComponent().getPackageName().equals(activity.getPackageName())) {
                print("opened: " + started.intent.getComponent().getPackageName());
            }
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
