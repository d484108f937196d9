package unnamed;

/**
 * Reusable byte buffers: get hands out a buffer of at least the size asked for, put takes it
 * back.
 */
public interface BufferPool {
    byte[] get(int size);

    void put(byte[] buffer);
}
