/*
 * Declares an abstract subclass of Fm that adds no members.
 */
package unnamed;

public abstract class BaseWrapper extends Fm {

}
