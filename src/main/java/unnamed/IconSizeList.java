package unnamed;

/**
 * Something that offers icons in several sizes.
 */
public interface IconSizeList {
    IconSize getSize(int index);

    int sizesCount();
}
