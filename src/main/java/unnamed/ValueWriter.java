package unnamed;

import java.io.IOException;

/**
 * Both methods return a ValueWriter, so calls can be chained.
 */
public interface ValueWriter {
    
    ValueWriter writeLong(FieldKey field, long value) throws IOException;
    
    ValueWriter writeObject(FieldKey field, Object value) throws IOException;
    
}
