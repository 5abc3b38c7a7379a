/*
 * Runnable that, when run, dismisses the loading dialog held by the given activity.
 */
package app.parse;

import com.drasazo.MainActivity;

public class DismissTask implements Runnable {
    public final MainActivity activity;

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
    }

    public DismissTask(MainActivity activity) {
        this.activity = activity;
    }
}
