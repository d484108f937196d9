/*
 * Holds two Class values together with a ValueTransformer; all three fields are final and set once
 * by the constructor.
 */
package unnamed;

public final class ClassPairHolder {
    public final Class firstClass;
    public final Class secondClass;
    public final ValueTransformer transformer;

    public ClassPairHolder(Class firstClass, Class secondClass, ValueTransformer transformer) {
        this.firstClass = firstClass;
        this.secondClass = secondClass;
        this.transformer = transformer;
    }
}
