/*
 * Value type wrapping a non-null encoding name; equality and hash depend only on the name, so
 * equal names act as the same map key.
 */
package unnamed;

public final class Encoding
{
    public final String name;

    public Encoding(String name)
    {
        if (name == null) throw new NullPointerException("name is null");
        this.name = name;
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof Encoding)) return false;

        Encoding that = (Encoding)o;
        return name.equals(that.name);
    }

    @Override
    public final int hashCode()
    {
        // With h$ = 1 the result is simply 1000003 XOR name.hashCode().
        final int h$ = 1;
        return h$ * 1000003 ^ name.hashCode();
    }

    @Override
    public final String toString()
    {
        return new StringBuilder("Encoding{name=\"").append(name).append("\"}").toString();
    }
}
