package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.citrus.ImeAdapter2;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.NativePlayerView;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * Runs one action chosen by kind against target. Each kind casts target to its own type, so a
 * mismatched pair fails with ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {
    public Object target;
    public final int kind;

    /**
     * Builds the card-row resize task (kind 7) with no target; target must be set to the row
     * container before it runs.
     */
    public DispatchRunnable() {
        this.kind = 7;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                p2 target = (p2) this.target;
                // Bit 1 maps to o(0) and bit 4096 to o(108). Both bits are tested before W and V
                // are reset, so neither one is skipped.
                if (
                    (target.W & 1) != 0
                ) {
                    target.o(0);
                }
                if (
                    (target.W & 4096) != 0
                ) {
                    target.o(108);
                }
                target.V = false;
                target.W = 0;
            } break;
            case 1: {
                PlayerController controller = (PlayerController) this.target;
                controller.o(controller.X);
                controller.t(true);
                controller.J.g(true);
            } break;
            case 2: {
                FlexibleDispatcher dispatcher = (FlexibleDispatcher) this.target;
                Object value = dispatcher.constant;
            } break;
            case 3: {
                ComponentActivity activity = (ComponentActivity) this.target;
                try {
                    ComponentActivity.d(activity);
                } catch (IllegalStateException e) {
                    // Only the exception thrown after onSaveInstanceState is swallowed. Any other
                    // IllegalStateException is rethrown, including one with a null message.
                    if (TextUtils.equals(e.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                    } else {
                        throw e;
                    }
                }
            } break;
            case 4: {
                // Evicts idle connections, then sleeps until the next one may expire.
                while (true) {
                    Fw connection = null;
                    X9 pool = (X9) this.target;
                    long now = System.nanoTime();
                    long waitNanos;
                    boolean evicted = false;
                    synchronized (pool) {
                        // Starting at Long.MIN_VALUE makes the first idle connection the candidate
                        // even if it has been idle for zero nanoseconds.
                        long idleDurationNanos = Long.MIN_VALUE;
                        int idleConnectionCount = 0;
                        int inUseConnectionCount = 0;
                        for (Fw candidate : (ArrayDeque<Fw>) pool.d) {
                            // A positive result from pool.a counts the connection as in use. It
                            // cannot be evicted, but it keeps the loop running.
                            int inUse = pool.a(candidate, now);
                            if (inUse > 0) {
                                inUseConnectionCount++;
                                continue;
                            }
                            idleConnectionCount++;
                            long candidateIdleNanos = now - candidate.o;
                            if (candidateIdleNanos > idleDurationNanos) {
                                idleDurationNanos = candidateIdleNanos;
                                connection = candidate;
                            }
                        }
                        long maxIdleNanos = pool.b;
                        int maxIdleConnections = pool.a;
                        // Evicts the longest-idle connection when it has outlived pool.b or when
                        // idle connections outnumber pool.a. waitNanos 0 then rescans at once.
                        if (idleDurationNanos >= maxIdleNanos || idleConnectionCount > maxIdleConnections) {
                            pool.d.remove(connection);
                            evicted = true;
                            waitNanos = 0L;
                        } else if (idleConnectionCount > 0) {
                            // Sleeps until the longest-idle connection reaches pool.b. For
                            // example, a b of 300 s with 120 s idle gives a 180 s wait.
                            waitNanos = maxIdleNanos - idleDurationNanos;
                        } else if (inUseConnectionCount > 0) {
                            // Only busy connections remain, so it waits a full pool.b before
                            // checking again.
                            waitNanos = maxIdleNanos;
                        } else {
                            // Empty pool: pool.f is cleared under the lock and -1 ends the loop.
                            pool.f = false;
                            waitNanos = -1;
                        }
                    }
                    if (evicted) {
                        // Runs after the lock is released, so the pool is not held during this
                        // call.
                        HH.f(connection.e);
                    }
                    if (waitNanos == -1) return;
                    if (waitNanos > 0) {
                        // Object.wait takes milliseconds plus a 0–999999 nanosecond remainder; for
                        // example, 2,345,678 ns becomes 2 ms and 345,678 ns.
                        long millis = waitNanos / 1000000;
                        long nanos = waitNanos - (millis * 1000000);
                        synchronized (pool) {
                            try {
                                X9 target;
                                target = (X9) this.target;
                                // Waiting on the pool monitor releases it while sleeping. An
                                // interrupt or notify just leads to an earlier rescan.
                                target.wait(millis, (int) nanos);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                }
            }
            case 5: {
                Cc fragment = (Cc) this.target;
                fragment.Z.onDismiss(fragment.h0);
            } break;
            case 6: {
                ag scroller = (ag) this.target;
                int state = scroller.A;
                ValueAnimator clockTickAnimator = scroller.z;
                // State 1 cancels the running animator first and state 2 animates from where it
                // stands. Any other state leaves everything untouched.
                if (state == 1) {
                    clockTickAnimator.cancel();
                } else if (state != 2) {
                    break;
                }
                scroller.A = 3;
                // Reads the current animated value before restarting, so the 500 ms run back to 0
                // starts without a jump.
                scroller.z.setFloatValues((Float) clockTickAnimator.getAnimatedValue(), 0.0F);
                clockTickAnimator.setDuration(500L);
                clockTickAnimator.start();
            } break;
            case 7:
                // Only the task currently registered with CardRowResizer runs. A replaced older
                // post exits without touching the layout.
                if (CardRowResizer.getPendingTask() != this) {
                    break;
                }
                ViewGroup container = (ViewGroup) this.target;
                synchronized (CardRowResizer.class) {
                    // On SDK 21 and later nothing is resized and pendingTask stays set.
                    if (LemonUtilities.isSdkAtLeast(21)) {
                        break;
                    }
                    Objects.toString(CardRowResizer.state);
                    // Each row must be a LinearLayout whose last child is a ViewGroup holding the
                    // RecyclerView at index 0, and every cell must be a ViewGroup; other shapes
                    // fail the casts.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        LinearLayout linearLayout = (LinearLayout) container.getChildAt(i);
                        ViewGroup viewGroup = (ViewGroup) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
                        RecyclerView recyclerView = (RecyclerView) viewGroup.getChildAt(0);
                        boolean hasFocusedChild = false;
                        // Focus is gathered across the whole row first, so every card in the row
                        // decides its info-field height the same way.
                        for (int j = 0; j < recyclerView.getChildCount(); j++) {
                            ViewGroup cell = (ViewGroup) recyclerView.getChildAt(j);
                            for (int k = cell.getChildCount() - 1; k >= 0; --k) {
                                View child = cell.getChildAt(k);
                                if (child.isFocused() || child.isSelected()) {
                                    hasFocusedChild = true;
                                }
                            }
                        }
                        int maxHeight = 0;
                        int maxWidth = 0;
                        for (int i2 = 0; i2 < recyclerView.getChildCount(); i2++) {
                            ViewGroup cell = (ViewGroup) recyclerView.getChildAt(i2);
                            for (int l = cell.getChildCount() - 1; l >= 0; --l) {
                                // Rechecked per card, so a newer resize task aborts this one
                                // midway.
                                if (CardRowResizer.getPendingTask() != this) {
                                    return;
                                }
                                View child = cell.getChildAt(l);
                                // maxWidth and maxHeight take each card's size in turn. A child of
                                // neither card type reuses the previous card's size, or 0 at the
                                // start of a row.
                                if (child instanceof FixedSizeCardView) {
                                    FixedSizeCardView cardView = (FixedSizeCardView) child;
                                    maxWidth = cardView.getViewWidth();
                                    maxHeight = cardView.getViewHeight();
                                } else if (child instanceof BaseCardView) {
                                    BaseCardView baseCardView = (BaseCardView) child;
                                    maxWidth = baseCardView.getViewWidth();
                                    View infoField = baseCardView.findViewById(R.id.info_field);
                                    View titleText = baseCardView.findViewById(R.id.title_text);
                                    int measuredHeight = 0;
                                    // The info field height is added only when both views exist
                                    // and are VISIBLE (0), the card is activated, and some child
                                    // in the row is focused or selected.
                                    if (infoField != null && titleText != null && infoField.getVisibility() == 0 && titleText.getVisibility() == 0) {
                                        boolean isActivated = baseCardView.isActivated();
                                        if (isActivated && hasFocusedChild) {
                                            measuredHeight = infoField.getMeasuredHeight();
                                        }
                                    }
                                    maxHeight = baseCardView.baseHeight + measuredHeight;
                                }
                                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                                layoutParams.width = maxWidth;
                                layoutParams.height = maxHeight;
                                child.setLayoutParams(layoutParams);
                                child.requestLayout();
                            }
                            // Children are walked from last to first, so the cell ends up sized
                            // like its child at index 0.
                            ViewGroup.LayoutParams cellParams = cell.getLayoutParams();
                            cellParams.width = maxWidth;
                            cellParams.height = maxHeight;
                            cell.setLayoutParams(cellParams);
                            cell.requestLayout();
                        }
                        ViewGroup.LayoutParams listParams = recyclerView.getLayoutParams();
                        // The list gets 120% of the last card height using integer division; for
                        // example, 250 gives 300 and 123 gives 147.
                        int height = (maxHeight * 12) / 10;
                        listParams.height = height;
                        recyclerView.setLayoutParams(listParams);
                        recyclerView.requestLayout();
                    }
                    container.requestLayout();
                    // Clears the registration only if no newer task has replaced it in the
                    // meantime.
                    if (CardRowResizer.getPendingTask() == this) {
                        synchronized (CardRowResizer.class) {
                            CardRowResizer.pendingTask = null;
                        }
                    }
                }
                break;
            case 8: {
                ge targetView = ((mo) this.target).h;
                if (targetView != null) {
                    targetView.setListSelectionHidden(true);
                    targetView.requestLayout();
                }
            } break;
            case 9: {
                ((NativePlayerView) ((j1) this.target).g).f(false);
            } break;
            case 10: {
                PuffinPage activePage = PuffinPage.activePage;
                ((PuffinPage) this.target).updateViewSize();
            } break;
            case 11: {
                // Acts only when TabManager.f.b is empty. It finishes the activity when a homepage
                // is set, and otherwise calls onDestroy.
                if (TabManager.f.b.size() <= 0) {
                    TvBrowserController controller = (TvBrowserController) this.target;
                    if (controller.isHomepageSet()) {
                        controller.activity.finish();
                        return;
                    }
                    controller.onDestroy();
                }
            } break;
            case 12: {
                RecyclerView recyclerView = (RecyclerView) this.target;
                androidx.recyclerview.widget.e t = recyclerView.R;
                if (t != null) {
                    Wb wb = (Wb) t;
                    ArrayList removals = wb.h;
                    boolean removalsEmpty = removals.isEmpty();
                    ArrayList moves = wb.j;
                    boolean movesEmpty = moves.isEmpty();
                    ArrayList changes = wb.k;
                    boolean changesEmpty = changes.isEmpty();
                    ArrayList additions = wb.i;
                    boolean additionsEmpty = additions.isEmpty();
                    // Nothing is scheduled when all four lists are empty, but r0 is still cleared
                    // below.
                    if (!removalsEmpty || !movesEmpty || !additionsEmpty || !changesEmpty) {
                        long d = wb.d;
                        Iterator iterator = removals.iterator();
                        while (iterator.hasNext()) {
                            androidx.recyclerview.widget.j holder = (androidx.recyclerview.widget.j) iterator.next();
                            View holderView = holder.itemView;
                            ViewPropertyAnimator animator = holderView.animate();
                            // Each removed holder is added to wb.q before its fade starts.
                            wb.q.add(holder);
                            animator.setDuration(d).alpha(0.0F).setListener(new Pb(wb, holderView, animator, holder))
                                    .start();
                        }
                        removals.clear();
                        if (!movesEmpty) {
                            // The pending batch is copied and the source list cleared, so later
                            // entries start a new batch instead of joining this one.
                            ArrayList moveList = new ArrayList();
                            moveList.addAll(moves);
                            wb.m.add(moveList);
                            moves.clear();
                            final RetryCallback mover = new RetryCallback(wb, moveList, 1);
                            // With no removals, moves and changes start at once; otherwise they
                            // start after delay d, once removals have run.
                            if (removalsEmpty) {
                                mover.run();
                            } else {
                                aI.n(((Vb) moveList.get(0)).a.itemView, mover, d);
                            }
                        }
                        if (!changesEmpty) {
                            final ArrayList changeList = new ArrayList();
                            changeList.addAll(changes);
                            wb.n.add(changeList);
                            changes.clear();
                            final Ob changer = new Ob(wb, changeList, 0);
                            if (removalsEmpty) {
                                changer.run();
                            } else {
                                aI.n(((Ub) changeList.get(0)).a.itemView, changer, d);
                            }
                        }
                        if (!additionsEmpty) {
                            final ArrayList additionList = new ArrayList();
                            additionList.addAll(additions);
                            wb.l.add(additionList);
                            additions.clear();
                            final LogSaver adder = new LogSaver(wb, additionList, 4);
                            // Additions wait for removals plus the longer of the move and change
                            // delays; for example, d 120, wb.e 250 and wb.f 200 give 370.
                            if (!removalsEmpty || !movesEmpty || !changesEmpty) {
                                long removeDelay = d;
                                if (removalsEmpty) {
                                    removeDelay = 0;
                                }
                                long moveDelay = 0;
                                if (!movesEmpty) {
                                    moveDelay = wb.e;
                                }
                                long changeDelay = 0;
                                if (!changesEmpty) {
                                    changeDelay = wb.f;
                                }
                                long longestDelay = Math.max(moveDelay, changeDelay);
                                View itemView = ((androidx.recyclerview.widget.j) additionList.get(0)).itemView;
                                long totalDelay = removeDelay + longestDelay;
                                WeakHashMap animatorMap = pI.a;
                                aI.n(itemView, adder, totalDelay);
                            } else {
                                adder.run();
                            }
                        }
                    }
                }
                // Cleared on every run, including when R is null.
                recyclerView.r0 = false;
            } break;
            case 13: {
                SearchBar searchBar = (SearchBar) this.target;
                searchBar.setSearchQueryInternal(searchBar.g.getText().toString());
            } break;
            case 14: {
                SearchBar searchBar = (SearchBar) ((SearchBarHolder) this.target).b;
                searchBar.p = true;
                searchBar.h.requestFocus();
            } break;
            case 15: {
                oA focusHighlightHandler = ((SearchEditText) this.target).m;
                if (focusHighlightHandler != null) {
                    focusHighlightHandler.c();
                }
            } break;
            case 16: {
                SuggestionStore store = (SuggestionStore) this.target;
                store.getClass();
                // Clears the stored suggestion both in memory and in the default preferences;
                // apply writes to disk asynchronously.
                SuggestionStore.b("");
                store.d("");
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).edit();
                editor.putString("search_suggestion", "");
                editor.apply();
            } break;
            case 17: {
                yA fragment = (yA) this.target;
                Qy rows = fragment.d0;
                // Swaps in i0 only when it differs from the current adapter and the two are not
                // both empty; a null adapter counts as empty when i0 has no rows.
                if (rows != null && rows.Y != fragment.i0 && (rows.Y != null || fragment.i0.h.size() != 0)) {
                    fragment.d0.Q(fragment.i0);
                    Qy rowsFragment = fragment.d0;
                    if (rowsFragment.b0 != 0) {
                        rowsFragment.b0 = 0;
                        // Selection is reset to row 0, and it moves smoothly only when Z exists
                        // and d0.a is false.
                        if (rowsFragment.Z != null && !rowsFragment.d0.a) {
                            rowsFragment.Z.setSelectedPositionSmooth(0);
                        }
                    }
                }
                fragment.V();
                // Bit 1 is set before bit 2 is tested, so U runs as soon as both bits are present.
                fragment.n0 |= 0x1;
                if ((fragment.n0 & 0x2) != 0x0) {
                    fragment.U();
                }
            } break;
            case 18: {
                eb adapter = ((SearchView) this.target).T;
                if (adapter instanceof nD) {
                    adapter.b(null);
                }
            } break;
            case 19: {
                // target must be a String; the toast is shown with LemonUtilities.context.
                Toast.makeText(LemonUtilities.context, (String) this.target, Toast.LENGTH_SHORT).show();
            } break;
            case 20: {
                JicamaManager instance = JicamaManager.getInstance();
                ActionHandler networkRequestListener = new ActionHandler(this, 26);
                instance.fetchCount(networkRequestListener);
            } break;
            case 21: {
                jF connection = (jF) this.target;
                ImeAdapter2 imeAdapter;
                imeAdapter = connection.e;

                if (imeAdapter.c() && imeAdapter.n != null) {
                    // If both checks pass and the native call returns true, the rest is skipped.
                    if (J.N.Mt0kKnDI(imeAdapter.h, imeAdapter)) break;
                }
                Gi.c();
                connection.a(jF.k);
                connection.f.post(connection.a);
            } break;
            case 22: {
                View view = (View) ((DownloadNotifier) this.target).a;
                // 4 is INVISIBLE, so the view keeps its space in layout.
                view.setVisibility(4);
            } break;
            case 23: {
                ((GF) this.target).c(false);
            } break;
            // Every kind not listed above, including 24 and higher, expects a CallbackTarget.
            default: {
                ((CallbackTarget) this.target).e();
            }
        }
    }

    public DispatchRunnable(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * n is ignored; this constructor always builds kind 2.
     */
    public DispatchRunnable(FlexibleDispatcher item, final int n) {
        this.kind = 2;
        this.target = item;
    }
}
