/*
 * Resolves a link in two steps. The final URL of the first response, after any redirects OkHttp
 * followed, yields an id that is appended to a decoded base URL and fetched with the activity's
 * shared client. The second body is scanned by regex for a play address and a share title, and
 * "playwm" in the address becomes "play". The result is then shown and the package
 * "com.ss.android.ugc.aweme" is launched. Every failure path dismisses the loading indicator and
 * shows a retry message.
 */
package app.parse;

import app.parse.ui.ShareHelper;

import com.drasazo.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DouyinCallback implements Callback {
    public final MainActivity activity;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String itemUrl = "";
        // Only the last "video/<id>/" match is kept. If nothing matches, the user is asked to try
        // again.
        Matcher matcher = Pattern.compile("video/(.*?)/").matcher(response.request().url().toString());
        while (matcher.find()) {
            itemUrl = ShareHelper.decode("mtrpq?-/uw|.geqimuwis.aok4ue`/fpg/t7-auere-irjkilft/=irjk_gdx=") + matcher.group(1);
        }
        // Only the first response's URL is used and its body is never read, so it is closed here
        // before the second request starts.
        response.close();
        if (itemUrl.equals("")) {
            MainActivity.dismissLoading(activity);
            MainActivity.showMessage(activity, "重新试试");
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(itemUrl);
        activity.httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call2, Response response2) throws IOException {
                String body = response2.body().string();
                // The lazy groups take the first quoted string after "play_addr" and a "[\"". As
                // with the id, only the last occurrence in the body is kept.
                Matcher matcher2 = Pattern.compile("play_addr.*?\\[\"(.*?)\"").matcher(body);
                String videoUrl = "";
                while (matcher2.find()) {
                    videoUrl = matcher2.group(1).replace("playwm", "play");
                }
                Matcher matcher3 = Pattern.compile("share_title\".*?\"(.*?)\"").matcher(body);
                String title = "";
                while (matcher3.find()) {
                    title = matcher3.group(1);
                }
                // Loading is dismissed before the empty check, so neither outcome leaves the
                // indicator showing.
                MainActivity.dismissLoading(activity);
                if (videoUrl.equals("")) {
                    MainActivity.showMessage(activity, "重新试试");
                    return;
                }
                ShareHelper.showResult(activity, "抖音解析：" + title, videoUrl, true);
                ShareHelper.openApp(activity, "com.ss.android.ugc.aweme");
            }

            @Override
            public void onFailure(Call call2, IOException error2) {
                MainActivity.dismissLoading(activity);
                MainActivity.showMessage(activity, "解析失败，重新试试吧");
            }
        });
    }

    @Override
    public void onFailure(Call call, IOException error) {
        MainActivity.dismissLoading(activity);
        MainActivity.showMessage(activity, "解析失败，重新试试吧");
    }

    public DouyinCallback(MainActivity activity) {
        this.activity = activity;
    }
}
