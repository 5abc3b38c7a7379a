/*
 * Reads the response body directly and takes the last "video_url" and last "wording" values found
 * by regex. Loading is dismissed first. A non-empty address is shown under a title built from the
 * wording, and "com.tencent.weishi" is launched. An empty address or a network failure shows a
 * retry message.
 */
package app.parse;

import app.parse.ui.ShareHelper;

import com.drasazo.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeishiCallback implements Callback {
    public final MainActivity activity;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        // Each value ends at its first following double quote, and with several matches only the
        // last is kept.
        Matcher matcher = Pattern.compile("video_url\":\"(.*?)\"").matcher(body);
        String videoUrl = "";
        while (matcher.find()) {
            videoUrl = matcher.group(1);
        }
        Matcher matcher2 = Pattern.compile("wording\":\"(.*?)\"").matcher(body);
        String title = "";
        while (matcher2.find()) {
            title = matcher2.group(1);
        }
        MainActivity.dismissLoading(activity);
        if (videoUrl != null && !videoUrl.equals("")) {
            ShareHelper.showResult(activity, "微视解析：" + title, videoUrl, true);
            ShareHelper.openApp(activity, "com.tencent.weishi");
            return;
        }
        MainActivity.showMessage(activity, "重新试试");
    }

    @Override
    public void onFailure(Call call, IOException error) {
        MainActivity.dismissLoading(activity);
        MainActivity.showMessage(activity, "解析失败，重新试试吧");
    }

    public WeishiCallback(MainActivity activity) {
        this.activity = activity;
    }
}
