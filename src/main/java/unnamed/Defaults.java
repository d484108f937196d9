/*
 * Holds one shared array of default specs, SpecSource.primary followed by SpecSource.secondary.
 */
package unnamed;

public abstract class Defaults {
    public static final Spec[] DEFAULT_SPECS = new Spec[]{SpecSource.primary, SpecSource.secondary};

}
