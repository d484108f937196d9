package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by time of change: kind 1 newest first, otherwise oldest first.
 */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(File a, File b) {
        int order = Long.compare(a.lastModified(), b.lastModified());
        return this.kind == 1 ? -order : order;
    }
}
