/*
 * Mutable pair of a long offset and an int length.
 */
package unnamed;

public final class Offsets
{
    public long offset;
    public int length;
}
