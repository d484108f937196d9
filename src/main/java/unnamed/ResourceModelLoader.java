package unnamed;

import android.content.res.Resources;

/**
 * Content loader for resource ids: a resource id names an android.resource:// URI of the
 * package's resources.
 */
public final class ResourceModelLoader implements ContentLoader {
    public final Resources resources;
    public final DefaultResources defaults;

    public ResourceModelLoader(Resources resources, DefaultResources defaults) {
        this.resources = resources;
        this.defaults = defaults;
    }

    public String toUri(int resourceId) {
        return "android.resource://" + resources.getResourcePackageName(resourceId) + "/"
                + resources.getResourceTypeName(resourceId) + "/" + resources.getResourceEntryName(resourceId);
    }
}
