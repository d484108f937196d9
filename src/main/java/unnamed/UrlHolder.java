/*
 * Keeps the label of the given Orientation as its url, read once at construction.
 */
package unnamed;

public final class UrlHolder
{
    public final String url;
    
    public UrlHolder(final Orientation orientation) {
        this.url = orientation.label;
    }
}
