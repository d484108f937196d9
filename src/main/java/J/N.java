package J;

/**
 * The engine's JNI entry points reached through static methods (the generated-JNI naming of the
 * engine library). Every method is implemented by the native library loaded at start-up.
 */
public final class N {
    private N() {}

    /** Destroys the native web contents behind the given pointer (PuffinPage.destroy). */
    public static native void MTa4Kc8F(long nativeWebContents);

    /** Binds a page's native object to its web contents once the page is created. */
    public static native void MkUMP3Qb(long nativeWebContents, long nativePage);

    /** Registers a selection popup controller with the native web contents. */
    public static native long Ms9i09mf(Object selectionPopupController, long nativeWebContents);

    /** Asks the native IME adapter to handle a pending request; true when it did. */
    public static native boolean Mt0kKnDI(long nativeImeAdapter, Object imeAdapter);

    /** Sends a key event to the native IME adapter. */
    public static native boolean MJV0BGsY(long nativeImeAdapter, Object imeAdapter, Object keyEvent, int type,
            int modifiers, long timestampMs, int keyCode, int scanCode, boolean isSystemKey, int unicodeChar);

    /** Moves the native IME adapter's cursor to the given position. */
    public static native void Mcfl7VXA(long nativeImeAdapter, Object imeAdapter, int x, int y);
}
