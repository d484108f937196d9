package unnamed;

/**
 * Fallback encoder: any value reaching it fails, naming its type.
 */
public final class UnsupportedTypeEncoder implements ps {
    @Override
    public final void a(Object value, Object objectEncoderContext) {
        throw new De("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
