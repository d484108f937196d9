/*
 * Adapts an okio Buffer to OutputStream so stream-based writers append bytes straight into the
 * buffer.
 */
package unnamed;

import java.io.OutputStream;
import okio.Buffer;

public final class SinkOutputStream extends OutputStream {
   public final Buffer buffer;

   public SinkOutputStream(Buffer buffer) {
      this.buffer = buffer;
   }

   /**
    * Closing and flushing do nothing, so the buffer stays usable after the stream is closed.
    */
   @Override
   public final void close() {
   }

   @Override
   public final void flush() {
   }

   @Override
   public final String toString() {
      return this.buffer + ".outputStream()";
   }

   @Override
   public final void write(int value) {
      // Only the low 8 bits of value are kept, as OutputStream defines.
      this.buffer.writeByte((byte)value);
   }

   @Override
   public final void write(byte[] data, int offset, int count) {
      this.buffer.write(data, offset, count);
   }
}
