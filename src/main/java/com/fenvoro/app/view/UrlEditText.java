/*
 * URL entry field with a suggestion drop-down: create() picks a cursor-backed or default adapter
 * and installs watchers, and the key handlers turn Enter, D-pad center and Back into
 * UrlSubmitEvent posts on eventHub. Selection changes are posted as SelectionEvent. The filter
 * threshold is forced to zero so the list can show for empty text.
 */
package com.fenvoro.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import unnamed.DismissListener;
import unnamed.ItemClickListener;
import unnamed.SearchSuggestionAdapter;
import unnamed.SelectionEvent;
import unnamed.SubscriberRegistry;
import unnamed.UrlSubmitEvent;
import unnamed.UrlSuggestionCursorAdapter;
import unnamed.UrlTextWatcher;

public class UrlEditText extends AutoCompleteTextView {

	private static final String TAG =
			UrlEditText.class.getCanonicalName();
	public UrlSuggestionCursorAdapter cursorAdapter;
	public SearchSuggestionAdapter defaultAdapter;
	public View dropDownView;
	public boolean mDestroyed = false;
	public SubscriberRegistry eventHub = SubscriberRegistry.forSubscriber(LemonUtilities.context);

    public UrlEditText (Context context, AttributeSet attrs) {
        super(context, attrs);
        create();
	}
    
	/**
	 * setOnDismissListener exists only from API 17, hence the runtime SDK check guarding it.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void create() {
		
		setDropDownBackgroundDrawable(null);
		if (LemonUtilities.isSdkAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) 
			setOnDismissListener(new DismissListener(this));
		
		cursorAdapter = new UrlSuggestionCursorAdapter(getContext(), R.layout.tv_url_suggestion_item, null, false);
		dropDownView = null;
		defaultAdapter = new SearchSuggestionAdapter(getContext(), dropDownView);

		// Runs from the constructor, so any text here comes from XML attributes; empty text shows
		// defaultAdapter's rows, otherwise cursorAdapter's.
		if (getText().length() > 0) setAdapter(cursorAdapter);
		else             setAdapter(defaultAdapter);
	    
		showDropDown();
		addTextChangedListener(new UrlTextWatcher(this));
	    setOnItemClickListener(new ItemClickListener(this));
	}
	
	/**
	 * Together with getThreshold returning 0, this lets filtering and the drop-down run even with
	 * no text typed.
	 */
	@Override
    public boolean enoughToFilter() {		 
        return true;
    }

	@Override
    public int getThreshold() {
        return 0;
    }

	/**
	 * Intercepts Back before the input method sees it and posts an empty-URL submit; it acts on
	 * every Back event reaching here, key down and key up alike, while other keys return false and
	 * go on to the input method and normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {		         
	    int keyCode = event.getKeyCode();
	    
		if (keyCode != KeyEvent.KEYCODE_BACK ) return false;
		
		eventHub.post(new UrlSubmitEvent(""));
		return true;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		        
		if (keyCode != KeyEvent.KEYCODE_ENTER &&
			keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
			return super.onKeyUp(keyCode, event);
				
		String finalUrl = null;
		
		int listSelection = getListSelection();
	    
		// No highlighted row means the typed text is submitted. Otherwise the URL comes from the
		// adapter shown: a previous query, or the row of cursorAdapter's cursor (a null cursor
		// posts a null URL).
		if (listSelection < 0) 
    		finalUrl = getText().toString();
	    else {
			UrlSuggestionCursorAdapter adapter = cursorAdapter;
			if (getAdapter() == defaultAdapter) {
				finalUrl = (String) defaultAdapter.getItem(listSelection);
			} else if (adapter.cursor != null) {
				adapter.cursor.moveToPosition(listSelection);
				finalUrl = adapter.convertToString(adapter.cursor).toString();
			}				  
		}
		
		eventHub.post(new UrlSubmitEvent(finalUrl));
		return true; // ALERT: do no call super
	}
	
	@Override
	public void onSelectionChanged(int selStart, int selEnd) {
		// eventHub's initializer runs only after the superclass constructor returns, so any
		// selection change reported during construction finds it null and is dropped.
		if (eventHub != null) eventHub.post(new SelectionEvent(selStart, selEnd));
	}
}
