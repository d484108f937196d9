package unnamed;

/**
 * Holder of the hooks around the reactive sources. The program installs none, so the hook is
 * this registry itself and does nothing.
 */
public final class HookRegistry {
    public static final HookRegistry instance = new HookRegistry();

    public Object executionHook() {
        return this;
    }

    public Object getHook() {
        return this;
    }
}
