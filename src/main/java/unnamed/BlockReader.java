/*
 * Declares a block read over an offset and length that returns a ServiceHandle, and a check for
 * whether a block is cached.
 */
package unnamed;

import java.io.IOException;

public interface BlockReader {
    ServiceHandle readBlock(Object blockId, int offset, int length, Options options) throws IOException;

    boolean isBlockCached(Object blockId, Options options) throws IOException;
}
