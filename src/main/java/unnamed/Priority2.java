/*
 * Four priority levels, with ordinal order running from IMMEDIATE to LOW.
 */
package unnamed;

public enum Priority2 {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
