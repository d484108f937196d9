package unnamed;

/**
 * Told when the engine's synced (pivot) data changed.
 */
public interface PivotDataListener {
    void onPivotDataChanged();
}
