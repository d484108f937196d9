/*
 * Single-method test of whether a Candidate is accepted.
 */
package unnamed;

public interface Predicate {
    boolean accept(Candidate candidate);
}
