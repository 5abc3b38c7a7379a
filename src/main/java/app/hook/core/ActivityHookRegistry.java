/*
 * A single public mutable slot, reached through INSTANCE; hook stays null until some code assigns
 * it.
 */
package app.hook.core;

/** Holds the hook that activities attach while they are created; none unless one is set. */
public class ActivityHookRegistry {
    public static final ActivityHookRegistry INSTANCE = new ActivityHookRegistry();

    public ActivityHook hook;
}
