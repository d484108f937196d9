/*
 * Bundles a color state list, a configuration and a theme hash as a cache key; a null theme hashes
 * to 0.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

public final class ColorStateCacheKey {
  public final int themeHash;
  public final ColorStateList colors;
  public final Configuration configuration;

  public ColorStateCacheKey(ColorStateList colors, Configuration configuration, Resources.Theme theme) {
    this.colors = colors;
    this.configuration = configuration;
    this.themeHash = theme == null ? 0 : theme.hashCode();
  }
}
