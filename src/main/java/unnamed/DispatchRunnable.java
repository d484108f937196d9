/*
 * Runs one of many small UI and housekeeping actions on its target, picked by kind. The actions
 * include menu invalidation, back press handling, dialog dismissal, fades, card-row resizing,
 * search bar and suggestion updates, toasts, input state refresh and view state changes. Kind and
 * target come from the constructors, and target can also be assigned afterwards. Kind 7, the
 * card-row resize, works together with CardRowResizer: only the task that CardRowResizer holds as
 * pending does any work, and that task clears the pending slot when it finishes. A newer resize
 * therefore makes an older one stop.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.fragment.app.DialogFragment;
import androidx.leanback.widget.BaseCardView;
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

public final class DispatchRunnable implements Runnable {
    /**
     * This is the object the chosen action works on. Each case casts it to its own type, so a
     * target of the wrong type fails with ClassCastException. The no-argument constructor leaves
     * it null, so it must be set before run.
     */
    public Object target;
    /**
     * Fixed at construction and selects the branch in run. Values 24 and up fall to the default
     * branch.
     */
    public final int kind;

    /**
     * Creates a card-row resize task. The caller assigns target, the container of rows,
     * afterwards.
     */
    public DispatchRunnable() {
        this.kind = 7;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // The delegate's pending panel-menu invalidation: the options menu is rebuilt.
                AppCompatDelegate target = (AppCompatDelegate) this.target;
                target.invalidateOptionsMenu();
            } break;
            case 1: {
                PlayerController controller = (PlayerController) this.target;
                // The browse screen's headers come back into view.
                controller.startHeadersTransition(true);
            } break;
            case 2: {
                FlexibleDispatcher dispatcher = (FlexibleDispatcher) this.target;
                Object value = dispatcher.target;
            } break;
            case 3: {
                ComponentActivity activity = (ComponentActivity) this.target;
                // An IllegalStateException whose message is exactly the onSaveInstanceState one is
                // swallowed, so a back press that arrives after state was saved is dropped instead
                // of crashing. Any other exception is rethrown.
                try {
                    activity.onBackPressed();
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(),
                            "Can not perform this action after onSaveInstanceState")) {
                    } else {
                        throw e;
                    }
                }
            } break;
            case 4: {
                // The connection pool's clean-up: idle connections are evicted (the served
                // OkHttp pool keeps its own expiry times).
                com.squareup.okhttp.ConnectionPool pool = (com.squareup.okhttp.ConnectionPool) this.target;
                pool.evictAll();
                return;
            }
            case 5: {
                DialogFragment fragment = (DialogFragment) this.target;
                // Calls the fragment's dismiss callback with the fragment's own current dialog.
                fragment.onDismiss(fragment.getDialog());
            } break;
            case 6: {
                // A scroller's show/hide animator fades it out over 500 ms from where it stands; a
                // running animation is cancelled first.
                ValueAnimator clockTickAnimator = (ValueAnimator) this.target;
                if (clockTickAnimator.isRunning()) {
                    clockTickAnimator.cancel();
                }
                // When the current value is not a Float (for example null), the fade starts from
                // 1.0, fully shown.
                Object current = clockTickAnimator.getAnimatedValue();
                clockTickAnimator.setFloatValues(current instanceof Float ? (Float) current : 1.0F, 0.0F);
                clockTickAnimator.setDuration(500L);
                clockTickAnimator.start();
            } break;
            case 7:
                // Only the task CardRowResizer holds as pending does anything; a task superseded
                // before it runs exits here.
                if (CardRowResizer.getPendingTask() != this) {
                    break;
                }
                ViewGroup container = (ViewGroup) this.target;
                // The whole pass runs under the CardRowResizer class lock, the same lock taken
                // when pendingTask is cleared at the end.
                synchronized (CardRowResizer.class) {
                    // On SDK 21 and later nothing is resized and pendingTask is left unchanged, so
                    // the pass only runs on older versions.
                    if (LemonUtilities.isSdkAtLeast(21)) {
                        break;
                    }
                    Objects.toString(CardRowResizer.state);
                    // Each row must be a LinearLayout whose last child is a ViewGroup holding the
                    // RecyclerView as its first child. Any other shape throws ClassCastException.
                    for (int i = 0; i < container.getChildCount(); i++) {
                        LinearLayout linearLayout = (LinearLayout) container.getChildAt(i);
                        ViewGroup viewGroup = (ViewGroup) linearLayout.getChildAt(linearLayout.getChildCount() - 1);
                        RecyclerView recyclerView = (RecyclerView) viewGroup.getChildAt(0);
                        // First pass: the row counts as focused when any child of any cell is
                        // focused or selected.
                        boolean hasFocusedChild = false;
                        for (int j = 0; j < recyclerView.getChildCount(); j++) {
                            ViewGroup cell = (ViewGroup) recyclerView.getChildAt(j);
                            for (int k = cell.getChildCount() - 1; k >= 0; --k) {
                                View child = cell.getChildAt(k);
                                if (child.isFocused() || child.isSelected()) {
                                    hasFocusedChild = true;
                                }
                            }
                        }
                        // Second pass. Both sizes start at 0. When a child is neither card type,
                        // the sizes carry over from the previous child. Children are visited from
                        // last to first, so each cell ends with the size of its first child.
                        int maxHeight = 0;
                        int maxWidth = 0;
                        for (int i2 = 0; i2 < recyclerView.getChildCount(); i2++) {
                            ViewGroup cell = (ViewGroup) recyclerView.getChildAt(i2);
                            for (int l = cell.getChildCount() - 1; l >= 0; --l) {
                                // Rechecked before every child, so a task superseded partway
                                // through stops at once and leaves pendingTask to the newer task.
                                if (CardRowResizer.getPendingTask() != this) {
                                    return;
                                }
                                View child = cell.getChildAt(l);
                                // A ScalableCardView supplies its own card size fields instead of
                                // measured sizes.
                                if (child instanceof ScalableCardView) {
                                    ScalableCardView cardView = (ScalableCardView) child;
                                    maxWidth = cardView.cardWidth;
                                    maxHeight = cardView.cardHeight;
                                } else if (child instanceof BaseCardView) {
                                    BaseCardView baseCardView = (BaseCardView) child;
                                    maxWidth = baseCardView.getMeasuredWidth();
                                    View infoField = baseCardView.findViewById(R.id.info_field);
                                    View titleText = baseCardView.findViewById(R.id.title_text);
                                    int measuredHeight = 0;
                                    // A visibility of 0 means VISIBLE. The info field's height is
                                    // added only when both texts are visible, the card is
                                    // activated and the row holds focus. Example: a card measured
                                    // at 180 with an info field of 40 gives 220; otherwise the
                                    // height stays 180.
                                    if (infoField != null && titleText != null && infoField.getVisibility() == 0 && titleText.getVisibility() == 0) {
                                        boolean isActivated = baseCardView.isActivated();
                                        if (isActivated && hasFocusedChild) {
                                            measuredHeight = infoField.getMeasuredHeight();
                                        }
                                    }
                                    maxHeight = baseCardView.getMeasuredHeight() + measuredHeight;
                                }
                                // The params are written back with setLayoutParams so the new size
                                // takes effect, and then a layout pass is requested.
                                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                                layoutParams.width = maxWidth;
                                layoutParams.height = maxHeight;
                                child.setLayoutParams(layoutParams);
                                child.requestLayout();
                            }
                            // A cell with no children keeps the previous cell's size, or 0 if it
                            // is the first cell.
                            ViewGroup.LayoutParams cellParams = cell.getLayoutParams();
                            cellParams.width = maxWidth;
                            cellParams.height = maxHeight;
                            cell.setLayoutParams(cellParams);
                            cell.requestLayout();
                        }
                        ViewGroup.LayoutParams listParams = recyclerView.getLayoutParams();
                        // The row list is made 20% taller than the card, using integer arithmetic:
                        // 220 gives 264, and 215 gives 258 (2580 / 10). The list's width is left
                        // unchanged.
                        int height = (maxHeight * 12) / 10;
                        listParams.height = height;
                        recyclerView.setLayoutParams(listParams);
                        recyclerView.requestLayout();
                    }
                    // After all rows are done, the task clears pendingTask only if it is still the
                    // pending one, so a newer task is never cleared here.
                    container.requestLayout();
                    if (CardRowResizer.getPendingTask() == this) {
                        synchronized (CardRowResizer.class) {
                            CardRowResizer.pendingTask = null;
                        }
                    }
                }
                break;
            case 8: {
                // The popup's list selection is hidden again.
                ListPopupWindow popup = (ListPopupWindow) this.target;
                popup.clearListSelection();
            } break;
            case 9: {
                ((NativePlayerView) this.target).updateControls(false);
            } break;
            case 10: {
                PuffinPage activePage = PuffinPage.activePage;
                ((PuffinPage) this.target).updateViewSize();
            } break;
            case 11: {
                // Acts only when there are no tabs left. It finishes the activity when a homepage
                // is set, and otherwise opens the main screen.
                if (TabManager.instance.tabs.size() <= 0) {
                    TvBrowserController controller = (TvBrowserController) this.target;
                    if (controller.isHomepageSet()) {
                        controller.activity.finish();
                        return;
                    }
                    controller.openMainScreen();
                }
            } break;
            case 12: {
                // The list's pending item animations (removals, moves, changes, additions) start.
                RecyclerView recyclerView = (RecyclerView) this.target;
                RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                if (animator != null) {
                    animator.runPendingAnimations();
                }
            } break;
            case 13: {
                SearchBar searchBar = (SearchBar) this.target;
                // Copies the text currently typed in the bar's editor into the bar's search query.
                SearchEditText editor = (SearchEditText) searchBar.findViewById(androidx.leanback.R.id.lb_search_text_editor);
                searchBar.setSearchQuery(editor.getText().toString());
            } break;
            case 14: {
                // Here the target is a SearchBarHolder. The SearchBar is read from its target
                // field, and focus moves to the bar's speech orb.
                SearchBar searchBar = (SearchBar) ((SearchBarHolder) this.target).target;
                searchBar.findViewById(androidx.leanback.R.id.lb_search_bar_speech_orb).requestFocus();
            } break;
            case 15: {
                // The search text's keyboard-dismiss listener hears that the keyboard went away (as
                // Back before the input method does).
                SearchEditText searchEditText = (SearchEditText) this.target;
                searchEditText.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } break;
            case 16: {
                SuggestionStore store = (SuggestionStore) this.target;
                // Dereferences the store, so a null target throws NullPointerException before
                // anything is cleared.
                store.getClass();
                // The in-memory suggestions are cleared under the store's own monitor. Then both
                // saved values, under PREF_KEY and under "search_suggestion", are set to the empty
                // string with apply, which does not wait for the disk write.
                synchronized (store) {
                    store.suggestions.clear();
                }
                PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).edit().putString(SuggestionStore.PREF_KEY, "").apply();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).edit();
                editor.putString("search_suggestion", "");
                editor.apply();
            } break;
            case 17: {
                // The search results changed: the rows show the provider's results adapter.
                BaseSearchFragment fragment = (BaseSearchFragment) this.target;
                fragment.bindResults();
            } break;
            case 18: {
                CursorAdapter adapter = ((SearchView) this.target).getSuggestionsAdapter();
                // A SearchView without a suggestions adapter is left alone. Otherwise
                // changeCursor(null) swaps out the adapter's cursor and closes the old one.
                if (adapter != null) {
                    adapter.changeCursor(null);
                }
            } break;
            case 19: {
                // The target is the message text, shown briefly with the context held in
                // LemonUtilities.
                Toast.makeText(LemonUtilities.context, (String) this.target, Toast.LENGTH_SHORT).show();
            } break;
            case 20: {
                JicamaManager instance = JicamaManager.getInstance();
                // The count fetch reports to an ActionHandler of kind 26 that holds this runnable.
                ActionHandler networkRequestListener = new ActionHandler(this, 26);
                instance.fetchCount(networkRequestListener);
            } break;
            case 21: {
                // The page's input adapter asks the engine for its text state; when it can't, its
                // state is refreshed on this side.
                ImeAdapter2 imeAdapter = (ImeAdapter2) this.target;
                if (imeAdapter.isValid()) {
                    // If the native call returns true, the rest is skipped.
                    if (J.N.Mt0kKnDI(imeAdapter.nativeAdapter, imeAdapter)) break;
                }
                imeAdapter.updateState();
            } break;
            case 22: {
                View view = (View) this.target;
                // INVISIBLE hides the view but keeps its space in the layout, unlike GONE.
                view.setVisibility(View.INVISIBLE);
            } break;
            case 23: {
                ((View) this.target).setPressed(false);
            } break;
            // Every kind not listed above, including 24 and higher, expects a target that is its
            // own action (the program creates none of these kinds).
            default: {
                ((Runnable) this.target).run();
            }
        }
    }

    /**
     * General constructor. The target must match the type that the chosen kind's branch casts it
     * to.
     */
    public DispatchRunnable(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always builds a kind-2 task on the given dispatcher, whatever n is.
     */
    public DispatchRunnable(FlexibleDispatcher item, final int n) {
        this.kind = 2;
        this.target = item;
    }
}
