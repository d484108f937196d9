/*
 * Adapter factory that serves one fixed ValueAdapter for a single type, in both its raw and boxed
 * form. It matches on the requested type's raw class.
 */
package unnamed;

public final class ExactTypeFactory implements AdapterFactory {
    public final ValueAdapter adapter;
    public final Class rawType;
    public final Class boxedType;

    public ExactTypeFactory(Class cls, Class cls2, ValueAdapter valueAdapter) {
        this.rawType = cls;
        this.boxedType = cls2;
        this.adapter = valueAdapter;
    }

    @Override
    public final ValueAdapter create(DoubleHelper doubleHelper, TypeKey typeKey) {
        Class<?> rawType = typeKey.rawType;
        // The comparison is by reference, so subclasses never match. Every other type returns
        // null.
        if (rawType == this.rawType || rawType == this.boxedType) {
            return this.adapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        return "Factory[type=" + this.boxedType.getName() + "+" + this.rawType.getName() + ",adapter=" + this.adapter + "]";
    }
}
