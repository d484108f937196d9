/*
 * Writes long and object values under field descriptors. Each call returns a writer, so calls can
 * be chained.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public interface ValueWriter {
    
    ValueWriter writeLong(FieldDescriptor field, long value) throws IOException;
    
    ValueWriter writeObject(FieldDescriptor field, Object value) throws IOException;
    
}
