/*
 * Builds and runs the browsing menu: it inflates the menu layout and wires every button to a
 * shared key listener, a shared focus listener and a click handler of its own. It fills the labels
 * and button states from the hosting activity's intent extras. It checks the temporary bookmark
 * list in the default SharedPreferences to show remove instead of add. It also decides whether
 * delete-from-push-list appears, shows the current page zoom, and lists the open tabs in a
 * leanback row. The context must be an Activity, because initViews casts it. Actions leave through
 * finishWithResult, which returns the action id to the caller as an OK result.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;

import com.fenvoro.appTV.classic.ClassicTVActivity;
import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import unnamed.ActionHandler;
import unnamed.BackLongClickListener;
import unnamed.BrowsingMenuClickListener;
import unnamed.ButtonClickListener;
import unnamed.FocusChangeListener;
import unnamed.ItemPresenter;
import unnamed.KeyEventListener;
import unnamed.LongClickListener;
import unnamed.NextLongClickListener;
import unnamed.PanelClickListener;
import unnamed.SearchClickListener;
import unnamed.TabManager;
import unnamed.WrapperAdapter;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;

public class TVBrowsingMenuView extends LinearLayout {
	public static final int NONE = 0;

	public View rootView;
	public View tabsFragmentContainer;
	public RowsFragment tabsFragment;
	/**
	 * Holds one item per open tab's page. It stays null until the first updateTabs call, which
	 * creates it and attaches it to tabsFragment.
	 */
	public ArrayObjectAdapter rowsAdapter;
	public TextView pageTitleView;
	public TextView pageUrlView;
	public ImageButton homeButton;
	public ImageButton backButton;
	public ImageButton nextButton;
	public ImageButton reloadButton;
	public ImageButton searchButton;
	public View addBookmarkButton;
	public View deleteFromPushListButton;
	public View fullscreenButton;
	public View mouseModeButton;
	public View zoomButton;
	public View mediaControllerButton;
	public View openKeyboardButton;
	public View zoomOutButton;
	public View zoomInButton;
	public TextView zoomText;
	public TextView versionText;
	public View backgroundView;
	public View zoomArea;
	/**
	 * Mirrors the zoom area's visibility as last set by setZoomAreaVisible.
	 */
	public boolean zoomAreaVisible;
	public boolean scrollMode;
	public View pendingView;

	/**
	 * These constructors are the ones layout inflation uses. Each resets the state and builds the
	 * whole menu at once, unlike the one-argument constructor.
	 */
	public TVBrowsingMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		pendingView = null;
		zoomAreaVisible = false;
		scrollMode = false;
		initViews();
	}

	public TVBrowsingMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pendingView = null;
		zoomAreaVisible = false;
		scrollMode = false;
		initViews();
	}

	/**
	 * Keeps the flag, the zoom area and the background tint in step: transparent gray while the
	 * zoom controls show, and the normal menu background otherwise.
	 */
	public final void setZoomAreaVisible(boolean visible) {
		zoomAreaVisible = visible;
		if (visible) {
			zoomArea.setVisibility(View.VISIBLE);
			backgroundView.setBackgroundColor(getResources().getColor(R.color.transparent_gray));
		} else {
			zoomArea.setVisibility(View.GONE);
			backgroundView.setBackgroundColor(getResources().getColor(R.color.browsing_menu_background));
		}
	}

	public final void initViews() {
		// The layout is inflated without a parent and then added with match_parent (-1) for both
		// width and height, so it fills this LinearLayout.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.tv_browsing_menu, null);
		addView(rootView, new LayoutParams(-1, -1));
		tabsFragmentContainer = rootView.findViewById(R.id.browsing_menu_tabs_fragment_container);
		// The tabs fragment is looked up through the hosting activity's fragment manager, not
		// through rootView. updateTabs relies on it being non-null.
		tabsFragment = (RowsFragment) ((Activity) getContext()).getFragmentManager().findFragmentById(R.id.browsing_menu_tabs_fragment);
		pageTitleView = (TextView) rootView.findViewById(R.id.browsing_menu_page_title);
		pageUrlView = (TextView) rootView.findViewById(R.id.browsing_menu_page_url);
		homeButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_home);
		backButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_back);
		nextButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_next);
		reloadButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_reload);
		searchButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_search);
		// On devices where isTVAis is true, the red, green and blue channels are scaled by 0 and
		// alpha is kept, which turns the five navigation icons solid black. For example, a pixel
		// (200,120,40,255) becomes (0,0,0,255).
		if (LemonUtilities.isTVAis()) {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setScale(0.0f, 0.0f, 0.0f, 1.0f);
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			homeButton.setColorFilter(filter);
			backButton.setColorFilter(filter);
			nextButton.setColorFilter(filter);
			reloadButton.setColorFilter(filter);
			searchButton.setColorFilter(filter);
		}
		addBookmarkButton = rootView.findViewById(R.id.browsing_menu_btn_addbookmark);
		deleteFromPushListButton = rootView.findViewById(R.id.browsing_menu_btn_delete_from_push_list);
		fullscreenButton = rootView.findViewById(R.id.browsing_menu_btn_fullscreen);
		mouseModeButton = rootView.findViewById(R.id.browsing_menu_btn_mouse_mode);
		zoomButton = rootView.findViewById(R.id.browsing_menu_btn_zoom);
		openKeyboardButton = rootView.findViewById(R.id.browsing_menu_btn_open_keyboard);
		mediaControllerButton = rootView.findViewById(R.id.browsing_menu_btn_media_controller);
		zoomOutButton = rootView.findViewById(R.id.browsing_menu_btn_zoom_out);
		zoomInButton = rootView.findViewById(R.id.browsing_menu_btn_zoom_in);
		zoomText = (TextView) rootView.findViewById(R.id.zoom_text);
		versionText = (TextView) rootView.findViewById(R.id.version_text);
		backgroundView = rootView.findViewById(R.id.browsing_menu_bg);
		zoomArea = rootView.findViewById(R.id.browsing_menu_zoom_area);
		// The same devices also lose the media controller section entirely.
		if (LemonUtilities.isTVAis()) {
			rootView.findViewById(R.id.browsing_menu_media_controller).setVisibility(View.GONE);
		}
		// All buttons share these two listener instances. Click and long-click listeners are
		// separate objects, told apart by the integer passed with this view.
		FocusChangeListener focusChangeListener = new FocusChangeListener(this);
		KeyEventListener keyEventListener = new KeyEventListener(this);
		rootView.setOnKeyListener(keyEventListener);
		// The URL line only reacts to keys, focus and clicks when the layout makes it a Button;
		// otherwise it stays plain text.
		if (pageUrlView instanceof Button) {
			pageUrlView.setOnKeyListener(keyEventListener);
			pageUrlView.setOnFocusChangeListener(focusChangeListener);
			pageUrlView.setOnClickListener(new BrowsingMenuClickListener(this, 1));
		}
		homeButton.setOnKeyListener(keyEventListener);
		homeButton.setOnFocusChangeListener(focusChangeListener);
		homeButton.setOnClickListener(new ButtonClickListener(this, 3));
		homeButton.setLongClickable(true);
		homeButton.setOnLongClickListener(new LongClickListener(this, 2));
		backButton.setOnKeyListener(keyEventListener);
		backButton.setOnFocusChangeListener(focusChangeListener);
		backButton.setOnClickListener(new ButtonClickListener(this, 4));
		backButton.setLongClickable(true);
		// Back and next each have their own long-click listener class. Home, mouse mode and open
		// keyboard share LongClickListener with the integers 2, 0 and 1.
		backButton.setOnLongClickListener(new BackLongClickListener(this));
		nextButton.setOnKeyListener(keyEventListener);
		nextButton.setOnFocusChangeListener(focusChangeListener);
		nextButton.setOnClickListener(new BrowsingMenuClickListener(this, 2));
		nextButton.setLongClickable(true);
		nextButton.setOnLongClickListener(new NextLongClickListener(this));
		reloadButton.setOnKeyListener(keyEventListener);
		reloadButton.setOnFocusChangeListener(focusChangeListener);
		reloadButton.setOnClickListener(new ButtonClickListener(this, 0));
		searchButton.setOnKeyListener(keyEventListener);
		searchButton.setOnFocusChangeListener(focusChangeListener);
		searchButton.setOnClickListener(new SearchClickListener(this, 6));
		addBookmarkButton.setOnKeyListener(keyEventListener);
		addBookmarkButton.setOnFocusChangeListener(focusChangeListener);
		addBookmarkButton.setOnClickListener(new ButtonClickListener(this, 5));
		deleteFromPushListButton.setOnKeyListener(keyEventListener);
		deleteFromPushListButton.setOnFocusChangeListener(focusChangeListener);
		deleteFromPushListButton.setOnClickListener(new PanelClickListener(this, 0));
		fullscreenButton.setOnKeyListener(keyEventListener);
		fullscreenButton.setOnFocusChangeListener(focusChangeListener);
		fullscreenButton.setOnClickListener(new BrowsingMenuClickListener(this, 0));
		mouseModeButton.setOnKeyListener(keyEventListener);
		mouseModeButton.setOnFocusChangeListener(focusChangeListener);
		mouseModeButton.setOnClickListener(new ButtonClickListener(this, 1));
		mouseModeButton.setLongClickable(true);
		mouseModeButton.setOnLongClickListener(new LongClickListener(this, 0));
		zoomButton.setOnKeyListener(keyEventListener);
		zoomButton.setOnFocusChangeListener(focusChangeListener);
		// The zoom toggle and the zoom-in button use the same listener class and differ only in
		// the integer, 1 here and 0 for zoom in.
		zoomButton.setOnClickListener(new ZoomInClickListener(this, 1));
		mediaControllerButton.setOnKeyListener(keyEventListener);
		mediaControllerButton.setOnFocusChangeListener(focusChangeListener);
		mediaControllerButton.setOnClickListener(new PanelClickListener(this, 1));
		openKeyboardButton.setOnKeyListener(keyEventListener);
		openKeyboardButton.setOnFocusChangeListener(focusChangeListener);
		openKeyboardButton.setOnClickListener(new ButtonClickListener(this, 2));
		openKeyboardButton.setLongClickable(true);
		openKeyboardButton.setOnLongClickListener(new LongClickListener(this, 1));
		zoomOutButton.setOnKeyListener(keyEventListener);
		zoomOutButton.setOnFocusChangeListener(focusChangeListener);
		zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
		zoomInButton.setOnKeyListener(keyEventListener);
		zoomInButton.setOnFocusChangeListener(focusChangeListener);
		zoomInButton.setOnClickListener(new ZoomInClickListener(this, 0));
		Intent intent = ((Activity) getContext()).getIntent();
		intent.getStringExtra("ExtraTitle");
		intent.getDataString();
		pageTitleView.setText(intent.getStringExtra("ExtraTitle"));
		pageUrlView.setText(intent.getDataString());
		// When both the title and the URL read about:blank, the title shows the connecting string
		// instead.
		if (pageTitleView.getText().equals("about:blank") && pageUrlView.getText().equals("about:blank")) {
			pageTitleView.setText(R.string.connection_connecting);
		}
		try {
			PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			String versionName = "Puffin TV";
			try {
				// If the app label resource cannot be read, the fixed name set just above is kept.
				versionName = getContext().getString(getContext().getApplicationInfo().labelRes);
			} catch (Exception ex) {
			}
			// For example, label "Browser" with versionName "7.2" gives "Browser 7.2". This
			// becomes "Browser 7.2(P)" when a shared client exists and its proxy is off.
			String appName = versionName + " " + packageInfo.versionName;
			if (BrowserClient.sInstance != null && !BrowserClient.sInstance.proxyEnabled) {
				appName = appName + "(P)";
			}
			versionText.setText(appName);
			// Back and next are set inside the try, so a failed package lookup leaves them at
			// their layout defaults. A missing extra counts as enabled.
			backButton.setEnabled(intent.getBooleanExtra("ExtraBackEnabled", true));
			nextButton.setEnabled(intent.getBooleanExtra("ExtraNextEnabled", true));
		} catch (PackageManager.NameNotFoundException ex2) {
			versionText.setText("");
		}
		// The bookmark check uses the bookmarked URL when one was passed, and otherwise the page
		// URL.
		String fromUrl = intent.getDataString();
		if (intent.getStringExtra("ExtraFromBookmarkedUrl") != null) {
			fromUrl = intent.getStringExtra("ExtraFromBookmarkedUrl");
		}
		boolean found = false;
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences((Activity) getContext());
		// Temporary bookmarks are stored as a count plus URL keys numbered 1 to count. Empty
		// entries are skipped, and the scan stops at the first exact string match.
		int count = sharedPreferences.getInt("PuffinTV_TmpBookmark_Count", 0);
		for (int i = 1; i <= count; i++) {
			String bmUrl = sharedPreferences.getString("PuffinTV_TmpBookmark_Url_" + i, "");
			if (!bmUrl.isEmpty() && bmUrl.compareTo(fromUrl) == 0) {
				found = true;
				break;
			}
		}
		// When a match is found, the add button becomes a remove button, with a new icon and a new
		// label.
		if (found) {
			((ImageButton) addBookmarkButton).setImageResource(R.drawable.tv_btn_removebookmark);
			((TextView) rootView.findViewById(R.id.browsing_menu_btn_addbookmark_label)).setText(R.string.tv_browsing_menu_button_title_remove_bookmark);
		}
		boolean isScrollMode = intent.getBooleanExtra("IsScrollMode", false);
		TextView mouseModeText = (TextView) rootView.findViewById(R.id.browsing_menu_btn_mouse_mode_label);
		// The button offers the opposite mode: in scroll mode it shows the mouse icon and label,
		// otherwise the scrolling icon and label.
		if (isScrollMode) {
			((ImageButton) mouseModeButton).setImageResource(R.drawable.tv_btn_mouse);
			mouseModeText.setText(R.string.tv_browsing_menu_button_title_mouse_mode);
		} else {
			((ImageButton) mouseModeButton).setImageResource(R.drawable.tv_btn_scrolling);
			mouseModeText.setText(R.string.tv_browsing_menu_button_title_scrolling_mode);
		}
		LinearLayout deleteFromPushListContainer = (LinearLayout) rootView.findViewById(R.id.browsing_menu_btn_container_delete_from_push_list);
		String fromPushedUrl = intent.getStringExtra("ExtraFromPushedUrl");
		// Delete-from-push-list shows only for a pushed URL opened at history index 0 or below of
		// an existing tab, and only while that URL is in the remote URL list. A null list hides
		// it.
		if (fromPushedUrl == null || TabManager.instance.getCurrentTab() == null || TabManager.instance.getCurrentTab().navigationHistory.mCurrentIndex > 0) {
			deleteFromPushListContainer.setVisibility(View.GONE);
		} else {
			JicamaManager instance = JicamaManager.getInstance();
			deleteFromPushListContainer.setVisibility((instance.remoteUrls != null ? instance.remoteUrls.contains(fromPushedUrl) : false) ? View.VISIBLE : View.GONE);
		}
		updateZoomText();
		// Focus starts on back and the zoom area starts hidden. updateTabs moves focus to back
		// again when at most one tab is open.
		backButton.requestFocus();
		setZoomAreaVisible(false);
		updateTabs();
	}

	/**
	 * Rebuilds the tab row from TabManager. Because the method is synchronized on this view, two
	 * calls cannot interleave their clear and refill.
	 */
	public final synchronized void updateTabs() {
		// The first call builds one ListRow with an empty header (id 1) whose items are
		// rowsAdapter. Later calls reuse that adapter.
		if (rowsAdapter == null) {
			rowsAdapter = new ArrayObjectAdapter(new ItemPresenter(1));
			ArrayObjectAdapter rowsAdapter2 = new ArrayObjectAdapter(new ListRowPresenter(1));
			rowsAdapter2.add(new ListRow(new HeaderItem(1, ""), rowsAdapter));
			// swap in the new adapter and refresh the rows
			if (tabsFragment.getAdapter() != rowsAdapter2) {
				tabsFragment.setAdapter(rowsAdapter2);
			}
			tabsFragment.getClass();
			// The click handler must be set before the fragment creates its views. The setter
			// throws if this happened too late.
			tabsFragment.setOnItemViewClickedListener(new ActionHandler(this, 24));
		}
		// Clearing on every call means a refill never duplicates tab items.
		rowsAdapter.clear();
		// With zero or one tab the row is hidden. For example, two tabs make it visible with two
		// page items.
		if (TabManager.instance.tabs.size() <= 1) {
			tabsFragmentContainer.setVisibility(View.GONE);
			backButton.requestFocus();
			return;
		}
		tabsFragmentContainer.setVisibility(View.VISIBLE);
		TabManager.instance.tabs.size();
		for (int i = 0; i < TabManager.instance.tabs.size(); i++) {
			// Adds each tab's page object in tab order; the ItemPresenter set above renders each
			// one.
			rowsAdapter.add(i < TabManager.instance.tabs.size() ? ((Tab) TabManager.instance.tabs.get(i)).page : null);
		}
	}

	/**
	 * Sends the action id back under "ResultAction" with result code -1 (RESULT_OK), in an intent
	 * naming ClassicTVActivity. On API 21 and later the activity finishes after its shared-element
	 * transition; earlier versions finish at once.
	 */
	public final void finishWithResult(int actionId) {
		Activity activity = (Activity) getContext();
		Intent intent = new Intent(getContext().getApplicationContext(), ClassicTVActivity.class);
		intent.putExtra("ResultAction", actionId);
		if (LemonUtilities.isSdkAtLeast(21)) {
			((ActivityOptions) WrapperAdapter.createSharedElementOptions(activity).target).toBundle();
			activity.setResult(-1, intent);
			activity.finishAfterTransition();
			return;
		}
		activity.setResult(-1, intent);
		activity.finish();
	}

	/**
	 * Truncates the zoom factor to tenths and shows it as a percentage. For example, 1.25 gives 12
	 * and then "120%", and 0.99 gives 9 and then "90%". The text stays unchanged when no page is
	 * current.
	 */
	public final void updateZoomText() {
		PuffinPage activePage = TabManager.instance.getCurrentPage();
		if (activePage != null) {
			this.zoomText.setText(((int) (activePage.gzf() * 10.0d) * 10) + "%");
		}
	}

	/**
	 * Builds no views and leaves the fields at Java defaults, so the caller must set them and call
	 * initViews, as TVBrowsingMenuActivity.onCreate does.
	 */
	public TVBrowsingMenuView(Context context) {
		super(context);
	}
}
