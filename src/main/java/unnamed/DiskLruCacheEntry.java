/*
 * Holds one cache entry's file paths and lengths, with one slot per value. The arrays are sized by
 * the cache's valueCount, and readable and currentEditor record the entry's state.
 */
package unnamed;

import java.io.File;

public final class DiskLruCacheEntry {
    public final DiskCache cache;
    public final String key;
    public final long[] lengths;
    public final File[] cleanFiles;
    public final File[] dirtyFiles;
    public boolean readable;
    public CacheEditor currentEditor;

    public DiskLruCacheEntry(DiskCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
        this.cleanFiles = new File[cache.valueCount];
        this.dirtyFiles = new File[cache.valueCount];

        // Builds the clean names key.i and the dirty names key.i.tmp; for key abc with valueCount
        // 2 this gives abc.0, abc.0.tmp, abc.1 and abc.1.tmp in cache.directory. After each index
        // the builder is truncated back to "abc." so it can be reused.
        StringBuilder fileBuilder = new StringBuilder(key).append('.');
        int truncateTo = fileBuilder.length();
        for (int i = 0; i <cache.valueCount; i++) {
            fileBuilder.append(i);
            cleanFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.append(".tmp");
            dirtyFiles[i] = new File(cache.directory, fileBuilder.toString());
            fileBuilder.setLength(truncateTo);
        }
    }

    /**
     * Puts a space before each length, so lengths {12, 0} give " 12 0"; an empty array gives an
     * empty string.
     */
    public String formatLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }
}
