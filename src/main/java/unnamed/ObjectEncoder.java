package unnamed;

import java.io.IOException;

/**
 * Encodes one value through a writer.
 */
public interface ObjectEncoder {
    void encode(Object value, ObjectWriter writer) throws IOException;
}
