package unnamed;

/**
 * A registered conversion: what it takes (sourceType) and what it gives (targetType).
 */
public final class TypeMapping {
    public final Class sourceType;
    public final Class targetType;

    public TypeMapping(Class sourceType, Class targetType) {
        this.sourceType = sourceType;
        this.targetType = targetType;
    }
}
