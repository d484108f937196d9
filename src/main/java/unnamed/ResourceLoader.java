package unnamed;

import android.content.res.Resources;

import java.io.IOException;

/**
 * Loader for one target class; load takes a resource id and theme, and write may throw
 * IOException.
 */
public interface ResourceLoader {
    Class getTargetClass();

    void write(Object obj) throws IOException;

    Object load(Resources resources, int id, Resources.Theme theme);
}
