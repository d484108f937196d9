package unnamed;

/**
 * Posted by the URL entry box when its text selection changes.
 */
public final class SelectionEvent {
    public final int selStart;
    public final int selEnd;

    public SelectionEvent(int selStart, int selEnd) {
        this.selStart = selStart;
        this.selEnd = selEnd;
    }
}
