package unnamed;

/**
 * Exposes the ToggleListener used as the title view adapter.
 */
public interface TitleViewProvider {
    ToggleListener getTitleViewAdapter();
}
