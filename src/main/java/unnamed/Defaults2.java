/*
 * Holds EmptyContext.INSTANCE as defaultConfig, after passing it through AppState.check with 3
 * during class initialisation.
 */
package unnamed;

public abstract class Defaults2
{
    public static final EmptyContext defaultConfig;
    
    static {
        final EmptyContext instance = EmptyContext.INSTANCE;
        AppState.check(3, instance);
        defaultConfig = instance;
    }
}
