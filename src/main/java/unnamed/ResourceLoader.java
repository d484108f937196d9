/*
 * Contract for loaders that report a target class, write an object with possible IOException, and
 * load a resource by id and theme, plus a themed drawable lookup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.IOException;

public interface ResourceLoader {
    Class getTargetClass();

    void write(Object obj) throws IOException;

    Object load(Resources resources, int id, Resources.Theme theme);

    /**
     * A drawable resource in the context's theme.
     */
    static Drawable getDrawable(Context context, int id) {
        return AppCompatResources.getDrawable(context, id);
    }
}
