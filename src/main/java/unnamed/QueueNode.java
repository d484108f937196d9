package unnamed;

/**
 * An element of ActionHolder's linked queue; next is the element behind it.
 */
public class QueueNode {
    public QueueNode next;
}
