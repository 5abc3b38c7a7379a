/*
 * Robolectric tests of the floating button. Each test launches MainActivity through Phone, which
 * opens the overlay-permission screen at once, and keeps that request in screen so the test can
 * answer it. grantedFloat answers yes, waits until the app rests and returns the overlay view. The
 * tests check where the float first sits, what a refusal reports, that a tap only defers the
 * clipboard check to the next resume, and where a drag ends once it is let go.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.drasazo.MainActivity;
import com.drasazo.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class FloatButtonTest {
    private ActivityController<MainActivity> app;
    private MainActivity activity;
    private ShadowActivity.IntentForResult screen;

    @Before
    public void launch() throws Exception {
        Phone.prepare();
        app = Phone.launch();
        activity = app.get();
        // This is taken right after launch, before any test step, so it is the overlay-permission
        // request; each test answers it at most once.
        screen = shadowOf(activity).getNextStartedActivityForResult();
    }

    private View grantedFloat() throws Exception {
        // Granting sets canDrawOverlays before the result is delivered, so the waiting builder
        // makes the float; settle then drains the main looper and the network calls.
        Phone.answerOverlay(activity, screen, true);
        Phone.settle(activity);
        return Phone.floatView(activity);
    }

    @Test
    public void grantedPermissionShowsTheFloatAtTheRightEdge() throws Exception {
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, screen.intent.getAction());
        assertEquals("package:com.drasazo", screen.intent.getDataString());
        // No overlay window exists until the permission is answered.
        assertNull(Phone.floatView(activity));

        View view = grantedFloat();

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertNotNull(view.findViewById(R.id.edsy_image));
        // At the right edge, x is the screen width minus the float's measured width, so widths of
        // 480 and 60 give 420; the expected y of 800 is fixed.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - view.getMeasuredWidth(), params.x);
        assertEquals(800, params.y);
        // The float must not take key focus, so keys keep going to the app's own windows.
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
    }

    @Test
    public void refusedPermissionShowsNoFloatAndTellsTheCallback() {
        List<String> reasons = new ArrayList<>();
        // The callback is swapped in while the builder still waits in its fragment. Once the
        // answer is in, waitingFloat gives null and this line would throw.
        Phone.waitingFloat(activity).config.callback = (success, reason, view) -> reasons.add(success + ": " + reason);

        // No settle is needed here, because the refusal reaches the callback while the result is
        // being delivered.
        Phone.answerOverlay(activity, screen, false);

        assertNull(Phone.floatView(activity));
        // The callback's "success: reason" lines must show exactly one failure, with its reason.
        assertEquals(List.of("false: No permission exception. You need to turn on overlay permissions."), reasons);
    }

    @Test
    public void tapMarksACheckThatTheNextResumeRuns() throws Exception {
        grantedFloat();
        Phone.copy("https://h5.pipix.com/s/kLm8Nop/");

        Phone.tapFloat(activity);
        // The tap only sets pendingCheck and the link is read when the activity resumes. So a
        // pause and resume follow, and settle waits for the lookup and its dialog.
        assertTrue(activity.pendingCheck);
        app.pause().resume();
        Phone.settle(activity);

        assertTrue(Phone.shownAlerts().contains("皮皮虾解析：笑到停不下来 | https://v3-ppx.example-cdn.com/origin/laugh.mp4"));
    }

    @Test
    public void dragLetGoOnTheLeftHalfEndsAtTheLeftEdge() throws Exception {
        View view = grantedFloat();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        long time = SystemClock.uptimeMillis();

        // Touches carry raw x. Down is at params.x + 10; the move to 60 is past the touch slop, so
        // params.x becomes 50, and the move to 40 makes it 30. Let go there, the float's centre is
        // in the left half, and the test expects it to end at x 0.
        for (int[] touch : new int[][] {{MotionEvent.ACTION_DOWN, params.x + 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_UP, 40}}) {
            // Every event has y = params.y + 10, so the vertical position never changes.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, touch[0], touch[1], params.y + 10, 0));
        }

        assertEquals(0, params.x);
        assertEquals(800, params.y);
    }
}
