/*
 * Ties an editor to one entry of its owner and keeps a flag per index, sized by owner.l.
 * getDirtyFile hands out the entry's first file while holding the owner's lock. commit passes this
 * editor to the owner class's static c with false.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public final class CacheEditor {
    public final fd owner;
    public final cd entry;
    public final boolean[] written;
    public boolean dirty;

    public CacheEditor(fd owner, cd entry) {
        this.owner = owner;
        this.entry = entry;
        // The flag array is allocated only when entry.e is false, and getDirtyFile writes to it
        // only in that same case, so it never indexes a null array.
        this.written = entry.e ? null : new boolean[owner.l];
    }

    public final void commit()
            throws IOException {
        fd.c(this.owner, this, false);
    }


    public final File getDirtyFile() {
        synchronized (this.owner) {
            // Throws IllegalStateException once the entry's f no longer points at this editor.
            if (this.entry.f != this) {
                throw new IllegalStateException();
            }
            if (!this.entry.e) {
                this.written[0] = true;
            }
            final File file = this.entry.d[0];
            this.owner.f.mkdirs();
            return file;
        }
    }
}
