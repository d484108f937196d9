/*
 * Supplies a type adapter for one family of types, chosen by the kind fixed at construction: kind
 * 0 handles arrays, kind 1 handles java.sql.Date, and any other kind handles enums. For a type
 * outside that family, a returns null. In the requested type, field b holds the full Type and
 * field a holds the raw Class.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.sql.Date;

public final class CompositeTypeAdapterFactory implements uG {

    public final int kind;

    public CompositeTypeAdapterFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final tG a(zj context, JG parameterType) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                Type type;
                e3 adapter;
                type = parameterType.b;
                // Arrays come in two forms: a GenericArrayType such as List<String>[], and a plain
                // array Class such as String[].
                if (!(type instanceof GenericArrayType) && (!(type instanceof Class) || !((Class) type).isArray())) {
                    adapter = null;
                } else {
                    Type componentType;
                    if (type instanceof GenericArrayType) {
                        componentType = ((GenericArrayType) type).getGenericComponentType();
                    } else {
                        componentType = ((Class) type).getComponentType();
                    }
                    // The element type's adapter is looked up through context before the array
                    // adapter is built around it.
                    tG componentAdapter = context.c(new JG(componentType));
                    adapter = new e3(context, componentAdapter, yb.n(componentType));
                }
                return adapter;
            }
            case 1: {
                kC adapter;
                if (parameterType.a == Date.class) {
                    adapter = new kC();
                } else {
                    adapter = null;
                }
                return adapter;
            }
            default: {
                Class rawType = parameterType.a;
                GG adapter;
                if (Enum.class.isAssignableFrom(rawType) && rawType != Enum.class) {
                    // An enum constant with its own body belongs to an anonymous subclass, and
                    // isEnum is false for that subclass. Its superclass, the declared enum, is
                    // used instead.
                    if (!rawType.isEnum()) {
                        rawType = rawType.getSuperclass();
                    }
                    adapter = new GG(rawType);
                } else {
                    adapter = null;
                }
                return adapter;
            }
        }
    }
}
