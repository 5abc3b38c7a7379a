package app.overlay.core.enums;

/** Stand-in for the float library's show modes; the two middle ones need an app-wide start-up. */
public enum ShowMode {
    CURRENT_ACTIVITY,
    BACKGROUND,
    FOREGROUND,
    ALL_TIME
}
