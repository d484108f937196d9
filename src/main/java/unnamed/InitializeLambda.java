package unnamed;

import javax.inject.Provider;

/**
 * Provider factories: of wraps a value in a provider that returns it.
 */
public final class InitializeLambda {
    private InitializeLambda() {
    }

    /**
     * id is the call site's provider id; it selects nothing else here.
     */
    public static Provider<Object> of(int id, final Object value) {
        return new Provider<Object>() {
            @Override
            public Object get() {
                return value;
            }
        };
    }
}
