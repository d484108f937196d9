package unnamed;

import java.io.IOException;

/**
 * Reads an image header from a byte source: unsigned bytes, 16-bit big-endian values, runs of
 * bytes and skips.
 */
public interface DataReader {
    int readUnsignedShort() throws IOException;

    long skipBytes(long count) throws IOException;

    int readFully(byte[] buffer, int length) throws IOException;

    short readShort() throws IOException;
}
