package unnamed;

import java.util.HashMap;

/**
 * One label of the domain-suffix tree kept by CardArt. A terminal node ends a suffix rule
 * ("com", "co.uk"); a wildcard node stands for a "*.label" rule.
 */
public final class SuffixNode {
    public final String label;
    public final HashMap<String, SuffixNode> children = new HashMap<>();
    public boolean terminal;
    public boolean wildcard;

    public SuffixNode(String label) {
        this.label = label;
    }
}
