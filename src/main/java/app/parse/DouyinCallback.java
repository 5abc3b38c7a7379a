package app.parse;

import app.parse.ui.ShareHelper;

import com.drasazo.MainActivity;

import d.d0;
import d.g0;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DouyinCallback implements d.g {
    public final MainActivity activity;

    @Override
    public void a(d.f call, g0 response) {
        String str = "";
        // Only the last "video/<id>/" match is kept. If nothing matches, str stays empty and the
        // second request uses it unchanged.
        Matcher matcher = Pattern.compile("video/(.*?)/").matcher(response.b_4.b_4.i);
        while (matcher.find()) {
            str = ShareHelper.decode("mtrpq?-/uw|.geqimuwis.aok4ue`/fpg/t7-auere-irjkilft/=irjk_gdx=") + matcher.group(1);
        }
        d0.a_2 builder = new d0.a_2();
        builder.b();
        builder.b(str);
        activity.httpClient.a(builder.a()).a(new d.g() {
            @Override
            public void a(d.f call2, g0 response2) {
                String videoUrl = response2.h.i();
                // Takes the last play_addr entry and turns "playwm" into "play" in that address.
                Matcher matcher2 = Pattern.compile("play_addr.*?\\[\"(.*?)\"").matcher(videoUrl);
                String videoUrl2 = "";
                while (matcher2.find()) {
                    videoUrl2 = matcher2.group(1).replace("playwm", "play");
                }
                Matcher matcher3 = Pattern.compile("share_title\".*?\"(.*?)\"").matcher(videoUrl);
                String title = "";
                while (matcher3.find()) {
                    title = matcher3.group(1);
                }
                MainActivity.dismissLoading(activity);
                // The loading dialog is already closed, so a missing address only shows a retry
                // message.
                if (videoUrl2.equals("")) {
                    MainActivity.showMessage(activity, "重新试试");
                    return;
                }
                ShareHelper.showResult(activity, "抖音解析：" + title, videoUrl2, true);
                ShareHelper.openApp(activity, "com.ss.android.ugc.aweme");
            }

            @Override
            public void a(d.f call2, IOException error2) {
                MainActivity.dismissLoading(activity);
                MainActivity.showMessage(activity, "解析失败，重新试试吧");
            }
        });
    }

    @Override
    public void a(d.f call, IOException error) {
        MainActivity.dismissLoading(activity);
        MainActivity.showMessage(activity, "解析失败，重新试试吧");
    }

    public DouyinCallback(MainActivity activity) {
        this.activity = activity;
    }
}
