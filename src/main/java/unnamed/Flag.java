/*
 * Immutable holder of one boolean; the two-argument constructor ignores its int.
 */
package unnamed;

public final class Flag
{
    public final boolean value;

    public Flag(boolean value)
    {
        this.value = value;
    }

    public Flag(int i, boolean value)
    {
        this.value = value;
    }
}
