/*
 * Tests of the update check that runs at launch. With the server's newest version set to 1.0
 * nothing is shown. With share.server pointed at a port nobody listens on, a toast reports the
 * failure.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Phone;
import stubs.SiteServer;

// The notice for an older version is checked with the launch in MainActivityTest.
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {
    @Before
    public void prepare() throws Exception {
        Phone.prepare();
    }

    @Test
    public void upToDateVersionShowsNothing() throws Exception {
        SiteServer server = SiteServer.start();
        // newest lives on the running server and outlasts this test, so it is saved here and
        // restored in finally.
        String newest = server.newest;
        server.newest = "1.0";
        try {
            Phone.launch();
            assertTrue(Phone.shownAlerts().isEmpty());
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            server.newest = newest;
        }
    }

    @Test
    public void refusedRequestSaysSo() throws Exception {
        String address = System.getProperty("share.server");
        // share.server is the base that ShareHelper.decode builds on. Binding port 0 and closing
        // the socket gives a free port with no listener, so those requests are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("share.server", "http://localhost:" + closed.getLocalPort());
        }
        try {
            Phone.launch();
            assertEquals("低级错误*", ShadowToast.getTextOfLatestToast());
        } finally {
            // The old address is restored so later launches in this JVM reach the server again.
            System.setProperty("share.server", address);
        }
    }
}
