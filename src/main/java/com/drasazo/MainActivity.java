/*
 * Main screen that reads a shared short-video link from the clipboard and starts resolving it over
 * HTTP. onCreate builds the shared OkHttp client and loading dialog and sends a version request
 * handled by JsonResultCallback. It then sets clipState to 0 and calls onResume directly, so the
 * clipboard is read once at startup, and finally sets up a floating button. onResume picks a
 * request and a callback by the link's host. The client must exist before onResume runs, which the
 * order of steps in onCreate ensures.
 */
package com.drasazo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.hook.core.ActivityHook;
import app.hook.core.ActivityHookRegistry;
import app.overlay.core.FloatWindow;
import app.overlay.core.callback.CallbackBuilder;
import app.overlay.core.callback.FloatCreationCallback;
import app.overlay.core.config.FloatConfig;
import app.overlay.core.enums.ShowMode;
import app.overlay.core.enums.SideMode;
import app.overlay.core.permission.PermissionUtils;
import app.overlay.core.widget.inapp.FloatingLayout;
import app.parse.BringToFrontListener;
import app.parse.DismissTask;
import app.parse.DouyinCallback;
import app.parse.JsonResultCallback;
import app.parse.KuaishouCallback;
import app.parse.PipixiaCallback;
import app.parse.ToastTask;
import app.parse.WeishiCallback;
import app.parse.ui.ShareHelper;
import app.parse.util.LoadingDialog;

import compat.core.app.ActivityPermissions;
import compat.core.content.ContextChecks;
import compat.ui.activity.BaseCompatActivity;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends BaseCompatActivity {
    /**
     * Shared by the version request and every link request; built in onCreate with 15-second read
     * and write timeouts.
     */
    public OkHttpClient httpClient;
    /**
     * Shown when a clipboard link is about to be resolved and hidden again through dismissLoading.
     */
    public LoadingDialog loadingDialog;
    /**
     * When true, onResume runs another clipboard check; each check resets it to false.
     */
    public boolean pendingCheck = false;
    // 0: clipboard not checked yet, 1: first check running, 2: normal
    public int clipState = 2;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The registry hook is optional and is attached only when one has been registered.
        ActivityHook hook = ActivityHookRegistry.INSTANCE.hook;
        if (hook != null) {
            hook.attach(this);
        }
        setContentView(R.layout.activity_main);
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Only write access is checked, but both storage permissions are requested together under
        // request code 1.
        if (ContextChecks.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityPermissions.requestPermissions(this, permissions, 1);
        }
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.readTimeout(15000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(15000L, TimeUnit.MILLISECONDS);
        this.httpClient = clientBuilder.build();
        this.loadingDialog = new LoadingDialog(this);
        // The labelled block lets a failed package lookup show a toast and skip the version
        // request with break, without nesting the rest in the try.
        versionCheck: {
            String versionName;
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception e) {
                runOnUiThread(new ToastTask(this, "低级错误*"));
                break versionCheck;
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.get();
            // The installed version name is appended to the string returned by ShareHelper.decode,
            // and JsonResultCallback receives the reply on OkHttp's background thread.
            requestBuilder.url(ShareHelper.decode("mtrp84-1.6311./91.016/spbfre=vB") + versionName);
            this.httpClient.newCall(requestBuilder.build()).enqueue(new JsonResultCallback(this));
        }
        // Setting 0 before the direct onResume call makes that call run the clipboard check and
        // move the state to 1. The system's own onResume after onCreate then finds state 1 and
        // pendingCheck false, so no second check is posted.
        this.clipState = 0;
        onResume();
        // Floating button on the right edge
        FloatWindow.Builder floatBuilder = FloatWindow.with(this);
        BringToFrontListener listener = new BringToFrontListener(this);
        // Settings go straight into the builder's config, which the code below validates before
        // showing the float.
        floatBuilder.config.layoutId = R.layout.edsy;
        FloatConfig config = floatBuilder.config;
        config.viewListener = listener;
        ShowMode showMode = ShowMode.ALL_TIME;
        Intrinsics.checkNotNullParameter(showMode, "showPattern");
        config.showMode = showMode;
        SideMode sideMode = SideMode.RESULT_HORIZONTAL;
        Intrinsics.checkNotNullParameter(sideMode, "sidePattern");
        config.sideMode = sideMode;
        // The offset places the button 800 px down with no horizontal shift.
        config.gravity = Gravity.END;
        config.offset = new Pair<>(0, 800);
        String error;
        // Without a layout the float cannot be built, so creation fails with the layout error.
        if (config.layoutId == null) {
            error = "No layout exception. You need to set up the layout file.";
        } else {
            // Dispatch on the show mode's ordinal: ordinal 0 skips the initialization check,
            // ordinals 1 and 2 always call checkInitialized, ordinal 3 does so only when filterSet
            // has entries, and any other value throws.
            int ordinal = config.showMode.ordinal();
            int uninitialized;
            if (ordinal != 0) {
                if (ordinal != 1 && ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    if (floatBuilder.config.filterSet.isEmpty()) {
                        uninitialized = 0;
                    } else {
                        FloatWindow.checkInitialized();
                        uninitialized = 1;
                    }
                } else {
                    FloatWindow.checkInitialized();
                    uninitialized = 1;
                }
            } else {
                uninitialized = 0;
            }
            // A flag of 1 falls through to the uninitialized error below; 0 goes on to build the
            // float.
            if (uninitialized == 0) {
                // Activity-scoped floats are added as a view inside this activity's content frame
                // and need no overlay permission.
                if (floatBuilder.config.showMode == ShowMode.CURRENT_ACTIVITY) {
                    Context context = floatBuilder.context;
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        Intrinsics.checkNotNullParameter(activity, "activity");
                        Window window = activity.getWindow();
                        Intrinsics.checkNotNullExpressionValue(window, "activity.window");
                        View view = window.getDecorView().findViewById(android.R.id.content);
                        Intrinsics.checkNotNullExpressionValue(view, "activity.window.decorVie\u2026yId(android.R.id.content)");
                        FrameLayout layout = (FrameLayout) view;
                        FloatConfig floatConfig = floatBuilder.config;
                        Intrinsics.checkNotNullParameter(floatConfig, "config");
                        FloatingLayout floatingLayout = new FloatingLayout(activity, null, 2);
                        String tag = floatConfig.floatTag;
                        // Without an explicit tag the activity's class name is used as the tag.
                        if (tag == null) {
                            ComponentName componentName = activity.getComponentName();
                            Intrinsics.checkNotNullExpressionValue(componentName, "activity.componentName");
                            tag = componentName.getClassName();
                        }
                        floatingLayout.setTag(tag);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                floatConfig.widthMatch ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT,
                                !floatConfig.heightMatch ? FrameLayout.LayoutParams.WRAP_CONTENT : FrameLayout.LayoutParams.MATCH_PARENT);
                        // Gravity is applied only when the configured location is still (0, 0).
                        if (Intrinsics.areEqual(floatConfig.location, new Pair<>(0, 0))) {
                            params.gravity = floatConfig.gravity;
                        }
                        floatingLayout.setLayoutParams(params);
                        floatingLayout.setFloatConfig(floatConfig);
                        layout.addView(floatingLayout);
                        // The view is recorded in the config, then reported to the creation
                        // callback as a success with no error message.
                        floatConfig.floatingView = floatingLayout;
                        FloatCreationCallback callback = floatConfig.callback;
                        if (callback != null) {
                            callback.onCreated(true, null, floatingLayout);
                        }
                        CallbackBuilder callbackBuilder = floatConfig.callbackBuilder;
                        if (callbackBuilder != null) {
                            callbackBuilder.build();
                            throw null;
                        }
                        // Returning ends onCreate, but float setup is its last step, so nothing is
                        // skipped.
                        return;
                    }
                    floatBuilder.onCreateFailed("Context exception. Activity float need to pass in a activity context.");
                    return;
                }
                // Other modes draw outside the activity and need overlay permission: the float is
                // created at once if it is granted, otherwise permission is requested through an
                // activity context with the builder passed along.
                if (PermissionUtils.hasPermission(floatBuilder.context)) {
                    floatBuilder.createFloat();
                    return;
                }
                Context context = floatBuilder.context;
                if (context instanceof Activity) {
                    PermissionUtils.requestPermission((Activity) context, floatBuilder);
                    return;
                }
                floatBuilder.onCreateFailed("Context exception. Request Permission need to pass in a activity context.");
                return;
            }
            error = "Uninitialized exception. You need to initialize in the application.";
        }
        // Both the missing-layout error and the uninitialized error are reported through
        // onCreateFailed.
        floatBuilder.onCreateFailed(error);
    }

    /**
     * Static helper for network callbacks; runOnUiThread lets them show a toast from OkHttp's
     * background threads.
     */
    public static void showMessage(MainActivity mainActivity, String message) {
        if (mainActivity == null) {
            throw null;
        }
        mainActivity.runOnUiThread(new ToastTask(mainActivity, message));
    }

    /**
     * Hides the loading dialog on the UI thread, so it can be called from background threads.
     */
    public static void dismissLoading(MainActivity mainActivity) {
        if (mainActivity == null) {
            throw null;
        }
        mainActivity.runOnUiThread(new DismissTask(mainActivity));
    }

    @Override
    public void onBackPressed() {
        // Sends the task to the background instead of finishing, keeping the activity and its
        // state; with false this happens only when the activity is the root of its task.
        moveTaskToBack(false);
    }

    // Reads a shared video link from the clipboard and starts resolving it
    @Override
    public void onResume() {
        super.onResume();
        // Runs only for the startup check or when pendingCheck is set; state 0 becomes 1 so the
        // posted task can tell the startup check apart.
        if (this.pendingCheck || this.clipState == 0) {
            if (this.clipState == 0) {
                this.clipState = 1;
            }
            this.pendingCheck = false;
            // Posting to the decor view defers the read until this callback has returned and the
            // main thread reaches the queued task.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboardManager = (ClipboardManager) MainActivity.this.getSystemService("clipboard");
                    String text;
                    // Only the first clip item is read, and only when a clip exists with at least
                    // one item and non-empty text.
                    if (clipboardManager != null && clipboardManager.getPrimaryClip() != null
                            && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0
                            && !TextUtils.isEmpty(text = String.valueOf(clipboardManager.getPrimaryClip().getItemAt(0)
                            .getText()))) {
                        // The clipboard is cleared after reading, so the same link is not
                        // processed again by a later check.
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
                    } else {
                        text = "";
                    }
                    MainActivity mainActivity;
                    if (!text.equals("")) {
                        MainActivity.this.loadingDialog.show();
                        // Hosts are tested in order; the first match sends one request and
                        // returns, leaving the loading dialog up for its callback.
                        if (text.contains("v.douyin.com")) {
                            MainActivity activity = MainActivity.this;
                            String url = text.substring(text.indexOf("https"), text.lastIndexOf("/"));
                            if (activity == null) {
                                throw null;
                            }
                            Request.Builder builder = new Request.Builder();
                            builder.get();
                            builder.url(url);
                            activity.httpClient.newCall(builder.build()).enqueue(new DouyinCallback(activity));
                            return;
                        }
                        if (text.contains("v.kuaishou.com")) {
                            MainActivity activity = MainActivity.this;
                            // When the first "http" is the start of "https", both indexes agree
                            // and exactly 29 characters are kept: a link at index 10 gives
                            // substring(10, 39).
                            String url = text.substring(text.indexOf("https"), text.indexOf("http") + 29);
                            if (activity == null) {
                                throw null;
                            }
                            Request.Builder builder = new Request.Builder();
                            builder.get();
                            builder.url(url);
                            activity.httpClient.newCall(builder.build()).enqueue(new KuaishouCallback(activity));
                            return;
                        }
                        if (text.contains("h5.pipix.com")) {
                            MainActivity activity = MainActivity.this;
                            if (activity == null) {
                                throw null;
                            }
                            Request.Builder builder = new Request.Builder();
                            builder.get();
                            // The whole clipboard text is used as the URL, so it must hold nothing
                            // but the link.
                            builder.url(text);
                            activity.httpClient.newCall(builder.build()).enqueue(new PipixiaCallback(activity));
                            return;
                        }
                        if (text.contains("h5.weishi.qq.com")) {
                            MainActivity activity = MainActivity.this;
                            String url = text.substring(text.indexOf("https"));
                            if (activity == null) {
                                throw null;
                            }
                            // The lazy group captures the segment between "feed/" and the next
                            // "/". Each find replaces url with the ShareHelper.decode prefix plus
                            // that segment, so the last match wins; with no match url stays the
                            // text from "https" on.
                            Matcher matcher = Pattern.compile("feed/(.*?)/").matcher(url);
                            while (matcher.find()) {
                                url = ShareHelper.decode("mtrpq?-/f53wciqmg.oq3cmm-|cb_pu/hsms-wcixhg/UXF5EeyPjawU_gc?kecdgi;")
                                        + matcher.group(1);
                            }
                            Request.Builder builder = new Request.Builder();
                            builder.get();
                            builder.url(url);
                            activity.httpClient.newCall(builder.build()).enqueue(new WeishiCallback(activity));
                            return;
                        }
                        // No known host: the dialog is hidden, and the message asking the user to
                        // copy the link again is shown only outside the startup check, in state 2.
                        MainActivity.dismissLoading(MainActivity.this);
                        MainActivity activity = MainActivity.this;
                        if (activity.clipState == 2) {
                            MainActivity.showMessage(activity, "请重新复制链接");
                        }
                        mainActivity = MainActivity.this;
                        // During the startup check (state 1) control falls through to set state 2;
                        // a recognised link returns earlier and leaves the state unchanged.
                        if (mainActivity.clipState != 1) {
                            return;
                        }
                    } else {
                        // An empty clipboard follows the same rules: silent during the startup
                        // check, a prompt to copy the link again otherwise.
                        MainActivity activity = MainActivity.this;
                        if (activity.clipState == 2) {
                            MainActivity.showMessage(activity, "请重新复制链接");
                        }
                        mainActivity = MainActivity.this;
                        if (mainActivity.clipState != 1) {
                            return;
                        }
                    }
                    // Marks the startup check as done, so later checks that find no link show the
                    // message.
                    mainActivity.clipState = 2;
                }
            });
        }
    }
}
