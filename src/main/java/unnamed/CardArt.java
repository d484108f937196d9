package unnamed;

/**
 * Domain-suffix tree used to paint the letter tile of a card: SiteCardView walks a host's labels
 * from the right through it to skip the registry suffix ("com", "co.uk", ...) and take the first
 * letter of the site's own name.
 */
public final class CardArt {
    /**
     * Suffix rules, written right to left in the tree. "*.x" marks every label under x as a
     * suffix.
     */
    private static final String[] RULES = {
            "com", "org", "net", "edu", "gov", "mil", "int", "info", "biz", "name", "pro", "mobi",
            "io", "tv", "me", "co", "app", "dev", "xyz", "online", "site", "shop", "news", "blog",
            "us", "ca", "uk", "de", "fr", "it", "es", "nl", "be", "ch", "at", "se", "no", "dk",
            "fi", "pl", "cz", "pt", "gr", "ie", "ru", "ua", "tr", "il", "in", "cn", "jp", "kr",
            "tw", "hk", "sg", "my", "th", "vn", "id", "ph", "au", "nz", "br", "ar", "mx", "cl",
            "za", "eu",
            "co.uk", "org.uk", "ac.uk", "gov.uk", "me.uk", "ltd.uk", "plc.uk",
            "com.au", "net.au", "org.au", "edu.au", "gov.au",
            "co.nz", "org.nz", "co.jp", "ne.jp", "or.jp", "ac.jp", "go.jp",
            "co.kr", "or.kr", "com.cn", "net.cn", "org.cn", "gov.cn",
            "com.tw", "org.tw", "com.hk", "org.hk", "com.sg", "edu.sg", "com.my",
            "co.th", "in.th", "com.vn", "co.id", "com.ph", "co.in", "net.in", "org.in",
            "com.br", "net.br", "org.br", "gov.br", "com.ar", "com.mx", "org.mx",
            "co.za", "org.za", "com.tr", "co.il", "org.il", "com.ua", "com.ru",
            "*.ck", "*.bd", "*.np"
    };

    public final SuffixNode root = new SuffixNode("");

    public CardArt() {
        for (String rule : RULES) {
            add(rule);
        }
    }

    private void add(String rule) {
        String[] labels = rule.split("\\.");
        SuffixNode node = root;
        for (int i = labels.length - 1; i >= 0; i--) {
            if (labels[i].equals("*")) {
                node.wildcard = true;
                return;
            }
            node = findChild(node, labels[i], true);
        }
        node.terminal = true;
    }

    /**
     * The child of {@code node} for {@code label}; with {@code create} a missing child is added,
     * otherwise null is returned for it.
     */
    public static SuffixNode findChild(SuffixNode node, String label, boolean create) {
        SuffixNode child = node.children.get(label);
        if (child == null && create) {
            child = new SuffixNode(label);
            node.children.put(label, child);
        }
        return child;
    }
}
