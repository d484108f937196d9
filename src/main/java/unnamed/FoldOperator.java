/*
 * Three two-argument folding steps over context elements, selected by kind. JOIN appends an
 * element to a comma separated string, PLUS merges an element into an execution context, and COUNT
 * adds one to a running count. Each takes the accumulator as its first argument and the next
 * element as its second.
 */
package unnamed;

public final class FoldOperator extends LambdaBase implements BinaryFunction {
    public static final FoldOperator JOIN = new FoldOperator(2, 0);
    public static final FoldOperator PLUS = new FoldOperator(2, 1);
    public static final FoldOperator COUNT = new FoldOperator(2, 2);

    public final int kind;

    public FoldOperator(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override // unnamed.BinaryFunction
    public final Object apply(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                // Joins the elements into a comma separated string.
                String acc = (String) obj;
                ContextElement element = (ContextElement) obj2;
                NullChecks.checkParameter(acc, "acc");
                NullChecks.checkParameter(element, "element");
                // Starting from an empty string, folding elements A and then B gives "A" and then
                // "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            case 1: {
                // Adds the element to the context, keeping the interceptor last.
                ExecutionContext acc = (ExecutionContext) obj;
                ContextElement element = (ContextElement) obj2;
                ExecutionContext result = element;
                NullChecks.checkParameter(acc, "acc");
                NullChecks.checkParameter(result, "element");
                // Removing the element's key first means an element with the same key replaces the
                // old one instead of appearing twice; if nothing else remains, the element alone
                // becomes the result.
                ExecutionContext remaining = acc.minusKey(element.getKey());
                EmptyExecutionContext empty = EmptyExecutionContext.INSTANCE;
                if (remaining != empty) {
                    InterceptorKey key = InterceptorKey.INSTANCE;
                    ContextInterceptor interceptor = (ContextInterceptor) remaining.get(key);
                    // With no interceptor, the element simply combines with what remains.
                    // Otherwise the interceptor is taken out and becomes the first argument of the
                    // outer combination. If only the interceptor was left, it combines directly
                    // with the element.
                    if (interceptor == null) {
                        result = new CombinedExecutionContext(element, remaining);
                    } else {
                        ExecutionContext rest = remaining.minusKey(key);
                        if (rest == empty) {
                            result = new CombinedExecutionContext(interceptor, result);
                        } else {
                            result = new CombinedExecutionContext(interceptor, new CombinedExecutionContext(element, rest));
                        }
                    }
                }
                return result;
            }
            default: {
                // Counts the elements.
                int count = ((Number) obj).intValue();
                ContextElement element = (ContextElement) obj2;
                return count + 1;
            }
        }
    }
}
