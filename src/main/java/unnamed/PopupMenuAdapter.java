/*
 * Feeds a popup menu list from parallel arrays indexed by position: labels gives the count and
 * text, checked and itemStates decide whether a row is enabled, and multiChoice picks a checkbox
 * or radio-button mark. The checked and itemStates arrays must be at least as long as labels.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenvoro.puffinTV.R;

public final class PopupMenuAdapter extends BaseAdapter {
    public final Context context;
    public final int[] itemStates;
    public final String[] labels;
    public final boolean[] checked;
    public final boolean multiChoice;
    public final LayoutInflater inflater;

    public PopupMenuAdapter(Context context, String[] labels, boolean[] checked,
                     int[] itemStates, boolean multiChoice) {
        this.labels = labels;
        this.checked = checked;
        this.itemStates = itemStates;
        this.inflater = LayoutInflater.from(context);
        this.multiChoice = multiChoice;
        this.context = context;
    }
    @Override
    public int getCount() {
        return this.labels.length;
    }

    @Override
    public boolean isEnabled(int position) {
        // A row is enabled only when checked is true and its state is not 2; for example, checked
        // true with state 2 gives a disabled row.
        return this.checked[position] && this.itemStates[position] != 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False, so the list asks isEnabled for each row.
        return false;
    }

    @Override
    public Object getItem(int id) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked rows use type 1 (CHOICE_MODE_SINGLE); others get -1, the same value as
        // Adapter.IGNORE_ITEM_VIEW_TYPE, so those views are not recycled.
        return this.checked[position] ? ListView.CHOICE_MODE_SINGLE : ListView.INVALID_POSITION;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.popup_menu_item, null);
        }

        CheckedTextView checkedTextView = (CheckedTextView) view;
        checkedTextView.setText(this.labels[position]);
        // Rows in state 2 are not passed to setEnabled here.
        if (this.itemStates[position] != 2) {
            checkedTextView.setEnabled(this.isEnabled(position));
        }

        if (this.isEnabled(position)) {
            Drawable marker;
            // Each enabled row gets its check mark drawable from a newly created CheckBox or
            // RadioButton.
            if (this.multiChoice) {
                marker = (new CheckBox(this.context)).getButtonDrawable();
            } else {
                marker = (new RadioButton(this.context)).getButtonDrawable();
            }
            checkedTextView.setCheckMarkDrawable(marker);
        }

        return view;
    }
}
