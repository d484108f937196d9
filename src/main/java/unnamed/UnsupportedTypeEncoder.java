package unnamed;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;

/**
 * Fallback encoder: any value reaching it fails, naming its type.
 */
public final class UnsupportedTypeEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object value, Object objectEncoderContext) {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }
}
