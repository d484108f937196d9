/*
 * Builds a TV search screen whose rows are rebuilt from whichever list adapter fits the current
 * query: an empty-query adapter or a cursor-backed suggestion adapter. Text changes trim the query
 * into wy, swap the adapter through setAdapter and run its Filter. When filtering finishes, or the
 * adapter reports a data change through SuggestionObserver, rebuildSuggestions refills the
 * suggestion rows and pushes up to 20 completions to the input method. onActivityCreated must run
 * before any filtering, because it creates both adapters, reads the launch extras and wraps the
 * editor's and speech orb's focus listeners. Focus timestamps kept here let the hosting activity
 * tell whether the editor just lost focus.
 */
package com.fenvoro.appTV.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.widget.SearchBar;
import android.support.v17.leanback.widget.SearchEditText;
import android.support.v17.leanback.widget.SpeechOrbView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.fenvoro.appTV.model.UrlSuggestion;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.lang.ref.WeakReference;

import unnamed.EmptySuggestionAdapter;
import unnamed.Ld;
import unnamed.Logger;
import unnamed.Ob;
import unnamed.SearchSpeechCallback;
import unnamed.SuggestTypes;
import unnamed.SuggestionClickListener;
import unnamed.SuggestionPresenter;
import unnamed.oc;
import unnamed.od;
import unnamed.sd;
import unnamed.td;

/**
 * Search fragment that presents URL and search suggestions.
 */
public class TVSearchFragment extends Ld implements
        Ob.b, Filter.FilterListener {

    public static final String LOGTAG = TVSearchFragment.class.getCanonicalName();

    public oc suggestions;
    public SuggestTypes cursorAdapter;
    public EmptySuggestionAdapter emptyAdapter;
    public boolean fromUrlBar;
    /**
     * Wall-clock milliseconds of the editor's last focus loss, compared against a 500 ms window by
     * isSearchEditorJustLostFocus; 0 until the editor first loses focus.
     */
    public long lastLostFocusTime = 0;
    public long lastGetFocusTime = 0;
    /**
     * Created along with the fragment, so posted work runs on the thread that created the
     * fragment.
     */
    public Handler mHandler = new Handler();
    public SpeechOrbView speechOrbView;
    /**
     * The editor's and speech orb's original listeners, captured before they are replaced so the
     * wrappers can still call them.
     */
    public View.OnFocusChangeListener editorFocusListener;
    public View.OnFocusChangeListener speechOrbFocusListener;

    /**
     * The adapter rebuildSuggestions reads from, and the one mObserver is currently registered on.
     */
    public ListAdapter adapter;
    public SuggestionObserver mObserver;
    // For Filtering
    public Filter filter;

    /**
     * Listens for data changes on the current adapter and defers a row rebuild to the fragment's
     * handler. The fragment is held weakly, so the adapter keeping this observer does not keep the
     * fragment reachable; a cleared reference or null suggestions turns both callbacks into
     * no-ops.
     */
    public static class SuggestionObserver extends DataSetObserver {
        public final WeakReference<TVSearchFragment> fragmentRef;

        public SuggestionObserver(TVSearchFragment fragment) {
            this.fragmentRef = new WeakReference<TVSearchFragment>(fragment);
        }

        /**
         * One Runnable per observer, reused for every post.
         */
        public final Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                TVSearchFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.suggestions != null) {
                    fragment.rebuildSuggestions();
                }
            }
        };

        @Override
        public void onChanged() {
            TVSearchFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.suggestions != null) {
                fragment.mHandler.post(refreshRunnable);
            }
        }
    }

    /**
     * Moves the single observer from the old adapter to the new one and caches the new adapter's
     * Filter. A non-null adapter must implement Filterable or the cast throws; null clears both
     * adapter and filter.
     */
    public final void setAdapter(ListAdapter adapter) {
        if (mObserver == null) {
            mObserver = new SuggestionObserver(this);
        } else if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(mObserver);
        }

        this.adapter = adapter;
        if (this.adapter != null) {
            filter = ((Filterable) adapter).getFilter();
            adapter.registerDataSetObserver(mObserver);
        } else {
            filter = null;
        }
    }

    @Override
    public void onFilterComplete(int count) {
        rebuildSuggestions();
    }

    /**
     * Example: "  abc " becomes "abc" and selects cursorAdapter; "   " trims to "" and selects
     * emptyAdapter. The filter result arrives later in onFilterComplete, which rebuilds the rows.
     */
    public final void filterSuggestions(String query) {
        wy = query.trim();
        if (cursorAdapter != null) {
            // The query is copied into the cursor adapter before filtering so its results match
            // this text.
            cursorAdapter.query = wy;
        }

        if (wy.length() < 1) {
            setAdapter(emptyAdapter);
        } else {
            setAdapter(cursorAdapter);
        }

        if (filter != null) {
            filter.filter(wy, this);
        }

        // results will come asynchronously and update the view.
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        filterSuggestions(newQuery);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filterSuggestions(query);
        return true;
    }

    @Override
    public td kc() {
        return suggestions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wy starts empty so the length checks in onActivityCreated never see null when no default
        // URL is passed.
        wy = "";
        sd rowPresenter = new sd(2, false);
        rowPresenter.fv = false;
        suggestions = new oc(rowPresenter);
        a((Ob.b) this);
        setSpeechRecognitionCallback(new SearchSpeechCallback(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        ly = (SearchBar) getView().findViewById(R.id.lb_search_bar);

        vy = (SearchEditText) ly.findViewById(R.id.lb_search_text_editor);
        // Devices matching the model name "BRAVIA" get plain text input; all others get the URI
        // variation.
        if (LemonUtilities.matchesModel("BRAVIA")) {
            vy.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            vy.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_URI);
        }
        Intent intent = getActivity().getIntent();
        // A default URL from the launching activity is shown in the editor and becomes the initial
        // query, so the cursor adapter is chosen further down.
        if (intent.hasExtra("ExtraDefaultUrl")) {
            String defaultSearchString = intent.getStringExtra("ExtraDefaultUrl");

            vy.setText(defaultSearchString);
            wy = defaultSearchString;
        }
        if (intent.hasExtra("ExtraFromUrlBar")
                && intent.getBooleanExtra("ExtraFromUrlBar", false)) {
            fromUrlBar = true;
        } else {
            fromUrlBar = false;
        }

        // Dismiss keyboard when enter
        if (fromUrlBar) {
            // After a 1000 ms delay, key-downs of Enter, pad Enter or numpad Enter hide the soft
            // keyboard from the focused view's window; the listener returns false in every case,
            // so the key still goes on to normal handling.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    vy.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                                    && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent
                                            .KEYCODE_PAD_ENTER || keyCode == KeyEvent
                                            .KEYCODE_NUMPAD_ENTER)) {
                                View focusedView = getActivity().getCurrentFocus();
                                // With nothing focused there is no window token to hide the
                                // keyboard from.
                                if (focusedView == null) {
                                    return false;
                                }
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                                }
                            }

                            return false;
                        }
                    });
                }
            }, 1000);
        }

        editorFocusListener = vy.getOnFocusChangeListener();
        // Records the focus-gain or focus-loss time first, then lets the original listener run,
        // then refreshes the hint for the new focus state.
        vy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    lastGetFocusTime = System.currentTimeMillis();
                } else {
                    lastLostFocusTime = System.currentTimeMillis();
                }

                editorFocusListener.onFocusChange(view, hasFocus);
                updateSearchHint();
            }
        });

        speechOrbView = (SpeechOrbView) ly.findViewById(R.id.lb_search_bar_speech_orb);
        if (LemonUtilities.isVoiceInputHidden()) {
            // Alpha 0.0001 makes the orb practically invisible while it stays in the layout.
            speechOrbView.setAlpha(0.0001f);
        }
        speechOrbFocusListener = speechOrbView.getOnFocusChangeListener();
        // The wrapper only forwards to the original listener.
        speechOrbView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                speechOrbFocusListener.onFocusChange(v, hasFocus);
            }
        });

        updateSearchHint();

        // Both adapters must exist before setAdapter picks one and rebuildSuggestions reads it.
        cursorAdapter = new SuggestTypes(getActivity());
        if (wy.length() > 0) {
            cursorAdapter.query = wy;
        }

        emptyAdapter = new EmptySuggestionAdapter(getActivity(), vy);

        // Same choice as filterSuggestions: an empty query shows the empty-query adapter.
        if (wy.length() < 1) {
            setAdapter(emptyAdapter);
        } else {
            setAdapter(cursorAdapter);
        }

        rebuildSuggestions();

        a(new SuggestionClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.newMessage("onActivityResult requestCode=", requestCode, " resultCode=", resultCode, " data=")
                .append(data).toString();
        // 16 is the speech recognition request.
        if (requestCode == 16) {
            // Any result other than RESULT_OK, including a cancel, shows the try-again toast; only
            // an OK result passes its data on.
            if (resultCode != Activity.RESULT_OK) {
                Toast.makeText(getActivity(), R.string.tv_toast_try_again, Toast.LENGTH_SHORT).show();
            } else {
                a(data, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (cursorAdapter != null) {
            // Closes the cursor the suggestion adapter still holds so it is not left open after
            // the fragment is destroyed.
            Cursor cursor = cursorAdapter.Mr;
            if (cursor != null) {
                cursor.close();
            }
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the suggestion rows from scratch, then sends completions to the input method;
     * expects adapter to have been set. Row order: first, when the query is non-empty, a row
     * holding the typed query itself as a GOOGLE_SUGGESTION item, then one row per non-null
     * adapter item, each wrapped in its own single-item oc.
     */
    public final void rebuildSuggestions() {
        suggestions.clear();

        String currentSearchTitle = wy;
        if (currentSearchTitle.length() > 0) {
            oc calculationAdapter = new oc(new SuggestionPresenter());
            calculationAdapter.add(
                    new UrlSuggestion(0, currentSearchTitle, "", SuggestTypes.SuggestType.GOOGLE_SUGGESTION,
                            null));
            suggestions.add(new od(null, calculationAdapter));
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = null;
            // Cursor-backed items are read by moving the cursor to position i and mapping that
            // row; with no cursor the item stays null and no row is added.
            if (adapter == cursorAdapter) {
                Cursor cursor = cursorAdapter.Mr;
                if (cursor != null) {
                    cursor.moveToPosition(i);
                    item = cursorAdapter.cursorMapper.a(cursorAdapter.Mr);
                }
            } else {
                item = adapter.getItem(i);
            }

            if (item != null) {
                oc calculationAdapter = new oc(new SuggestionPresenter());
                calculationAdapter.add(item);
                suggestions.add(new od(null, calculationAdapter));
            }
        }

        // Direct Auto Complete
        if (adapter != null && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // At most 20 completions are offered, and only enabled positions count. Example:
                // 25 items with 3 of the first 20 disabled gives count 20 and visibleCount 17, and
                // the array is trimmed to 17 entries. Each completion keeps its adapter position
                // as id and its rank among enabled items as position.
                int count = Math.min(adapter.getCount(), 20);
                CompletionInfo[] completions = new CompletionInfo[count];
                int visibleCount = 0;
                for (int i = 0; i < count; i++) {
                    if (adapter.isEnabled(i)) {
                        adapter.getItem(i);
                        long id = i;
                        String label;
                        if (adapter == cursorAdapter) {
                            Cursor cursor = cursorAdapter.Mr;
                            if (cursor != null) {
                                cursor.moveToPosition(i);
                                label = cursorAdapter.convertToString(cursorAdapter.Mr);
                            } else {
                                label = null;
                            }
                        } else {
                            // Non-cursor items take their text from the adapter's Filter.
                            label = filter.convertResultToString(adapter.getItem(i)).toString();
                        }
                        completions[visibleCount] = new CompletionInfo(id, visibleCount,
                                label);
                        visibleCount++;
                    }
                }

                // Trimming ensures displayCompletions gets an array with no null slots.
                if (visibleCount != count) {
                    CompletionInfo[] tmp = new CompletionInfo[visibleCount];
                    System.arraycopy(completions, 0, tmp, 0, visibleCount);
                    completions = tmp;
                }

                imm.displayCompletions(vy, completions);
            }
        }
    }

    /**
     * Reads the launch intent on each call rather than the fromUrlBar field. From the URL bar, the
     * URL hint is set only while the editor is focused or voice input is hidden; otherwise the
     * default search-bar hint is set only when voice input is hidden. In the remaining cases the
     * current hint is left as it is.
     */
    public final void updateSearchHint() {
        if (getActivity() == null) {
            // Not attached to an activity; leave the hint unchanged.
            return;
        }
        Intent intent = getActivity().getIntent();
        boolean fromUrlBar = false;
        if (intent.hasExtra("ExtraFromUrlBar")
                && intent.getBooleanExtra("ExtraFromUrlBar", false)) {
            fromUrlBar = true;
        }
        boolean hasFocus = vy.isFocused();
        if (fromUrlBar) {
            if (hasFocus || LemonUtilities.isVoiceInputHidden()) {
                vy.setHint(R.string.tv_hint_search_or_enter_url);
            }
        } else {
            if (LemonUtilities.isVoiceInputHidden()) {
                vy.setHint(R.string.lb_search_bar_hint);
            }
        }
    }

    /**
     * Example: focus lost 300 ms ago gives true, 600 ms ago gives false. Before any focus loss
     * lastLostFocusTime is 0, so the delta is huge and the result is false.
     */
    public boolean isSearchEditorJustLostFocus() {
        final long JUST_LOST_FOCUS_THRESHOLD_MS = 500;
        long delta = System.currentTimeMillis() - lastLostFocusTime;
        return (delta < JUST_LOST_FOCUS_THRESHOLD_MS);
    }
}
