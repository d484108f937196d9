package unnamed;

/**
 * Content loader that takes its objects from a pool (kind tells the pooled type apart).
 */
public final class ReusableLoader implements ContentLoader {
    public final ObjectPool pool;
    public final int kind;

    public ReusableLoader(ObjectPool pool, int kind) {
        this.pool = pool;
        this.kind = kind;
    }
}
