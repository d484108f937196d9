/*
 * Builds a reflective JSON adapter for a class. It walks the class and each superclass up to
 * Object, keeping the fields that excludeField admits for serialization or deserialization. Each
 * kept field is bound under its JSON name, with its generic type resolved against the subclass.
 * The bound fields, in discovery order, and an instance factory from the object pool form the
 * returned BoundFieldsAdapter.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class ReflectiveAdapterFactory implements TypeAdapterFactory {
    public final ObjectPool constructorConstructor;
    public final FieldExcluder excluder;

    public ReflectiveAdapterFactory(ObjectPool constructorConstructor,
                                     FieldExcluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.excluder = excluder;
    }

    /**
     * Returns true if the field takes part in serialization (or deserialization).
     */
    public boolean excludeField(Field f, boolean serialize) {
        Class fieldType = f.getType();
        FieldExcluder excluder = this.excluder;
        // Static and transient fields are skipped.
        if (!excluder.excludeClass(fieldType, serialize) &&
                (f.getModifiers() & 0x88) == 0 &&
                !f.isSynthetic()) {
            Class<Enum> ENUM = Enum.class;
            fieldType = f.getType();
            // Enum-typed fields always pass this check; other anonymous or local class types make
            // the field excluded.
            if (ENUM.isAssignableFrom(fieldType)
                    || !fieldType.isAnonymousClass() && !fieldType.isLocalClass()) {
                List list = serialize
                        ? excluder.serializationStrategies
                        : excluder.deserializationStrategies;
                if (!list.isEmpty()) {
                    Iterator iterator = list.iterator();
                    if (iterator.hasNext()) {
                        throw CommonUtils.unexpectedElement(iterator);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public JsonTypeAdapter create(DoubleHelper gson, TypeReference type) {
        Class raw = type.rawType;
        Class<Object> OBJECT = Object.class;

        // Object.class is assignable from every reference type, including interfaces and arrays,
        // so only primitive types return null here.
        if (!OBJECT.isAssignableFrom(raw)) return null;

        InstanceFactory constructor = this.constructorConstructor.constructorFor(type);
        // LinkedHashMap keeps discovery order: the class's own declared fields first, then each
        // superclass's.
        LinkedHashMap<String, BoundField> boundFields = new LinkedHashMap<>();
        // Interfaces get an adapter with no bound fields.
        if (!raw.isInterface()) {
            TypeReference current = type;
            while (raw != OBJECT) {
                Field[] fields = raw.getDeclaredFields();
                int len = fields.length;
                int i = 0;
                Type declaredType = current.type;
                while (i < len) {
                    Field field = fields[i];
                    // A field is bound if it takes part in either direction; both flags are passed
                    // to its BoundField.
                    boolean serialize = this.excludeField(field, true);
                    boolean deserialize = this.excludeField(field, false);
                    if (serialize || deserialize) {
                        field.setAccessible(true);
                        // Resolving against the declared type lets a field typed T in a generic
                        // superclass pick up the type argument given by the subclass.
                        Type fieldType = Invoker.resolve(declaredType, raw, field.getGenericType());
                        JsonName annotation = field.getAnnotation(JsonName.class);
                        // A JsonName annotation replaces the field's own name.
                        String name = annotation == null ?
                                field.getName() :
                                annotation.value();
                        TypeReference fieldTypeToken = new TypeReference(fieldType);
                        boolean isPrimitive = PrimitiveTypes.wrapperTypes.containsKey(fieldTypeToken.rawType);

                        BoundField previous = boundFields.put(
                                name, new BoundField(this, name, serialize,
                                        deserialize, gson, field, fieldTypeToken, isPrimitive));
                        // Subclass fields are bound first, so a superclass field with the same
                        // JSON name collides and throws, as does a renamed field that clashes with
                        // another.
                        if (previous != null) {
                            throw new IllegalArgumentException(type.type +
                                    " declares multiple JSON fields named " + previous.name);
                        }
                    }
                    ++i;
                }
                // Moves up one level, resolving the superclass's generic form against the current
                // type.
                current = new TypeReference(Invoker.resolve(declaredType, raw, raw.getGenericSuperclass()));
                raw = current.rawType;
            }
        }
        return new BoundFieldsAdapter(constructor, boundFields);
    }
}
