/*
 * Immutable pair of an ErrorListener and a CoroutineResultChecker, exposed as the fields lock and
 * callback.
 */
package unnamed;

public final class PairHolder {
    public final ErrorListener lock;

    public final CoroutineResultChecker callback;

    public PairHolder(ErrorListener errorListener, CoroutineResultChecker coroutineResultChecker2) {
        this.lock = errorListener;
        this.callback = coroutineResultChecker2;
    }
}
