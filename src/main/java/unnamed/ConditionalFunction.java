/*
 * Binary function whose behaviour is picked by kind: kind 0 returns its first argument as a
 * Boolean, and every other kind bumps a count when the second argument is a CountableItem.
 */
package unnamed;

public final class ConditionalFunction extends AbstractHolder implements BinaryFunction {
    public static final ConditionalFunction BOOLEAN_OP = new ConditionalFunction(2, 0);
    public static final ConditionalFunction INT_OP = new ConditionalFunction(2, 1);
    public final int kind;

    public ConditionalFunction(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override // unnamed.BinaryFunction
    public final Object apply(Object obj, Object obj2) {
        ContextItem item = (ContextItem) obj2;
        switch (this.kind) {
            // A null first argument fails on getClass with NullPointerException, and a non-Boolean
            // fails on the cast.
            case 0:
                ((Boolean) obj).getClass();
                return obj;
            default:
                if (item instanceof CountableItem) {
                    Integer count = obj instanceof Integer ? (Integer) obj : null;
                    // A missing or non-Integer first argument counts as 1.
                    int value = count != null ? count : 1;
                    if (value == 0) {
                        return item;
                    }
                    // A count of 3 returns 4, and a missing count returns 2.
                    return value + 1;
                }
                return obj;
        }
    }
}
