/*
 * Base fragment that hosts a vertical grid in a layout chosen by a subclass, feeds it a shared
 * bridge adapter and keeps the selected row across saved state. Transition calls stop scrolling
 * and child animation and later restore them; a prepare that arrives before the view exists is
 * recorded and replayed in onCreateView. If a saved selection exists while the adapter is still
 * empty, an observer waits for items before selecting. onDestroyView removes that observer and
 * drops the grid view.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LeanbackGridFragment extends Fragment {

    public DataAdapter adapter;

    public VerticalGridView gridView;

    public AdapterData adapterData;

    /* Set when a transition is prepared before the grid view exists. */
    public boolean pendingTransitionPrepare;

    public final GridBridgeAdapter bridgeAdapter = new GridBridgeAdapter();

    /**
     * -1 means there is no selection to restore; the value is saved under currentSelectedPosition
     * and read back in onViewCreated.
     */
    public int selectedPosition = -1;

    public final SelectionObserver lateSelectionObserver = new SelectionObserver(this);

    public final PickerScrollListener rowSelectedListener = new PickerScrollListener(this, 0);

    /**
     * Besides undoing onTransitionPrepare, it also unfreezes layout and turns pruning and focus
     * search back on, which prepare does not change; before the view exists it does nothing.
     */
    public void onTransitionEnd() {
        RecyclerView gridView = this.gridView;
        if (gridView != null) {
            gridView.setLayoutFrozen(false);
            this.gridView.setAnimateChildLayout(true);
            this.gridView.setPruneChild(true);
            this.gridView.setFocusSearchDisabled(false);
            this.gridView.setScrollEnabled(true);
        }
    }

    public boolean onTransitionPrepare() {
        VerticalGridView gridView = this.gridView;
        if (gridView != null) {
            gridView.setAnimateChildLayout(false);
            this.gridView.setScrollEnabled(false);
            return true;
        }
        // Returning false tells the caller the grid is not ready yet; onCreateView runs the
        // prepare again once the grid exists.
        this.pendingTransitionPrepare = true;
        return false;
    }

    public final void updateAdapter() {
        // Requires gridView to be set, since it is used without a check whenever an adapter is
        // present.
        if (this.adapter != null) {
            RecyclerAdapter currentAdapter = this.gridView.getAdapter();
            GridBridgeAdapter bridgeAdapter = this.bridgeAdapter;
            // Setting the adapter only when it differs keeps repeated calls from attaching the
            // same adapter again.
            if (currentAdapter != bridgeAdapter) {
                this.gridView.setAdapter(bridgeAdapter);
            }
            // An empty adapter cannot take a selection yet, so the observer applies the position
            // later; it is marked registered so onDestroyView knows to remove it.
            if (bridgeAdapter.size() == 0 && this.selectedPosition >= 0) {
                // Select the saved position once the adapter has items.
                SelectionObserver observer = this.lateSelectionObserver;
                observer.registered = true;
                observer.fragment.bridgeAdapter.registerAdapterDataObserver(observer);
                return;
            }
            int selectedPosition = this.selectedPosition;
            if (selectedPosition >= 0) {
                this.gridView.setSelectedPosition(selectedPosition);
            }
        }
    }

    public abstract VerticalGridView findGridView(View view);

    public abstract int getLayoutResource();

    public abstract void onChildSelected(androidx.recyclerview.widget.j viewHolder, int position, int subposition);

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(getLayoutResource(), viewGroup, false);
        this.gridView = findGridView(inflate);
        // The flag is cleared before the replay so that a later onCreateView does not prepare
        // again.
        if (this.pendingTransitionPrepare) {
            this.pendingTransitionPrepare = false;
            onTransitionPrepare();
        }
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SelectionObserver observer = this.lateSelectionObserver;
        if (observer.registered) {
            observer.registered = false;
            observer.fragment.bridgeAdapter.unregisterAdapterDataObserver(observer);
        }
        RecyclerView gridView = this.gridView;
        if (gridView != null) {
            gridView.setLayoutFrozen(false);
            gridView.e0(null, true);
            gridView.W(true);
            gridView.requestLayout();
            this.gridView = null;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("currentSelectedPosition", this.selectedPosition);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (bundle != null) {
            this.selectedPosition = bundle.getInt("currentSelectedPosition", -1);
        }
        updateAdapter();
        this.gridView.setOnChildViewHolderSelectedListener(this.rowSelectedListener);
    }
}
