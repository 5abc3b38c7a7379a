/*
 * Holds one float's settings as plain public fields with defaults, and checks none of them.
 */
package app.overlay.core.config;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

import app.overlay.core.callback.CallbackBuilder;
import app.overlay.core.callback.FloatCreationCallback;
import app.overlay.core.callback.FloatViewListener;
import app.overlay.core.enums.ShowMode;
import app.overlay.core.enums.SideMode;
import kotlin.Pair;

/** Stand-in for the float library's settings of one float. */
public class FloatConfig {
    public Integer layoutId;
    public FloatViewListener viewListener;
    public ShowMode showMode = ShowMode.CURRENT_ACTIVITY;
    public SideMode sideMode = SideMode.DEFAULT;
    public int gravity;
    public Pair<Integer, Integer> offset = new Pair<>(0, 0);
    public Pair<Integer, Integer> location = new Pair<>(0, 0);
    public Set<String> filterSet = new HashSet<>();
    public String floatTag;
    public boolean widthMatch;
    public boolean heightMatch;
    public View floatingView;
    public FloatCreationCallback callback;
    public CallbackBuilder callbackBuilder;
}
