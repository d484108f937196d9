package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.fenvoro.appTV.utils.searchsuggestion.UrlSuggestion;
import com.fenvoro.puffinTV.R;

/**
 * Card of one search result: a focusable text card showing a URL suggestion's query (or its URL
 * when the query is empty), or a previous query string. Kind 1 is the only kind in use.
 */
public final class SuggestionCardPresenter extends Presenter {
    public final int kind;

    public SuggestionCardPresenter(int kind) {
        this.kind = kind;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        TextView card = new TextView(context);
        card.setFocusable(true);
        card.setFocusableInTouchMode(true);
        card.setSingleLine(true);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        card.setTextColor(context.getResources().getColorStateList(R.color.tv_suggestion_card_text));
        card.setBackgroundResource(R.drawable.tv_suggestion_card_bg);
        card.setPadding(24, 12, 24, 12);
        card.setMinWidth(480);
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        String text;
        if (item instanceof UrlSuggestion) {
            UrlSuggestion suggestion = (UrlSuggestion) item;
            text = suggestion.keyword != null && !suggestion.keyword.isEmpty() ? suggestion.keyword : suggestion.url;
        } else {
            text = String.valueOf(item);
        }
        ((TextView) viewHolder.view).setText(text);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((TextView) viewHolder.view).setText(null);
    }
}
