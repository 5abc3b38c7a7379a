package app.parse;

import app.parse.ui.ResultDialog;

import b.a.a.i.l;

import com.drasazo.MainActivity;

import d.g0;

import java.io.IOException;
import java.util.Map;

public class JsonResultCallback implements d.g {
    public final MainActivity activity;

    @Override
    public void a(d.f call, g0 response) {
        String jsonText = response.h.i();
        // An empty body is dropped silently, with no dialog and no message.
        if (!jsonText.equals("")) {
            b.a.a.i.b_2 parser = new b.a.a.i.b_2(jsonText, l.f_2, b.a.a.a_2.d);
            Object parsed = parser.a((Object) null);
            parser.f();
            parser.close();
            b.a.a.e_2 mapResult;
            // A non-null result that is not an e_2 is converted. A null result takes the else
            // branch and reaches the dialog as null.
            if (!(parsed instanceof b.a.a.e_2) && parsed != null) {
                mapResult = (b.a.a.e_2) b.a.a.a_2.a(parsed);
                if ((b.a.a.a_2.d & b.a.a.i.d_2.SupportAutoType.b) != 0) {
                    mapResult.g.put("@type", parsed.getClass().getName());
                }
            } else {
                mapResult = (b.a.a.e_2) parsed;
            }
            Map result = mapResult;
            // The dialog is created and shown on the UI thread.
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
    public void a(d.f call, IOException error) {
        MainActivity.showMessage(activity, "低级错误*");
    }
}
