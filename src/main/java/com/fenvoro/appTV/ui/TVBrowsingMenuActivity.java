/*
 * Shows the TV browsing menu over the current page. launch takes a snapshot of the browser state
 * (title, URL, whether forward navigation is possible, and where the page came from) and puts it
 * into Intent extras. It then starts this activity for a result with request code 12. The hosted
 * TVBrowsingMenuView reads those extras back and later reports the user's choice with setResult.
 * Both launch and onPause reset the active tab id to 0.
 */
package com.fenvoro.appTV.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvoro.lemonade.NavigationHistoryInfo;

import unnamed.ActivityTransitions;
import unnamed.BrowserHolder;
import unnamed.BrowserSession;

public class TVBrowsingMenuActivity extends TVSubActivity {
    /**
     * context must be an Activity, because it is cast to one and used to start the activity for a
     * result.
     */
    public static void launch(Context context, String fromPushedUrl, String fromBookmarkedUrl, boolean isScrollMode) {
        BrowserSession.setActiveTabId(0L);
        BrowserHolder.browser.getSession().clearPendingState();

        Activity activity = (Activity) context;
        
        Intent intent = new Intent(activity.getApplicationContext(), TVBrowsingMenuActivity.class);
        intent.putExtra("ExtraTitle", BrowserHolder.browser.getTitle());
        intent.putExtra("ExtraBackEnabled", true);
        
        NavigationHistoryInfo info = BrowserHolder.browser.getActiveTab().navigationInfo;
        int currentIndex = info.mCurrentIndex;
        // Next is enabled only when the index is valid and not the last entry: with 3 history
        // URLs, index 1 gives true, while index 2 or -1 gives false.
        intent.putExtra("ExtraNextEnabled", (currentIndex < (info.mUrl.length-1) && currentIndex >= 0));
        
        if (fromPushedUrl != null) {
            intent.putExtra("ExtraFromPushedUrl", fromPushedUrl);
        }
        
        if (fromBookmarkedUrl != null) {
            intent.putExtra("ExtraFromBookmarkedUrl", fromBookmarkedUrl);
        }
        
        intent.putExtra("IsScrollMode", isScrollMode);
        
        // The page URL travels as the Intent data; the view reads it back with getDataString.
        intent.setData(Uri.parse(BrowserHolder.browser.getUrl()));
        
        // Request code 12 identifies this menu's result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 12, ActivityTransitions.makeOptions(activity).toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(new TVBrowsingMenuView(this));
    }

    @Override
    public boolean onSearchRequested() {
        // Returns true without calling super, which consumes the search key so no system search UI
        // opens.
        return true;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        
        BrowserSession.setActiveTabId(0L);
    }
}
