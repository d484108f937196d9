/*
 * Receives a ReadinessGate result, an error, or a completion signal.
 */
package unnamed;

public interface Callback5 {
    void onResult(ReadinessGate taskHandle);
    void onError(Throwable t);
    void onComplete();
}
