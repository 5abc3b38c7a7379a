/*
 * Static helpers for MainActivity. decode only builds a lookup address and reads share.server
 * again on each call. showResult and openApp post their work with runOnUiThread, so they return at
 * once from any thread.
 */
package app.parse.ui;

import android.app.AlertDialog;
import android.content.Intent;

import com.drasazo.MainActivity;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ShareHelper {

    /**
     * The address that a hidden string stands for, asked of the address server that the setting
     * share.server names: the hidden string, URL-encoded, as one path segment followed by "/".
     */
    public static String decode(String hidden) {
        return System.getProperty("share.server", "http://127.0.0.1") + "/"
                + URLEncoder.encode(hidden, StandardCharsets.UTF_8) + "/";
    }

    public static void showResult(MainActivity activity, String text, String address, boolean cancelable) {
        // The text becomes the title and the address the message; with cancelable false, neither
        // the back key nor an outside tap closes the dialog.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                .setTitle(text)
                .setMessage(address)
                .setCancelable(cancelable)
                .show());
    }

    // Opens the app with that package when it is installed.
    public static void openApp(MainActivity activity, String packageName) {
        activity.runOnUiThread(() -> {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                activity.startActivity(intent);
            }
        });
    }
}
