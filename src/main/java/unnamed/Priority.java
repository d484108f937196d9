/*
 * Declares three priority levels, whose ordinals follow declaration order.
 */
package unnamed;

public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST,
}
