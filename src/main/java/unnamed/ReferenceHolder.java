package unnamed;

import java.util.ArrayList;

/**
 * An ordered list of held references.
 */
public final class ReferenceHolder extends ArrayList<Object> {
}
