package org.chromium.base.library_loader;

/**
 * The engine library's loader. Only its native side's interface is named by the code (the
 * application loads the library itself).
 */
public class LibraryLoader {
    /** The native side of the loader. */
    public interface Natives {}
}
