/*
 * Action that calls loadConfig on the wrapped SubscriptionState when performed, and holds no other
 * state.
 */
package unnamed;

public final class RunnableAdapter implements Action {
    public final SubscriptionState delegate;

    public RunnableAdapter(SubscriptionState subscriptionState) {
        this.delegate = subscriptionState;
    }

    @Override
    public final void perform() {
        this.delegate.loadConfig();
    }
}
