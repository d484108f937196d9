/*
 * A Leanback search screen that turns typed or spoken queries into rows of suggestion cards. Each
 * query change trims the text and picks an adapter: the URL-suggestion cursor adapter for a
 * non-empty query, the search-suggestion adapter for an empty one. It then runs that adapter's
 * filter, and when filtering finishes updateSuggestions rebuilds the result rows and offers
 * completions to the input method. setAdapter moves a single data-set observer between the two
 * adapters. onCreate must run before onActivityCreated, which reads the query it initializes,
 * builds both adapters and wraps the focus listeners of the search editor and the speech orb.
 */
package com.fenvoro.appTV.classic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.SpeechOrbView;

import com.fenvoro.appTV.utils.searchsuggestion.UrlSuggestion;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.UrlSuggestionCursorAdapter;
import unnamed.DispatchWorker;
import unnamed.SearchRowsFragment;
import unnamed.ByteStreamAdapter;
import unnamed.WrapperAdapter;
import unnamed.UiTaskRunner;
import unnamed.BaseSearchFragment;
import unnamed.IndexedFocusListener;
import unnamed.SuggestionCardPresenter;
import unnamed.SpeechOrbFocusListener;
import unnamed.SuggestionDataSetObserver;
import unnamed.SearchSuggestionAdapter;
import unnamed.TransportHolder;
import unnamed.SuggestType;

public class TVSearchFragment extends BaseSearchFragment implements Filter.FilterListener, SearchSupportFragment.SearchResultProvider {
    public static final int DEFAULT_CODE = 0;
    public UrlSuggestionCursorAdapter urlSuggestionAdapter;
    public ListAdapter currentAdapter;
    public Filter currentFilter;
    public SuggestionDataSetObserver dataSetObserver;
    public ArrayObjectAdapter rowsAdapter;
    public SpeechOrbView speechOrb;
    public SearchSuggestionAdapter searchAdapter;
    /**
     * Holds the editor's focus listener as it was before onActivityCreated installed its own.
     */
    public View.OnFocusChangeListener originalSearchFocusListener;
    public View.OnFocusChangeListener originalSpeechOrbFocusListener;
    public final Handler handler = new Handler();
    public boolean fromUrlBar = false;
    /**
     * Wall-clock millisecond timestamps that stay 0 until first set; lastLostFocusTime drives
     * isSearchEditorJustLostFocus.
     */
    public long lastGetFocusTime = 0;
    public long lastLostFocusTime = 0;

    @Override
    public final void onStop() {
        super.onStop();
        // Turns off the shared TransportHolder instance each time the fragment stops.
        TransportHolder.instance.setEnabled(false);
    }

    public final void setSearchQuery(String str) {
        // Trimming means a query of only spaces counts as empty and switches back to the search
        // adapter; a null argument would throw here.
        this.searchQuery = str.trim();
        if (this.urlSuggestionAdapter != null) {
            // The cursor adapter's query is kept in step even while it is not the active adapter.
            this.urlSuggestionAdapter.query = this.searchQuery;
        }

        if (this.searchQuery.length() < 1)
            setAdapter(this.searchAdapter);
        else
            setAdapter(this.urlSuggestionAdapter);
        // Filtering reports back through onFilterComplete, which is what actually rebuilds the
        // rows.
        if (this.currentFilter != null) {
            this.currentFilter.filter(this.searchQuery, this);
        }
    }

    public final void setAdapter(ListAdapter listAdapter) {
        // The observer is created on the first call; on later calls it is detached from the old
        // adapter first, so only the current adapter can trigger updates.
        if (this.dataSetObserver == null) {
            this.dataSetObserver = new SuggestionDataSetObserver(this);
        } else if (this.currentAdapter != null) {
            this.currentAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        this.currentAdapter = listAdapter;
        if (this.currentAdapter != null) {
            // The adapter must also implement Filterable, or this cast throws.
            this.currentFilter = ((Filterable) this.currentAdapter).getFilter();
            this.currentAdapter.registerDataSetObserver(this.dataSetObserver);
        } else {
            this.currentFilter = null;
        }
    }

    public final void updateSuggestions() {
        // Rows are cleared first so they always mirror exactly the current query and adapter.
        this.rowsAdapter.clear();
        this.currentAdapter.getCount();

        // A non-empty query always yields a first row that echoes the query itself as a
        // search-suggestion card, ahead of the adapter's items.
        if (this.searchQuery.length() > 0) {
            ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(new SuggestionCardPresenter(1));
            arrayObjectAdapter.add(new UrlSuggestion(0L, this.searchQuery, "", SuggestType.GOOGLE_SUGGESTION));
            ListRow listRow = new ListRow(null, arrayObjectAdapter);
            this.rowsAdapter.add(listRow);
        }

        // Each adapter item becomes its own single-card row.
        for (int i = 0; i < this.currentAdapter.getCount(); i++) {
            Object item;
            // Cursor items are built by moving the cursor to the position and converting that row;
            // with no cursor every item is null and no row is added.
            if (this.currentAdapter != this.urlSuggestionAdapter) {
                item = this.currentAdapter.getItem(i);
            } else if (this.urlSuggestionAdapter.cursor != null) {
                this.urlSuggestionAdapter.cursor.moveToPosition(i);
                item = this.urlSuggestionAdapter.converter.buildSuggestion(this.urlSuggestionAdapter.cursor);
            } else {
                item = null;
            }

            if (item != null) {
                item.toString();
            }
            if (item != null) {
                ArrayObjectAdapter arrayObjectAdapter2 = new ArrayObjectAdapter(new SuggestionCardPresenter(1));
                arrayObjectAdapter2.add(item);
                ListRow listRow2 = new ListRow(null, arrayObjectAdapter2);
                this.rowsAdapter.add(listRow2);
            }
        }

        // Offer the first suggestions to the input method as completions
        if (this.currentAdapter == null || getHostActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // At most 20 completions are offered, taken from the first positions of the adapter.
            int min = Math.min(this.currentAdapter.getCount(), 20);
            CompletionInfo[] completionInfoArr = new CompletionInfo[min];
            int i2 = 0;
            for (int i3 = 0; i3 < min; i3++) {
                // Disabled positions are skipped, so the id keeps the adapter position while the
                // index stays compact: with 5 positions and position 2 disabled, ids 0, 1, 3, 4
                // get indexes 0 to 3.
                if (this.currentAdapter.isEnabled(i3)) {
                    this.currentAdapter.getItem(i3);
                    String charSequence;
                    if (this.currentAdapter == this.urlSuggestionAdapter) {
                        if (this.urlSuggestionAdapter.cursor != null) {
                            this.urlSuggestionAdapter.cursor.moveToPosition(i3);
                            // Column 2 is used when it is non-empty, otherwise column 1.
                            if (!this.urlSuggestionAdapter.cursor.getString(2).isEmpty()) {
                                charSequence = this.urlSuggestionAdapter.cursor.getString(2);
                            } else {
                                charSequence = this.urlSuggestionAdapter.cursor.getString(1);
                            }
                        } else {
                            charSequence = null;
                        }
                    } else {
                        charSequence = currentFilter.convertResultToString(currentAdapter.getItem(i3)).toString();
                    }
                    completionInfoArr[i2] = new CompletionInfo(i3, i2, charSequence);
                    i2++;
                }
            }
            // When some positions were skipped the array is cut to the filled length so no null
            // entries reach the input method.
            if (i2 != min) {
                CompletionInfo[] completionInfoArr2 = new CompletionInfo[i2];
                System.arraycopy(completionInfoArr, 0, completionInfoArr2, 0, i2);
                completionInfoArr = completionInfoArr2;
            }
            inputMethodManager.displayCompletions(this.searchEditText, completionInfoArr);
        }
    }

    /**
     * Changes the hint only in the cases below; in every other case the editor's current hint is
     * left as it is.
     */
    public final void updateSearchHint() {
        if(getHostActivity() == null)
            return;
            
        Intent it_PutIn = getHostActivity().getIntent();
        boolean fromUrlBar = it_PutIn.hasExtra("ExtraFromUrlBar") && it_PutIn.getBooleanExtra("ExtraFromUrlBar", false);
        boolean IsFocus = searchEditText.isFocused();
        /* The hint differs when the search was opened from the URL bar */
        if (fromUrlBar == true) {
            // Opened from the URL bar, the search-or-URL hint is applied when the editor has focus
            // or when LemonUtilities.isFireOs(false) is true.
            if (IsFocus || LemonUtilities.isFireOs(false)) {
                searchEditText.setHint(R.string.tv_hint_search_or_enter_url);
            }
        } else if (LemonUtilities.isFireOs(false)) {
                searchEditText.setHint(R.string.lb_search_bar_hint);
        }
    }

    @Override
    public final ObjectAdapter getResultsAdapter() {
        return this.rowsAdapter;
    }

    @Override
    public final boolean onQueryTextChange(String newQuery) {
        setSearchQuery(newQuery);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        setSearchQuery(query);
        return true;
    }

    /**
     * True for 500 ms after the search editor last lost focus (never before the first loss).
     */
    public final boolean isSearchEditorJustLostFocus() {
        return System.currentTimeMillis() - this.lastLostFocusTime < 500;
    }

    @Override
    public final void onFilterComplete(int i) {
        // The filtered count is ignored; rows are rebuilt straight from the adapter.
        updateSuggestions();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.searchBar = (SearchBar) this.rootView.findViewById(R.id.lb_search_bar);
        this.searchEditText = (SearchEditText) this.searchBar.findViewById(R.id.lb_search_text_editor);

        /* BRAVIA models get a plain text input type */
        boolean inputTypeCheck = LemonUtilities.isSonyDevice() && Build.MODEL.contains("BRAVIA");
        if (inputTypeCheck)
             this.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        else
            this.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);

        Intent intent = getHostActivity().getIntent();

        // Show the default url in the search edit text if an extra is provided.
        if (intent.hasExtra("ExtraDefaultUrl")) {
            String s = intent.getStringExtra("ExtraDefaultUrl");
            // The default URL is stored untrimmed here, unlike in setSearchQuery.
            searchEditText.setText(s);
            searchQuery = s;
        }
        fromUrlBar = intent.hasExtra("ExtraFromUrlBar") && intent.getBooleanExtra("ExtraFromUrlBar", false);

        if (fromUrlBar) {
            // Posted with a one-second delay and only when the screen was opened from the URL bar.
            handler.postDelayed(new UiTaskRunner(this, 14), 1000L);
        }

        // Each original listener is captured before it is replaced so it remains reachable
        // afterwards.
        this.originalSearchFocusListener = this.searchEditText.getOnFocusChangeListener();
        this.searchEditText.setOnFocusChangeListener(new IndexedFocusListener(this, 1));

        this.speechOrb = (SpeechOrbView) this.searchBar.findViewById(R.id.lb_search_bar_speech_orb);

        if (LemonUtilities.isFireOs(false)) {
            // The orb is made almost fully transparent rather than hidden or removed.
            this.speechOrb.setAlpha(0.0001f);
        }
        this.originalSpeechOrbFocusListener = this.speechOrb.getOnFocusChangeListener();
        this.speechOrb.setOnFocusChangeListener(new SpeechOrbFocusListener(this));

        updateSearchHint();

        // The cursor adapter starts with no cursor, a maximum of 10 and an empty query, and takes
        // the default URL as its query when one was supplied.
        this.urlSuggestionAdapter = new UrlSuggestionCursorAdapter(this.getHostActivity(), R.layout.tv_url_suggestion_item, null, false);
        this.urlSuggestionAdapter.cursor = null;
        this.urlSuggestionAdapter.maxCount = 10;
        this.urlSuggestionAdapter.query = "";
        this.urlSuggestionAdapter.converter = new WrapperAdapter();
        if (this.searchQuery.length() > 0) {
            this.urlSuggestionAdapter.query = this.searchQuery;
        }

        this.searchAdapter = new SearchSuggestionAdapter(this.getHostActivity(), this.searchEditText);

        // Same choice as setSearchQuery: the search adapter for an empty query, the URL adapter
        // otherwise.
        if (this.searchQuery.length() < 1) {
            setAdapter(this.searchAdapter);
        } else {
            setAdapter(this.urlSuggestionAdapter);
        }

        // Builds the initial rows directly; no filter has run at this point.
        updateSuggestions();

        final ByteStreamAdapter onItemViewClickedListener = new ByteStreamAdapter(this, 24);

        // The listener must reach the rows fragment before it creates its views; if they already
        // exist the listener is still assigned but an exception is thrown.
        if (onItemViewClickedListener != itemClickedListener) {
            itemClickedListener = onItemViewClickedListener;
            final SearchRowsFragment rowsFragment = this.rowsFragment;
            if (rowsFragment != null) {
                rowsFragment.itemClickedListener = onItemViewClickedListener;
                if (rowsFragment.viewsCreated) {
                    throw new IllegalStateException("Item clicked listener must be set before views are created");
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        Objects.toString(intent);
        // Request code 16 handles speech results; any result code other than -1 (RESULT_OK) shows
        // a try-again toast.
        if (i == 16) {
            if (i2 != -1) {
                Toast.makeText(this.getHostActivity(), R.string.tv_toast_try_again, Toast.LENGTH_SHORT).show();
                return;
            }

            ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
            // Only the first recognized string is submitted, and an empty or missing list does
            // nothing.
            if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                String str = stringArrayListExtra.get(0);
                this.submitSpeechResult(str);
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before onActivityCreated reads the query's length.
        this.searchQuery = "";

        ListRowPresenter rowPresenter = new ListRowPresenter(2);
        rowPresenter.setShadowEnabled(false);

        this.rowsAdapter = new ArrayObjectAdapter(rowPresenter);

        // Registers this fragment as its own result provider and reposts the provider runnable so
        // the results adapter is picked up.
        if (this.resultProvider != this) {
            this.resultProvider = this;
            this.mainHandler.removeCallbacks(this.resultProviderRunnable);
            this.mainHandler.post(this.resultProviderRunnable);
        }

        // Installs a custom speech callback on the search bar and destroys any existing speech
        // recognizer.
        final DispatchWorker cy = new DispatchWorker(this, 12);
        this.speechRecognitionCallback = cy;
        if (this.attachedSearchBar != null) {
            this.attachedSearchBar.setSpeechRecognitionCallback(cy);
        }
        if (this.speechRecognizer != null) {
            this.attachedSearchBar.setSpeechRecognizer(null);
            this.speechRecognizer.destroy();
            this.speechRecognizer = null;
        }
    }

    @Override
    public final void onDestroy() {
        // The suggestion cursor is closed before the superclass tears the fragment down.
        if (this.urlSuggestionAdapter != null && this.urlSuggestionAdapter.cursor != null) {
            this.urlSuggestionAdapter.cursor.close();
        }
        super.onDestroy();
    }
}
