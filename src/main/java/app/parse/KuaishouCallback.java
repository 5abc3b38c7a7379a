/*
 * Follows a short link. The first response supplies a "did=...;" cookie from its headers, and its
 * final URL supplies a photo id used to build a page URL on m.gifshow.com. A second GET sends that
 * cookie with an iPhone Safari User-Agent, and its body is scanned for the last "srcNoMark" and
 * "caption" values. If an address is found it is shown with the caption and "com.smile.gifmaker"
 * is opened. Otherwise, or on network failure, loading is dismissed and a retry message is shown.
 */
package app.parse;

import app.parse.ui.ShareHelper;
import app.util.text.StringUtils;

import com.drasazo.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KuaishouCallback implements Callback {
    public final MainActivity activity;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The header multimap is turned into its string form so one regex can search every header
        // value in a single pass.
        String headers = response.headers().toMultimap().toString();
        String cookie = "";
        Matcher matcher = Pattern.compile("did=(.*?);").matcher(headers);
        while (matcher.find()) {
            // group() keeps the whole match, including "did=" and the trailing ";", so the Cookie
            // header is sent as, for example, "did=abc;". With no match the header value stays
            // empty.
            cookie = matcher.group();
        }
        String shortLink = response.request().url().toString();
        // The segment after "u/<x>/" and before "?" becomes the photo id in the m.gifshow.com page
        // URL. The last match wins, and the user is asked to try again if nothing matches.
        Matcher matcher2 = Pattern.compile("u/.*?/(.*?)\\?").matcher(shortLink);
        String longLink = "";
        while (matcher2.find()) {
            longLink = StringUtils.newStringBuilder("https://m.gifshow.com/fw/photo/").append(matcher2.group(1)).toString();
        }
        // Only the headers and final URL were needed, so the unread response is closed here to
        // free the connection.
        response.close();
        if (longLink.equals("")) {
            MainActivity.dismissLoading(activity);
            MainActivity.showMessage(activity, "重新试试");
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(longLink);
        builder.header("Cookie", cookie);
        builder.header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1");
        activity.httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call2, Response response2) throws IOException {
                String body = response2.body().string();
                Matcher matcher3 = Pattern.compile("srcNoMark\":\"(.*?)\"").matcher(body);
                String videoUrl = "";
                while (matcher3.find()) {
                    videoUrl = matcher3.group(1);
                }
                Matcher matcher4 = Pattern.compile("caption\":\"(.*?)\"").matcher(body);
                String title = "";
                while (matcher4.find()) {
                    title = matcher4.group(1);
                }
                // Loading ends here whether or not an address was found.
                MainActivity.dismissLoading(activity);
                if (videoUrl == null || videoUrl.equals("")) {
                    MainActivity.showMessage(activity, "重新试试");
                    return;
                }
                ShareHelper.showResult(activity, "快手：" + title, videoUrl, true);
                ShareHelper.openApp(activity, "com.smile.gifmaker");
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

    public KuaishouCallback(MainActivity activity) {
        this.activity = activity;
    }
}
