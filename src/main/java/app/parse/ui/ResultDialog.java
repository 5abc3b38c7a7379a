/*
 * All the work happens in the constructor: the map is read once, lines follow its iteration order,
 * and an empty map leaves an empty message.
 */
package app.parse.ui;

import android.app.AlertDialog;

import com.drasazo.MainActivity;

import java.util.Map;

/** Lists the fields of the update server's reply, one "name: value" a line. */
public class ResultDialog extends AlertDialog {
    public ResultDialog(MainActivity activity, Map<?, ?> fields) {
        super(activity);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<?, ?> field : fields.entrySet()) {
            // The length check puts a newline only between entries, so {version=1.1, notice=x}
            // gives two lines, "version: 1.1" then "notice: x".
            text.append(text.length() == 0 ? "" : "\n").append(field.getKey()).append(": ").append(field.getValue());
        }
        setMessage(text);
    }
}
