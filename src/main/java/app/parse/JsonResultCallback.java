/*
 * Parses a non-empty response body with fastjson's DefaultJSONParser, using the global config and
 * the default features. The parsed value is converted through JSON.toJSON when needed and cast to
 * JSONObject. It is then passed as a Map to a ResultDialog shown on the UI thread. An empty body
 * is ignored with no message, and a transport failure shows a short message.
 */
package app.parse;

import app.parse.ui.ResultDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.drasazo.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class JsonResultCallback implements Callback {
    public final MainActivity activity;

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String jsonText = response.body().string();
        if (!jsonText.equals("")) {
            DefaultJSONParser parser = new DefaultJSONParser(jsonText, ParserConfig.global, JSON.DEFAULT_PARSER_FEATURE);
            Object parsed = parser.parse(null);
            // Resolve tasks recorded during parsing are applied to the result before the parser is
            // closed.
            parser.handleResovleTask(parsed);
            parser.close();
            JSONObject mapResult;
            // A non-null result that is not a JSONObject is converted. A null result takes the else
            // branch and reaches the dialog as null.
            if (!(parsed instanceof JSONObject) && parsed != null) {
                mapResult = (JSONObject) JSON.toJSON(parsed);
                // If AutoType support is among the default features, the original class name is
                // stored under "@type" in the converted map.
                if ((JSON.DEFAULT_PARSER_FEATURE & Feature.SupportAutoType.mask) != 0) {
                    mapResult.getInnerMap().put("@type", parsed.getClass().getName());
                }
            } else {
                mapResult = (JSONObject) parsed;
            }
            Map result = mapResult;
            // OkHttp runs onResponse off the main thread, so the dialog is built inside
            // runOnUiThread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ResultDialog(activity, result).show();
                }
            });
        }
    }

    public JsonResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException error) {
        MainActivity.showMessage(activity, "低级错误*");
    }
}
