package compat.ui.activity;

import android.app.Activity;

/** Stand-in for the Android support library's base activity: the platform's Activity itself. */
public class BaseCompatActivity extends Activity {
}
