/*
 * Maps a URI path of the form /root-name/relative-path onto a file. The first segment picks a
 * directory from roots, and the rest is resolved against that directory, made canonical and
 * checked to stay inside it.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class FileUriResolver {
    public final String authority;
    public final HashMap roots = new HashMap();

    public FileUriResolver(String str) {
        this.authority = str;
    }

    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // 47 is '/', and the search starts at index 1 to skip the leading slash. For example,
        // "/cache/a%20b.txt" gives root "cache" and path "a b.txt"; a path with no second slash
        // gives -1, and the substring call throws.
        int indexOf = encodedPath.indexOf(47, 1);
        String decode2 = Uri.decode(encodedPath.substring(1, indexOf));
        String decode3 = Uri.decode(encodedPath.substring(indexOf + 1));
        HashMap hashMap = this.roots;
        File file = (File) hashMap.get(decode2);
        if (file != null) {
            File file2 = new File(file, decode3);
            try {
                // Making the path canonical resolves ".." segments and symbolic links before the
                // containment check, so the check sees the real location.
                file2 = file2.getCanonicalFile();
            } catch (IOException unused) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file2);
            }
            String resolvedPath = file2.getPath();
            String rootPath = file.getPath();
            // the resolved file must be the root itself or lie below it
            String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            if (!resolvedPath.equals(rootPath) && !resolvedPath.startsWith(rootPrefix)) {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file2;
        }
        throw new IllegalArgumentException("Unable to find configured root for " + uri);
    }
}
