/*
 * Contract with a readiness check and a separate preparation step.
 */
package unnamed;

public interface ReadinessGate {
    boolean isReady();

    void prepare();
}
