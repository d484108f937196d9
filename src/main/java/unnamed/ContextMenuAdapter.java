/*
 * Adapts a list of menu entries for a list view, where an entry with id -1 is drawn as a
 * horizontal divider and every other entry as a text row. Text rows show the entry title and
 * enabled flag. A row is clickable only if its entry is enabled and not locked. Observer
 * registration is ignored, so changes to items are not announced through data set observers.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvoro.puffinTV.R;

import java.util.ArrayList;

public final class ContextMenuAdapter implements ListAdapter {

    public Context context;

    /**
     * Every method casts elements to MenuItemEntry, so every element must be one.
     */
    public ArrayList items;

    @Override // android.widget.ListAdapter
    public final boolean areAllItemsEnabled() {
        // Returning false makes the list view consult isEnabled for each position.
        return false;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return ((MenuItemEntry) this.items.get(position)).id;
    }

    @Override // android.widget.Adapter
    public final int getItemViewType(int position) {
        // An id of -1 marks a divider.
        return ((MenuItemEntry) this.items.get(position)).id == -1 ? 1 : 0;
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // The type picks the layout, 0 for a menu item row and 1 for a divider; a recycled view is
        // reused as it is, relying on the list view to pass back only views of the same type.
        int itemViewType = getItemViewType(position);
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(itemViewType == 0 ? R.layout.context_menu_item : R.layout.divider_horizontal, (ViewGroup) null);
        }
        if (itemViewType == 0) {
            MenuItemEntry entry = (MenuItemEntry) this.items.get(position);
            // The root of the item layout must be a TextView for this cast to hold.
            TextView textView = (TextView) view;
            textView.setText(entry.title);
            textView.setEnabled(entry.enabled);
        }
        return view;
    }

    @Override // android.widget.Adapter
    public final int getViewTypeCount() {
        return 2;
    }

    @Override // android.widget.Adapter
    public final boolean hasStableIds() {
        return false;
    }

    @Override // android.widget.Adapter
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override // android.widget.ListAdapter
    public final boolean isEnabled(int position) {
        MenuItemEntry entry = (MenuItemEntry) this.items.get(position);
        return entry.enabled && !entry.locked;
    }

    @Override // android.widget.Adapter
    public final void registerDataSetObserver(DataSetObserver dataSetObserver) {
    }

    @Override // android.widget.Adapter
    public final void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
    }
}
