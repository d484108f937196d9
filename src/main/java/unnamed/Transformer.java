package unnamed;

/**
 * A function from one value to another (an operator of the reactive sources maps values or
 * subscribers with it).
 */
public interface Transformer {
    Object transform(Object param);
}
