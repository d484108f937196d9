/*
 * Pairs a Resources with a Theme as a value key. Two keys are equal only when both are exactly
 * this class, their resources are equal and their themes are equal or both null. hashCode hashes
 * the same two fields, so it stays consistent with equals.
 */
package unnamed;

import android.content.res.Resources;
import androidx.core.util.ObjectsCompat;

public final class ResourcesThemeKey
{
    public final Resources resources;
    public final Resources.Theme theme;
    
    public ResourcesThemeKey(final Resources resources, final Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ResourcesThemeKey.class != o.getClass()) {
            return false;
        }
        final ResourcesThemeKey resourcesThemeKey = (ResourcesThemeKey)o;
        // resources must be non-null on this instance or the call throws, while theme may be null
        // on either side.
        return this.resources.equals(resourcesThemeKey.resources) && ObjectsCompat.equals(this.theme, resourcesThemeKey.theme);
    }
    
    @Override
    public final int hashCode() {
        return ObjectsCompat.hash(this.resources, this.theme);
    }
}
