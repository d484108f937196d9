/*
 * Writes a bitmap as a JPEG file, named after the given name, inside the thumbnail store's
 * directory, holding the store's write lock while the file is written. It reports the outcome to
 * the subscriber passed to call. On an IOException the subscriber gets onError and onComplete is
 * skipped. When the file cannot be opened and the directory path is not a directory, that path is
 * deleted and created again as a directory.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenvoro.lemonade.LemonUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class BitmapFileSaver implements Listener {

    public final ThumbnailStore store;

    public final String name;
    public final Bitmap bitmap;

    public BitmapFileSaver(ThumbnailStore store, String name, Bitmap bitmap) {
        this.store = store;
        this.name = name;
        this.bitmap = bitmap;
    }

    @Override // unnamed.Listener
    public final void call(Object obj) {
        Callback5 subscriber = (Callback5) obj;
        ThumbnailStore store = this.store;
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) store.lock;
        File directory = (File) store.directory;
        lock.writeLock().lock();
        FileOutputStream outputStream = null;
        try {
            // For example the name tab3 becomes tab3.jpg in the store directory, and an existing
            // file of that name is overwritten.
            File file = new File(directory, this.name + ".jpg");
            outputStream = new FileOutputStream(file);
            this.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (IOException e) {
            // Recreate the directory if it is missing or is not a directory.
            if ((e instanceof FileNotFoundException) && !directory.isDirectory()) {
                directory.delete();
                directory.mkdirs();
            }
            e.printStackTrace();
            subscriber.onError(e);
            return;
        } finally {
            lock.writeLock().unlock();
            LemonUtilities.closeQuietly(outputStream);
        }
        subscriber.onComplete();
    }
}
