/*
 * Resolves a link in two steps. The id between "item/" and "?" in the first response's final URL
 * is appended to a decoded base URL, and that URL is fetched with the activity's shared client.
 * From the second body the last "origin_video_download" URL and the last "title" value are
 * extracted. If a URL is found it is shown with the title and "com.sup.android.superb" is
 * launched. An empty result or any network failure dismisses loading and shows a retry message.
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

public class PipixiaCallback implements Callback {
    public final MainActivity activity;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String itemUrl = "";
        // The item id is the text between "item/" and the next "?". The last match wins, and the
        // user is asked to try again if nothing matches.
        Matcher matcher = Pattern.compile("item/(.*?)\\?").matcher(response.request().url().toString());
        while (matcher.find()) {
            itemUrl = ShareHelper.decode("mtrpq?-/f53pgpg},cmm4bbs-|cb_pn/gtcr-dctfij/=nrek_nd;") + matcher.group(1);
        }
        // Only the first response's final URL is needed, so it is closed unread to free the
        // connection.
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
                // The lazy ".*?" stops at the first "url" key following each
                // "origin_video_download", and among several occurrences only the last is kept.
                Matcher matcher2 = Pattern.compile("origin_video_download.*?\"url\":\"(.*?)\"").matcher(body);
                String videoUrl = "";
                while (matcher2.find()) {
                    videoUrl = matcher2.group(1);
                }
                Matcher matcher3 = Pattern.compile("\"title\":\"(.*?)\"").matcher(body);
                String title = "";
                while (matcher3.find()) {
                    title = matcher3.group(1);
                }
                // Loading is dismissed before the empty check, so both the success and retry paths
                // clear it.
                MainActivity.dismissLoading(activity);
                if (videoUrl == null || videoUrl.equals("")) {
                    MainActivity.showMessage(activity, "重新试试");
                    return;
                }
                ShareHelper.showResult(activity, "皮皮虾解析：" + title, videoUrl, true);
                ShareHelper.openApp(activity, "com.sup.android.superb");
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

    public PipixiaCallback(MainActivity activity) {
        this.activity = activity;
    }
}
