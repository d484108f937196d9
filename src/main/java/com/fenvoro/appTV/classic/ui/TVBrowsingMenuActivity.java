/*
 * Opens and hosts the browsing menu for the current tab. The static start packs the tab title,
 * back and next availability, an optional pushed or bookmarked URL, and the scroll mode into an
 * Intent whose data is the current URL. It then launches this activity for a result with request
 * code 12 and shared-element transition options. onCreate builds a TVBrowsingMenuView, which reads
 * those extras back from the activity's intent. Analytics are flushed when the menu opens and
 * again on pause, and the transport holder is disabled on resume.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.lemonade.NavigationHistoryInfo;

import unnamed.TransportHolder;
import unnamed.Analytics;
import unnamed.TabManager;
import unnamed.WrapperAdapter;

public class TVBrowsingMenuActivity extends TVSubActivity {
	public static void start(Context ctx, String fromPushedUrl, String fromBookmarkedUrl, boolean isScrollMode) {
		// With no open tabs, the menu is not opened at all.
		if (TabManager.instance.tabs.size() == 0) return;
		Analytics.flush();
		TabManager.instance.getWindow().refresh();
		Activity activity = (Activity) ctx;
		Intent intent = new Intent(activity.getApplicationContext(), TVBrowsingMenuActivity.class);
		Tab currentTab = TabManager.instance.getCurrentTab();
		intent.putExtra("ExtraTitle", currentTab != null ? currentTab.title : null);
		// Back is always offered as enabled, whatever the history holds.
		intent.putExtra("ExtraBackEnabled", true);
		NavigationHistoryInfo navigationHistory = TabManager.instance.getCurrentTab().navigationHistory;
		// Next is enabled only when the current index is a valid position before the last URL. For
		// example, index 1 of 3 URLs gives true, while index 2 of 3, or index -1, gives false.
		intent.putExtra("ExtraNextEnabled", navigationHistory.mCurrentIndex < navigationHistory.mUrl.length - 1 && navigationHistory.mCurrentIndex >= 0);
		if (fromPushedUrl != null)
			intent.putExtra("ExtraFromPushedUrl", fromPushedUrl);
		if (fromBookmarkedUrl != null)
			intent.putExtra("ExtraFromBookmarkedUrl", fromBookmarkedUrl);
		intent.putExtra("IsScrollMode", isScrollMode);
		intent.setData(Uri.parse(TabManager.instance.getCurrentUrl()));
		// The caller receives the menu's result under request code 12;
		// TVBrowsingMenuView.finishWithResult puts the chosen action under "ResultAction".
		activity.startActivityForResult(intent, 12, ((ActivityOptions) WrapperAdapter.createSharedElementOptions(activity).target).toBundle());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The one-argument constructor builds nothing, so the fields are reset and initViews is
		// called by hand before the view is shown.
		TVBrowsingMenuView activityAdapter = new TVBrowsingMenuView(this);
		activityAdapter.pendingView = null;
		activityAdapter.zoomAreaVisible = false;
		activityAdapter.scrollMode = false;
		activityAdapter.initViews();
		setContentView(activityAdapter);
	}

	@Override
	public final void onPause() {
		super.onPause();
		Analytics.flush();
	}

	@Override
	public final void onResume() {
		super.onResume();
		TransportHolder.instance.setEnabled(false);
	}

	@Override
	public final boolean onSearchRequested() {
		// Returns true without starting a search, so the system search request counts as handled
		// and no search UI appears.
		return true;
	}
}
