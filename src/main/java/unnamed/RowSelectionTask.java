/*
 * Coalesces row-selection requests for a PlayerController into one Runnable posted on its
 * browseFrame. post() records a position, offset and smooth flag, cancels any queued run and
 * reposts unless the controller is stopped. run() applies the position to the controller, to
 * rowsFragment's grid and to the grid held by rowsOwner, may swap the main fragment, and then
 * clears the pending request. Between a post and its run, a new request replaces the pending one
 * only when its offset is at least as large.
 */
package unnamed;

import android.app.Fragment;

import androidx.leanback.app.RowsFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvoro.puffinTV.R;

import java.util.ArrayList;

public final class RowSelectionTask implements Runnable {
    public final PlayerController fragment;
    /**
     * This field and the next two hold the pending request. A value of -1 in position and offset
     * means nothing is pending, and run() restores these values every time.
     */
    public int pendingPosition;
    public int pendingOffset;
    public boolean pendingSmooth;

    public RowSelectionTask(PlayerController fragment) {
        this.fragment = fragment;
        this.pendingPosition = -1;
        this.pendingOffset = -1;
        this.pendingSmooth = false;
    }

    public final void post(boolean smooth, int position, int offset) {
        // A lower offset is dropped: with pendingOffset 2, post(true, 5, 1) does nothing, while
        // post(false, 5, 3) replaces it. After a run the offset is -1 again, so any offset of -1
        // or more is accepted.
        if (offset >= this.pendingOffset) {
            this.pendingPosition = position;
            this.pendingOffset = offset;
            this.pendingSmooth = smooth;
            // Removing first keeps at most one run queued; while the controller is stopped, the
            // request is only stored in the fields.
            this.fragment.browseFrame.removeCallbacks(this);
            if (!this.fragment.stopped) {
                this.fragment.browseFrame.post(this);
            }
        }
    }

    @Override
    public final void run() {
        int i = this.pendingPosition;
        boolean s = this.pendingSmooth;
        // With nothing pending, run() does no selection work but still resets the fields at the
        // end.
        if (i != -1) {
            this.fragment.selectedPosition = i;
            final LeanbackGridFragment rowsFragment = this.fragment.rowsFragment;
            if (!(rowsFragment == null || this.fragment.mainAdapter == null)) {
                if (rowsFragment.selectedPosition != i) {
                    rowsFragment.selectedPosition = i;
                    // The selection is recorded even when the grid is absent or the observer is
                    // pending; the grid itself moves only when both checks pass.
                    if (!(rowsFragment.gridView == null || rowsFragment.selectionObserver.pending)) {
                        if (s) {
                            rowsFragment.gridView.setSelectedPositionSmooth(i);
                        } else {
                            rowsFragment.gridView.setSelectedPosition(i);
                        }
                    }
                }
                if (this.fragment.shouldSwapFragment(this.fragment.adapter, i)) {
                    if (!this.fragment.stopped) {
                        RecyclerView rowsGridView = this.fragment.rowsFragment.gridView;
                        // Scroll state 0 is RecyclerView's idle state. Otherwise a blank Fragment
                        // fills scale_frame and scrollFinishListener is added to the grid's n0
                        // list; it is removed first so a repeated request does not add it twice.
                        if (!this.fragment.showingHeaders || rowsGridView == null || rowsGridView.getScrollState() == 0) {
                            this.fragment.commitMainFragment();
                        } else {
                            // Wait for the scroll to finish before committing the main fragment
                            this.fragment.getChildFragmentManager().beginTransaction().replace(R
                                    .id.scale_frame, new Fragment()).commit();
                            PlayerController playerController = this.fragment;
                            ArrayList arrayList = rowsGridView.n0;
                            ScrollListener scrollListener = playerController.scrollFinishListener;
                            if (arrayList != null) {
                                arrayList.remove(scrollListener);
                            }
                            if (rowsGridView.n0 == null) {
                                rowsGridView.n0 = new ArrayList();
                            }
                            rowsGridView.n0.add(scrollListener);
                        }
                    }
                    this.fragment.showTitle(!this.fragment.canShowHeaders || !this.fragment.showingHeaders);
                }
                CardPresenterOwner rowsOwner = this.fragment.rowsOwner;
                if (rowsOwner != null) {
                    // Same selection update as for rowsFragment, applied to the owner's target
                    // grid.
                    final LeanbackGridFragment leanbackGridFragment = (LeanbackGridFragment)
                            rowsOwner.target;
                    if (leanbackGridFragment.selectedPosition != i) {
                        leanbackGridFragment.selectedPosition = i;
                        if (!(leanbackGridFragment.gridView == null || leanbackGridFragment
                                .selectionObserver.pending)) {
                            if (s) {
                                leanbackGridFragment.gridView.setSelectedPositionSmooth(i);
                            } else {
                                leanbackGridFragment.gridView.setSelectedPosition(i);
                            }
                        }
                    }
                }
                this.fragment.updateTitleState();
            }
        }
        this.pendingPosition = -1;
        this.pendingOffset = -1;
        this.pendingSmooth = false;
    }
}
