/*
 * The ProgressBar, indeterminate by default, is the whole content; showing and dismissing the
 * dialog is left to the caller.
 */
package app.parse.util;

import android.app.Dialog;
import android.widget.ProgressBar;

import com.drasazo.MainActivity;

/** A spinner shown while a link is resolved. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(MainActivity activity) {
        super(activity);
        setContentView(new ProgressBar(activity));
    }
}
