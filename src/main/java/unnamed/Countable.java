/*
 * Extends Sized with a getSize method that returns the size as an int.
 */
package unnamed;

public interface Countable extends Sized {

    int getSize();

}
