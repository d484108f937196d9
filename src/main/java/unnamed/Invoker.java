package unnamed;

/** Receives the gestures a MouseMovableView recognises on itself. */
public interface Invoker {
    void onPress();

    void onRelease();

    /** dx and dy are the total offset from the press point, in pixels. */
    void onDrag(float dx, float dy);

    void onLongPress();
}
