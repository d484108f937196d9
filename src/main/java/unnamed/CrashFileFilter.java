package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * Crash files: native dumps (.dmp) and Java stack traces (.stacktrace).
 */
public final class CrashFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && (name.endsWith(".dmp") || name.endsWith(".stacktrace"));
    }
}
