package unnamed;

/**
 * Marks which source a loader opens its data from (6: a file descriptor opener) or which pool a
 * buffer comes from (18: byte arrays); kind tells them apart.
 */
public final class MultiTypeFactory {
    public final int kind;

    public MultiTypeFactory(int kind) {
        this.kind = kind;
    }
}
