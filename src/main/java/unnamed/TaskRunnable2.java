package unnamed;

import com.fenvoro.appTV.classic.ui.TVMainFragment;

/**
 * Runnable posted by the main screen. Kind 8 follows setSelectedRow: once the rows have been
 * re-bound with the saved card selected, the headers are closed so the focus lands on that card
 * instead of the row titles.
 */
public final class TaskRunnable2 implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
            default: {
                TVMainFragment fragment = (TVMainFragment) target;
                if (fragment.mIsResumed && fragment.getView() != null && fragment.isShowingHeaders()
                        && !fragment.isInHeadersTransition()) {
                    fragment.startHeadersTransition(false);
                }
                return;
            }
        }
    }
}
