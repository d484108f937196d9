package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk level of a SettingsStore ("dualcache" folder): one file per key holding the value's text,
 * a version file that clears the folder when the stored version differs, and a size bound that
 * drops the least recently used files first.
 */
public final class DiskCacheFactory {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    public final File directory;
    public final int appVersion;
    public final long maxBytes;

    private DiskCacheFactory(File directory, int appVersion, long maxBytes) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.maxBytes = maxBytes;
    }

    /**
     * Opens (creating if needed) the cache in {@code directory}; entries written under another
     * version are removed.
     */
    public static DiskCacheFactory create(File directory, int appVersion, int maxBytes) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskCacheFactory cache = new DiskCacheFactory(directory, appVersion, maxBytes);
        File versionFile = new File(directory, "version");
        String stored = versionFile.exists() ? readText(versionFile) : null;
        if (stored == null || !stored.equals(String.valueOf(appVersion))) {
            cache.clear();
            writeText(versionFile, String.valueOf(appVersion));
        }
        return cache;
    }

    private File fileFor(String key) {
        // Keys become file names; anything outside [A-Za-z0-9_-] is written as _xx.
        StringBuilder sb = new StringBuilder("v_");
        for (char c : key.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-') {
                sb.append(c);
            } else {
                sb.append('_').append(Integer.toHexString(c));
            }
        }
        return new File(directory, sb.toString());
    }

    public synchronized String get(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try {
            String text = readText(file);
            file.setLastModified(System.currentTimeMillis());
            return text;
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized void put(String key, String text) throws IOException {
        writeText(fileFor(key), text);
        trim();
    }

    public synchronized void remove(String key) {
        fileFor(key).delete();
    }

    public synchronized void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxBytes) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxBytes) {
                break;
            }
            if (f.getName().equals("version")) {
                continue;
            }
            total -= f.length();
            f.delete();
        }
    }

    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(buf, 0, off, UTF8);
        } finally {
            in.close();
        }
    }

    private static void writeText(File file, String text) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(UTF8));
        } finally {
            out.close();
        }
    }
}
