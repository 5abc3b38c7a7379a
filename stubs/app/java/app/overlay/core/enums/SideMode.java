package app.overlay.core.enums;

/** Stand-in for the float library's side modes: where a dragged float ends when let go. */
public enum SideMode {
    DEFAULT,
    RESULT_HORIZONTAL
}
