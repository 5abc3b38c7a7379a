/*
 * Runnable that shows a short toast with the stored message on the activity, setting the text
 * after makeText is given null.
 */
package app.parse;

import android.widget.Toast;

import com.drasazo.MainActivity;

public class ToastTask implements Runnable {

    public final MainActivity activity;
    public final String message;

    public ToastTask(MainActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(activity, null, Toast.LENGTH_SHORT);
        toast.setText(message);
        toast.show();
    }
}
