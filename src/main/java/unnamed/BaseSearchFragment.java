package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;
import androidx.leanback.widget.SpeechRecognitionCallback;

import com.fenvoro.puffinTV.R;

/**
 * Search screen base: a leanback search bar above a rows fragment of results. Every query change
 * and submit goes to the result provider, whose results adapter fills the rows. With a speech
 * recognition callback set, the speech orb asks that callback to recognise speech.
 */
public class BaseSearchFragment extends Fragment {
    public String searchQuery = "";
    public View rootView;
    /** The search bar as the subclass looks it up. */
    public SearchBar searchBar;
    /** The search bar this fragment created and listens to. */
    public SearchBar attachedSearchBar;
    public SearchEditText searchEditText;
    public SearchRowsFragment rowsFragment;
    public SuggestionSelectListener itemClickedListener;
    public SearchSupportFragment.SearchResultProvider resultProvider;
    public SpeechRecognitionCallback speechRecognitionCallback;
    public SpeechRecognizer speechRecognizer;
    public final Handler mainHandler = new Handler();

    /** Binds the provider's results adapter to the rows once the provider is set. */
    public final Runnable resultProviderRunnable = new Runnable() {
        @Override
        public void run() {
            bindResults();
        }
    };

    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    public void bindResults() {
        if (rowsFragment != null && resultProvider != null
                && rowsFragment.getAdapter() != resultProvider.getResultsAdapter()) {
            rowsFragment.setAdapter(resultProvider.getResultsAdapter());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lb_search_fragment, container, false);
        attachedSearchBar = (SearchBar) rootView.findViewById(R.id.lb_search_bar);
        attachedSearchBar.setSearchBarListener(new SearchBar.SearchBarListener() {
            @Override
            public void onSearchQueryChange(String query) {
                if (resultProvider != null) {
                    resultProvider.onQueryTextChange(query);
                }
            }

            @Override
            public void onSearchQuerySubmit(String query) {
                submitQuery(query);
            }

            @Override
            public void onKeyboardDismiss(String query) {
                focusOnResults();
            }
        });
        attachedSearchBar.setSpeechRecognitionCallback(speechRecognitionCallback);
        return rootView;
    }

    /**
     * The rows fragment is added here rather than with the views: the transaction runs after the
     * subclass's onActivityCreated, so the subclass can still give it its click listener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.lb_results_frame);
        if (existing instanceof SearchRowsFragment) {
            rowsFragment = (SearchRowsFragment) existing;
        } else {
            rowsFragment = new SearchRowsFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.lb_results_frame, rowsFragment).commit();
        }
        rowsFragment.itemClickedListener = itemClickedListener;
        rowsFragment.setExpand(true);
        bindResults();
    }

    @Override
    public void onPause() {
        if (speechRecognizer != null) {
            attachedSearchBar.setSpeechRecognizer(null);
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        super.onPause();
    }

    public void submitQuery(String query) {
        if (resultProvider != null) {
            resultProvider.onQueryTextSubmit(query);
        }
        focusOnResults();
    }

    /** Puts a recognised phrase into the search bar and submits it. */
    public void submitSpeechResult(String query) {
        if (attachedSearchBar != null) {
            attachedSearchBar.setSearchQuery(query);
        }
        submitQuery(query);
    }

    public void focusOnResults() {
        if (rowsFragment != null && rowsFragment.getView() != null && resultProvider != null
                && resultProvider.getResultsAdapter() != null && resultProvider.getResultsAdapter().size() > 0) {
            rowsFragment.setSelectedPosition(0);
            rowsFragment.getView().requestFocus();
        }
    }

    /** Starts voice input from the search bar's speech orb. */
    public void startRecognition() {
        if (attachedSearchBar != null) {
            attachedSearchBar.startRecognition();
        }
    }

    /** The intent that the speech recognition callback starts for request code 16. */
    public Intent getRecognizerIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        if (attachedSearchBar != null && attachedSearchBar.getHint() != null) {
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, attachedSearchBar.getHint());
        }
        return intent;
    }
}
