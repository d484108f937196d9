package unnamed;

/**
 * Marks a released subscription holder: a gate stored after it is cancelled at once.
 */
public final class DisposedMarker implements ReadinessGate {
    public static final DisposedMarker INSTANCE = new DisposedMarker();

    private DisposedMarker() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void prepare() {
    }
}
