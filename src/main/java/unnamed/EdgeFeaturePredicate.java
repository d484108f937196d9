/*
 * Shared predicate over sidecar display features that is true when a feature's bounds touch the
 * left or the top edge.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class EdgeFeaturePredicate extends LambdaBase implements UnaryFunction {
    public static final EdgeFeaturePredicate INSTANCE = new EdgeFeaturePredicate(1);

    public EdgeFeaturePredicate(int arity) {
        super(arity);
    }

    public final Boolean isAtOrigin(SidecarDisplayFeature sidecarDisplayFeature) {
        NullChecks.checkParameter(sidecarDisplayFeature, "$this$require");
        // For example a rectangle with left 0 and top 500 passes, while one with left 10 and top
        // 20 does not.
        return Boolean.valueOf(sidecarDisplayFeature.getRect().left == 0 || sidecarDisplayFeature.getRect().top == 0);
    }

    @Override // unnamed.UnaryFunction
    public final Object apply(Object obj) {
        return isAtOrigin((SidecarDisplayFeature) obj);
    }
}
