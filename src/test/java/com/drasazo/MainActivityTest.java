/*
 * Robolectric tests of MainActivity, each starting with Phone.prepare so the site apps and servers
 * are there. At launch the activity sets one content view, asks for read and write storage unless
 * write is already granted, and shows the update reply as its first alert. The back key moves the
 * task behind without finishing the activity.
 */
package com.drasazo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void prepare() throws Exception {
        Phone.prepare();
    }

    @Test
    public void launchShowsLayoutAsksForStorageAndShowsTheUpdateNotice() throws Exception {
        MainActivity activity = Phone.launch().get();

        // The content frame must hold exactly the one view the activity set.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertArrayEquals(new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        String notice = Phone.shownAlerts().get(0);
        // The check looks for each "name: value" part separately, so the order of the fields in
        // the notice does not matter.
        assertTrue(notice, notice.contains("version: 1.1") && notice.contains("notice: 新版本"));
    }

    @Test
    public void grantedStorageIsNotAskedFor() throws Exception {
        // Only WRITE is granted, and that alone must be enough for the launch to ask for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");

        assertNull(shadowOf(Phone.launch().get()).getLastRequestedPermission());
    }

    @Test
    public void backKeyMovesTheTaskBackAndKeepsTheActivity() throws Exception {
        MainActivity activity = Phone.launch().get();

        // Both the down and the up event are sent, as a real key press would send them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
