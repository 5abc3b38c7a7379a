/*
 * Robolectric tests that a share text already on the clipboard at launch gets resolved. Each kind
 * of link must give its "site: title | video address" alert, open that site's app and close the
 * loading dialog. Unknown ids and a refused connection each end in their own toast. Text without a
 * link stays silent at launch, but asks for a new copy when a deferred check runs.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.drasazo.MainActivity;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShareLinksTest {
    @Before
    public void prepare() throws Exception {
        Phone.prepare();
    }

    // Launches with the text on the clipboard and checks the result dialog, the opened app and
    // that the loading dialog is gone.
    private static void assertResolved(String text, String dialog, String app) throws Exception {
        Phone.copy(text);
        MainActivity activity = Phone.launch().get();

        // The failure message lists the shown alerts, so a wrong title or address is visible at
        // once.
        assertTrue(Phone.shownAlerts().toString(), Phone.shownAlerts().contains(dialog));
        // The component exists only because Phone.prepare registered a launcher activity for each
        // site's package.
        assertEquals(app, shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void douyinLink() throws Exception {
        assertResolved("7.43 复制打开抖音，看看【海边的日落】 https://v.douyin.com/Jd3k9Qp/ 复制此链接",
                "抖音解析：海边的日落 | https://aweme.example-cdn.com/aweme/v1/play/?video_id=v0d00fg10000sunset",
                "com.ss.android.ugc.aweme");
    }

    @Test
    public void kuaishouLinkSendsTheDidCookieItWasGiven() throws Exception {
        assertResolved("https://v.kuaishou.com/Q7rTz4 家常红烧肉做法 复制此消息",
                "快手：家常红烧肉做法 | https://txmov2.example-cdn.com/upic/2024/02/braised_b.mp4", "com.smile.gifmaker");
    }

    @Test
    public void pipixiaLink() throws Exception {
        assertResolved("https://h5.pipix.com/s/Hq3Zt5r/",
                "皮皮虾解析：神操作合集 | https://v3-ppx.example-cdn.com/origin/moves.mp4", "com.sup.android.superb");
    }

    @Test
    public void weishiLink() throws Exception {
        assertResolved("https://h5.weishi.qq.com/weishi/feed/6Yx2AbCdEfGhIjKlM/wsfeed?wxplay=1",
                "微视解析：街头篮球 | https://v.weishi.example-cdn.com/street.f0.mp4", "com.tencent.weishi");
    }

    @Test
    public void unknownIdAsksToTryAgain() throws Exception {
        // Each text has a known site but an id the server does not know, and each one gets a fresh
        // launch.
        for (String text : new String[] {"https://h5.weishi.qq.com/weishi/feed/NoSuchFeed0000000/wsfeed",
                "https://v.douyin.com/NoSuch0/ 复制此链接", "https://v.kuaishou.com/NoSuch 复制此消息", "https://h5.pipix.com/s/NoSuch0/"}) {
            Phone.copy(text);
            MainActivity activity = Phone.launch().get();

            assertEquals(text, "重新试试", ShadowToast.getTextOfLatestToast());
            assertFalse(text, activity.loadingDialog.isShowing());
            // The reset stops a text that shows no toast from passing on the previous one's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void refusedRequestSaysResolvingFailed() throws Exception {
        String proxyPort = System.getProperty("https.proxyPort");
        // Binding port 0 and closing the socket gives a free port with no listener, so HTTPS calls
        // sent through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            Phone.copy("https://h5.pipix.com/s/kLm8Nop/");
            MainActivity activity = Phone.launch().get();

            // A refused connection has its own toast, not the 重新试试 of an unknown id.
            assertEquals("解析失败，重新试试吧", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.loadingDialog.isShowing());
        } finally {
            // The old port is restored so that later tests reach the proxy again.
            System.setProperty("https.proxyPort", proxyPort);
        }
    }

    @Test
    public void textWithoutLinkIsSilentAtLaunchAndAskedForAgainLater() throws Exception {
        Phone.copy("今天天气不错");
        ActivityController<MainActivity> app = Phone.launch();
        // At launch, a text without a link must show no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());

        // An empty clipboard and plain text must both give the same request to copy again.
        for (String text : new String[] {"", "今天天气不错"}) {
            Phone.copy(text);
            // pendingCheck is set by hand, as a tap on the float would set it, since these
            // launches never answer the overlay request.
            app.get().pendingCheck = true;
            app.pause().resume();
            Phone.settle(app.get());
            assertEquals("请重新复制链接", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
