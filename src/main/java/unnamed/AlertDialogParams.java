/*
 * Holds the settings gathered for building an alert dialog (title, custom view, icon, click
 * listener, list adapter and selection state), together with the themed context and a layout
 * inflater taken from that context.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertDialogParams {

	public final ContextThemeWrapper context;

	public final LayoutInflater inflater;

	public CharSequence title;

	public View customView;

	public Drawable icon;

	public DialogInterface.OnClickListener listener;

	public ListAdapter adapter;

	/**
	 * Starts at -1, which lies below any valid adapter position.
	 */
	public int selectedIndex = -1;

	public boolean checked;

	public Object checkedItem;

	public AlertDialogParams(ContextThemeWrapper context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

}
