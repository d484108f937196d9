/*
 * Base for a context element that acts as its own one-entry set with a fixed key: get matches only
 * that key, fold applies the operation once to this element, and removal and combination are
 * handed to Invoker.
 */
package unnamed;

public abstract class AbstractContextElement implements ContextElement {
    public final ContextKey key;

    public AbstractContextElement(ContextKey contextKey) {
        this.key = contextKey;
    }

    @Override
    public ContextElement get(ContextKey contextKey) {
        Intrinsics.checkNotNull(contextKey, "key");
        // Keys are compared by equality rather than identity, so an equal key also finds this
        // element.
        return Intrinsics.areEqual(getKey(), contextKey) ? this : null;
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }

    @Override
    public ContextSet minusKey(ContextKey contextKey) {
        return Invoker.minusKey(this, contextKey);
    }

    @Override
    public final Object fold(Object obj, FoldOperation operation) {
        return operation.apply(obj, this);
    }

    @Override
    public final ContextSet plus(ContextSet context) {
        return Invoker.plus(this, context);
    }
}
