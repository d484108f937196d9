package unnamed;

import android.content.res.Resources;

/**
 * Image-loader model loader for resource ids: an id is turned into its android.resource Uri and
 * loaded through the wrapped Uri loader.
 */
public final class ResourceUriLoader implements Loader {
    public final Resources resources;
    public final Loader uriLoader;

    public ResourceUriLoader(Resources resources, Loader uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }
}
