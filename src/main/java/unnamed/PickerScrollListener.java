/*
 * Selection listener whose kind picks the handler: kind 0 forwards to an h5 target, and any other
 * kind updates a Picker column.
 */
package unnamed;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.Picker;
import androidx.recyclerview.widget.RecyclerView;

public final class PickerScrollListener extends Os {
    public final int kind;

    public final Object target;

    public PickerScrollListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int i, int i2) {
        switch (this.kind) {
            case 0:
                h5 rowFragment = (h5) this.target;
                // The selection is ignored while rowFragment.l.a is true; otherwise j is set to
                // the position before c runs.
                if (!rowFragment.l.a) {
                    rowFragment.j = i;
                    rowFragment.c(viewHolder, i, i2);
                }
                return;
            default:
                VerticalGridView verticalGridView = (VerticalGridView) recyclerView;
                Picker picker = (Picker) this.target;
                int indexOf = picker.g.indexOf(verticalGridView);
                picker.f(indexOf);
                if (viewHolder != null) {
                    // The column is the grid's index in picker.g; picker.a gets i plus that
                    // column's b, so b 1 and position 3 give 4.
                    picker.a(indexOf, ((au) picker.h.get(indexOf)).b + i);
                }
                return;
        }
    }
}
