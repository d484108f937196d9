package unnamed;

import com.google.firebase.encoders.EncodingException;

import java.io.OutputStream;
import java.util.Map;

/**
 * Writes encoded values to a stream, with the object and value encoders registered by class and
 * a fallback for classes without one.
 */
public final class ObjectWriter {
    /**
     * The fallback that refuses values it has no encoder for.
     */
    public static final ObjectEncoder defaultValue = new ObjectEncoder() {
        @Override
        public void encode(Object value, ObjectWriter writer) throws EncodingException {
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    };

    public final OutputStream output;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;

    public ObjectWriter(OutputStream output, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }
}
