/*
 * Finds the first position, at or after a start index, where any of a list of delimiter strings
 * occurs in a character sequence. It returns that position paired with the length of the matched
 * delimiter, or null when no delimiter occurs.
 */
package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

public final class FirstMatchingIndexFunction extends AbstractHolder implements PairFunction {
    /**
     * The list order decides which delimiter wins when several match at the same position.
     */
    public final List delimiters;

    @Override
    public Object find(Object receiver, Object args) {
        CharSequence arg = (CharSequence) receiver;
        int args2 = ((Number) args).intValue();
        ArgumentChecks.checkNotNull(arg, "$this$$receiver");
        List delimiters = this.delimiters;
        Match match = null;
        // With exactly one delimiter, the search is left to StringSearch.indexOfDelimiter, and a
        // negative index means no match.
        if (delimiters.size() == 1) {
            int size = delimiters.size();
            if (size == 0) {
                throw new NoSuchElementException("List is empty.");
            }
            if (size != 1) {
                throw new IllegalArgumentException("List has more than one element.");
            }
            String key = (String) delimiters.get(0);
            int index = StringSearch.indexOfDelimiter(args2, 4, arg, key);
            if (index >= 0) {
                Integer indexStore = index;
                match = new Match(indexStore, key);
            }
        } else {
            // A negative start is treated as 0, so -3 searches from the beginning.
            if (args2 < 0) {
                args2 = 0;
            }
            SteppedRange intRange = new SteppedIntRange(args2, arg.length(), 1);
            int length = intRange.last;
            // Positions from the start up to intRange.last are tried one by one; a start beyond
            // last returns null without any comparison.
            if (args2 <= length) {
                // Strings use the String-based region match and other sequences the
                // character-based one; the two loops are otherwise the same.
                if (arg instanceof String) {
                    // first start index where any delimiter matches
                    while (true) {
                        String found = null;
                        // At each position the delimiters are tried in list order, so with ["ab",
                        // "a"] at a position holding "ab", "ab" is chosen.
                        for (Object key : delimiters) {
                            String match2 = (String) key;
                            if (StringSearch.regionMatchesString(args2, match2, match2.length(), (String) arg)) {
                                found = match2;
                                break;
                            }
                        }
                        if (found != null) {
                            match = new Match(args2, found);
                            break;
                        }
                        if (args2 == length) {
                            break;
                        }
                        args2++;
                    }
                } else {
                    while (true) {
                        String found = null;
                        for (Object key : delimiters) {
                            String match2 = (String) key;
                            if (StringSearch.regionMatchesChars(args2, match2.length(), arg, match2)) {
                                found = match2;
                                break;
                            }
                        }
                        if (found != null) {
                            match = new Match(args2, found);
                            break;
                        }
                        if (args2 == length) {
                            break;
                        }
                        args2++;
                    }
                }
            }
        }

        // The matched string is replaced by its length, so "--" found at index 4 gives Match(4,
        // 2).
        if (match != null) {
            Integer local = ((String) match.value).length();
            return new Match(match.index, local);
        }
        return null;
    }

    public FirstMatchingIndexFunction(List delimiters) {
        super(2);
        this.delimiters = delimiters;
    }
}
