/*
 * Builds and runs the TV browsing menu: it inflates the layout, finds each control, attaches
 * listeners and fills the controls from the Intent that launched the hosting activity. init runs
 * these steps in a fixed order, because populateFromIntent and updateTabList use views that must
 * already be looked up. A leanback RowsFragment shows the open tabs through the tabList adapter.
 * The zoom buttons are handled inline, and the zoomPending flag blocks a new zoom request until
 * the page reports the previous one is finished. Back first closes the zoom area and then closes
 * the menu through finishWithAction, which returns RESULT_OK with a ResultAction extra.
 */
package com.fenvoro.appTV.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.preference.PreferenceManager;
import android.support.v17.leanback.app.RowsFragment;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvoro.app.LemonActivity;
import com.fenvoro.appTV.data.JicamaClient;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.util.List;

import unnamed.ActivityTransitions;
import unnamed.ArrayObjectAdapter;
import unnamed.BackClickListener;
import unnamed.BackLongClickListener;
import unnamed.BookmarkClickListener;
import unnamed.BrowserHolder;
import unnamed.ButtonFocusListener;
import unnamed.ButtonKeyListener;
import unnamed.DeleteFromPushClickListener;
import unnamed.FullscreenClickListener;
import unnamed.HeaderItem;
import unnamed.HomeClickListener;
import unnamed.HomeLongClickListener;
import unnamed.KeyboardClickListener;
import unnamed.KeyboardLongClickListener;
import unnamed.ListRow;
import unnamed.ListRowPresenter;
import unnamed.MouseModeClickListener;
import unnamed.MouseModeLongClickListener;
import unnamed.NextClickListener;
import unnamed.NextLongClickListener;
import unnamed.ReloadClickListener;
import unnamed.SearchClickListener;
import unnamed.TabItemPresenter;
import unnamed.TabsFragmentListener;
import unnamed.UrlClickListener;
import unnamed.UsageLogger;
import unnamed.ZoomClickListener;

public class TVBrowsingMenuView extends LinearLayout {
    /**
     * The inflated layout, added as this view's child; every findViewById lookup goes through it.
     */
    public View rootView;
    
    public TextView pageTitleView;
    public TextView pageUrlView;
    
    /**
     * Found through the hosting Activity's FragmentManager, so the view only works inside an
     * Activity that declares this fragment.
     */
    public RowsFragment tabsFragment;
    public View tabsContainer;
    public ImageButton homeButton;
    public ImageButton backButton;
    public ImageButton nextButton;
    public ImageButton reloadButton;
    public ImageButton searchButton;
    
    public View addBookmarkButton;
    public View deleteFromPushButton;
    public View fullscreenButton;
    public View mouseModeButton;
    public View zoomButton;
    public View openKeyboardButton;
    
    public View zoomArea;
    public View zoomOutButton;
    public View zoomInButton;
    public TextView zoomText;
    
    public TextView versionText;
    public View backgroundView;
    
    /**
     * Controls what BACK does in onKeyUp: hide the zoom area when it is true, close the menu when
     * it is false.
     */
    public boolean zoomAreaVisible = false;
    
    /**
     * Only this constructor logs the screen-open event; the XML-inflation constructors skip it.
     */
    public TVBrowsingMenuView(Context context) {
        super(context);
        init();
        UsageLogger.logScreen("OpenBrowsingMenu", "TVBrowsingMenuView");
    }
    
    public TVBrowsingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public TVBrowsingMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void init() {
        // Inflated with no parent and then added with explicit MATCH_PARENT params, since
        // inflating without a parent drops the root's XML layout params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.tv_browsing_menu, null);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, lp);
        
        tabsContainer = rootView.findViewById(R.id.browsing_menu_tabs_fragment_container);
        tabsFragment = (RowsFragment) ((Activity)getContext()).getFragmentManager().findFragmentById(R.id.browsing_menu_tabs_fragment);
        
        pageTitleView = (TextView) rootView.findViewById(R.id.browsing_menu_page_title);
        pageUrlView = (TextView) rootView.findViewById(R.id.browsing_menu_page_url);
        
        homeButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_home);
        backButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_back);
        nextButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_next);
        reloadButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_reload);
        searchButton = (ImageButton) rootView.findViewById(R.id.browsing_menu_btn_search);
        
        if (LemonUtilities.useBlackIcons() == true) {
            ColorMatrix cm = new ColorMatrix();
            // Scaling red, green and blue to 0 while keeping alpha at 1 turns each icon pixel
            // black but keeps its transparency.
            cm.setScale(0, 0, 0, 1);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            
            homeButton.setColorFilter(filter);
            backButton.setColorFilter(filter);
            nextButton.setColorFilter(filter);
            reloadButton.setColorFilter(filter);
            searchButton.setColorFilter(filter);
        }
        
        addBookmarkButton = rootView.findViewById(R.id.browsing_menu_btn_addbookmark);
        deleteFromPushButton = rootView.findViewById(R.id.browsing_menu_btn_delete_from_push_list);
        fullscreenButton = rootView.findViewById(R.id.browsing_menu_btn_fullscreen);
        mouseModeButton = rootView.findViewById(R.id.browsing_menu_btn_mouse_mode);
        zoomButton = rootView.findViewById(R.id.browsing_menu_btn_zoom);
        openKeyboardButton = rootView.findViewById(R.id.browsing_menu_btn_open_keyboard);
        
        zoomOutButton = rootView.findViewById(R.id.browsing_menu_btn_zoom_out);
        zoomInButton = rootView.findViewById(R.id.browsing_menu_btn_zoom_in);
        zoomText = (TextView)rootView.findViewById(R.id.zoom_text);
        
        versionText = (TextView) rootView.findViewById(R.id.version_text);
        
        backgroundView = rootView.findViewById(R.id.browsing_menu_bg);
        zoomArea = rootView.findViewById(R.id.browsing_menu_zoom_area);
        
        // Listeners are bound before the state is applied, and populateFromIntent gives focus to
        // the back button, so the focus listener already sees that first focus.
        bindListeners();
        populateFromIntent();
        
        updateTabList();
    }

    /**
     * Synchronized so two callers cannot clear and refill tabList at the same time. The first call
     * builds the adapter chain and installs it into the fragment; later calls reuse tabList and
     * refill it from the browser.
     */
    public final synchronized void updateTabList() {
        if (tabList == null) {
            tabList = new ArrayObjectAdapter(new TabItemPresenter());
            ListRowPresenter listRowPresenter = new ListRowPresenter(0, false);
            ArrayObjectAdapter adapter = new ArrayObjectAdapter(listRowPresenter);
            adapter.add(new ListRow(new HeaderItem(""), tabList));
            
            tabsFragment.setAdapter(adapter);
            tabsFragment.v(true);
            
            tabsFragment.a(new TabsFragmentListener(this));
        }

        tabList.clear();
        
        // Tab index 0 is never listed, so with 2 or fewer tabs the row would show at most one
        // entry and is hidden instead.
        if (BrowserHolder.browser.getTabCount() <= 2) {
            tabsContainer.setVisibility(View.GONE);
            return;
        }
        
        tabsContainer.setVisibility(View.VISIBLE);
        
        String updateInfo = "Tabs count=" + BrowserHolder.browser.getTabCount();
        {
            // Starts at 1: with 4 tabs, tabs 1, 2 and 3 are added.
            for (int index = 1; index < BrowserHolder.browser.getTabCount(); ++index) {
                tabList.add(BrowserHolder.browser.getTab(index));
            }
        }
    }

    /**
     * Closes the menu with RESULT_OK and puts the chosen action in the ResultAction extra for the
     * activity that started the menu. On Lollipop and later, finishAfterTransition lets the exit
     * transition play before the activity goes away.
     */
    public void finishWithAction(int action) { 
        Activity activity = (Activity) getContext();
        
        Intent intent = new Intent(getContext().getApplicationContext(), LemonActivity.class);
        intent.putExtra("ResultAction", action);
        
        if (LemonUtilities.isApiLevelAtLeast(android.os.Build.VERSION_CODES.LOLLIPOP)) {
            ActivityTransitions.makeOptions(activity).toBundle();
            
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finishAfterTransition();
        } else {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
    
    /**
     * Applies the launch extras: title and URL, version label, back/next state, bookmark state,
     * scroll-mode button, delete-from-push visibility and zoom text. It ends by moving focus to
     * the back button and hiding the zoom area.
     */
    public void populateFromIntent() {
        Intent intent = ((Activity)getContext()).getIntent();

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("TVBrowsingMenuView updateView")
            .append(" title=").append(intent.getStringExtra("ExtraTitle"))
            .append(" url=").append(intent.getDataString());
        String updateInfo = strBuilder.toString();

        pageTitleView.setText(intent.getStringExtra("ExtraTitle"));
        pageUrlView.setText(intent.getDataString());
        // For a blank page, where both title and URL are about:blank, the connecting message is
        // shown instead.
        if (pageTitleView.getText().equals("about:blank") && pageUrlView.getText().equals("about:blank")) {
            pageTitleView.setText(R.string.connection_connecting);
        }
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            // Starts with a fixed label, which is replaced by the app's label resource when that
            // lookup succeeds. The version name and, for non-standard builds, a (P) suffix are
            // appended.
            String ver = "Puffin TV";
            try {
                int stringId = getContext().getApplicationInfo().labelRes;
                ver = getContext().getString(stringId);
            } catch (Exception e) {
                // keep the default label
            }
            ver += " "+pInfo.versionName;
            if (BrowserClient.current != null && BrowserClient.current.isStandardBuild() == false)
                ver += "(P)";

            versionText.setText(ver);

            // These run inside the try, so if the package lookup throws, the back and next buttons
            // keep their layout state.
            backButton.setEnabled(intent.getBooleanExtra("ExtraBackEnabled", true));
            nextButton.setEnabled(intent.getBooleanExtra("ExtraNextEnabled", true));
        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText("");
        }

        String currentUrlString = intent.getDataString();
        // A bookmarked-URL extra, when present, replaces the page URL for the bookmark check.
        if (intent.getStringExtra("ExtraFromBookmarkedUrl") != null) {
            currentUrlString = intent.getStringExtra("ExtraFromBookmarkedUrl");
        }

        boolean bookmarked = false;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences((Activity)getContext());
        // Bookmark keys are numbered from 1 to the stored count: a count of 3 checks the _Url_1 to
        // _Url_3 keys. Empty entries are skipped. The first exact match stops the scan.
        int size = prefs.getInt("PuffinTV_TmpBookmark_Count", 0);
        for (int index = 1; index <= size; ++index) {
            String key = "PuffinTV_TmpBookmark_Url_" + index;
            String urlString = prefs.getString(key, "");

            if (!urlString.isEmpty() && urlString.compareTo(currentUrlString) == 0) {
                bookmarked = true;
                break;
            }
        }

        if (bookmarked) {
            ((ImageButton)addBookmarkButton).setImageResource(R.drawable.tv_btn_removebookmark);
            TextView textView = (TextView) rootView.findViewById(R.id.browsing_menu_btn_addbookmark_label);
            textView.setText(R.string.tv_browsing_menu_button_title_remove_bookmark);
        }

        boolean isScrollMode = intent.getBooleanExtra("IsScrollMode", false);
        TextView textView = (TextView) rootView.findViewById(R.id.browsing_menu_btn_mouse_mode_label);
        // The button shows the mode it would switch to: the mouse icon and label in scroll mode,
        // and the scrolling ones otherwise.
        if (isScrollMode) {
            ((ImageButton)mouseModeButton).setImageResource(R.drawable.tv_btn_mouse);
            textView.setText(R.string.tv_browsing_menu_button_title_mouse_mode);
        } else {
            ((ImageButton)mouseModeButton).setImageResource(R.drawable.tv_btn_scrolling);
            textView.setText(R.string.tv_browsing_menu_button_title_scrolling_mode);
        }

        LinearLayout deleteFromPushContainer = (LinearLayout) rootView.findViewById(R.id.browsing_menu_btn_container_delete_from_push_list);
        // The delete button is shown only when the pushed-URL extra is non-empty, there is an
        // active tab that is not the home page, and the URL is in JicamaClient's pushedUrls list.
        // A null list counts as not pushed.
        if (intent.getStringExtra("ExtraFromPushedUrl") != null && !intent.getStringExtra("ExtraFromPushedUrl").isEmpty() && 
            BrowserHolder.browser.getActiveTab() != null &&
            !BrowserHolder.browser.getActiveTab().isHomePage()) {
            List<String> pushedUrls = JicamaClient.get().pushedUrls;
            boolean pushed = pushedUrls == null ? false : pushedUrls.contains(intent.getStringExtra("ExtraFromPushedUrl"));
            deleteFromPushContainer.setVisibility(pushed ? View.VISIBLE : View.GONE);
        } else {
            deleteFromPushContainer.setVisibility(View.GONE);
        }

        updateZoomText();
        backButton.requestFocus();

        // Every population ends with the zoom area hidden and the normal background colour.
        setZoomAreaVisible(false);
    }

    /**
     * Does nothing when there is no current page, leaving the previous text in place.
     */
    public void updateZoomText(){
        PuffinPage page = BrowserHolder.browser.getPage();
        if(page != null){
            double zoomFactor = page.getZoomFactor();
            // Truncates to whole tens: a factor of 1.27 gives (int)12.7 = 12, shown as 120%, and
            // 0.95 gives 90%.
            int zoomPersent = (int)(zoomFactor * (double)10) * 10;
            zoomText.setText("" + zoomPersent + "%");
        }
    }

    /**
     * These static helpers wrap the fields and methods of a view that is passed in explicitly.
     */
    public static void refreshTabs(TVBrowsingMenuView view) {
        view.updateTabList();
    }

    public static ImageButton getBackButton(TVBrowsingMenuView view) {
        return view.backButton;
    }

    public static ImageButton getNextButton(TVBrowsingMenuView view) {
        return view.nextButton;
    }

    public static ImageButton getReloadButton(TVBrowsingMenuView view) {
        return view.reloadButton;
    }

    public static ImageButton getHomeButton(TVBrowsingMenuView view) {
        return view.homeButton;
    }

    /**
     * Set when zoomIn or zoomOut reports a change and cleared in the runAfterZoom callback; while
     * it is set, zoom clicks are ignored.
     */
    public boolean zoomPending = false;

    /**
     * Only stored and returned through setPendingView and getPendingView.
     */
    public View pendingView = null;

    public static View getZoomOutButton(TVBrowsingMenuView view) {
        return view.zoomOutButton;
    }

    public static View getZoomInButton(TVBrowsingMenuView view) {
        return view.zoomInButton;
    }

    /**
     * One shared key listener and one shared focus listener serve every button, while each button
     * gets its own click listener and some also get a long-click listener. The URL view gets
     * listeners only if it is a Button at runtime.
     */
    public void bindListeners() {
        ButtonFocusListener focusListener = new ButtonFocusListener(this);
        ButtonKeyListener keyListener = new ButtonKeyListener(this);
        
        rootView.setOnKeyListener(keyListener);
        
        if (pageUrlView instanceof Button) {
            ((Button)pageUrlView).setOnKeyListener(keyListener);
            ((Button)pageUrlView).setOnFocusChangeListener(focusListener);
            ((Button)pageUrlView).setOnClickListener(new UrlClickListener(this));
        }
        
        homeButton.setOnKeyListener(keyListener);
        homeButton.setOnFocusChangeListener(focusListener);
        homeButton.setOnClickListener(new HomeClickListener(this));
        homeButton.setLongClickable(true);
        homeButton.setOnLongClickListener(new HomeLongClickListener(this));

        backButton.setOnKeyListener(keyListener);
        backButton.setOnFocusChangeListener(focusListener);
        backButton.setOnClickListener(new BackClickListener(this));
        backButton.setLongClickable(true);
        backButton.setOnLongClickListener(new BackLongClickListener(this));

        nextButton.setOnKeyListener(keyListener);
        nextButton.setOnFocusChangeListener(focusListener);
        nextButton.setOnClickListener(new NextClickListener(this));
        nextButton.setLongClickable(true);
        nextButton.setOnLongClickListener(new NextLongClickListener(this));

        reloadButton.setOnKeyListener(keyListener);
        reloadButton.setOnFocusChangeListener(focusListener);
        reloadButton.setOnClickListener(new ReloadClickListener(this));

        searchButton.setOnKeyListener(keyListener);
        searchButton.setOnFocusChangeListener(focusListener);
        searchButton.setOnClickListener(new SearchClickListener(this));

        addBookmarkButton.setOnKeyListener(keyListener);
        addBookmarkButton.setOnFocusChangeListener(focusListener);
        addBookmarkButton.setOnClickListener(new BookmarkClickListener(this));

        deleteFromPushButton.setOnKeyListener(keyListener);
        deleteFromPushButton.setOnFocusChangeListener(focusListener);
        deleteFromPushButton.setOnClickListener(new DeleteFromPushClickListener(this));

        fullscreenButton.setOnKeyListener(keyListener);
        fullscreenButton.setOnFocusChangeListener(focusListener);
        fullscreenButton.setOnClickListener(new FullscreenClickListener(this));

        mouseModeButton.setOnKeyListener(keyListener);
        mouseModeButton.setOnFocusChangeListener(focusListener);
        mouseModeButton.setOnClickListener(new MouseModeClickListener(this));
        mouseModeButton.setLongClickable(true);
        mouseModeButton.setOnLongClickListener(new MouseModeLongClickListener(this));

        zoomButton.setOnKeyListener(keyListener);
        zoomButton.setOnFocusChangeListener(focusListener);
        zoomButton.setOnClickListener(new ZoomClickListener(this));

        openKeyboardButton.setOnKeyListener(keyListener);
        openKeyboardButton.setOnFocusChangeListener(focusListener);
        openKeyboardButton.setOnClickListener(new KeyboardClickListener(this));
        openKeyboardButton.setLongClickable(true);
        openKeyboardButton.setOnLongClickListener(new KeyboardLongClickListener(this));
        
        zoomOutButton.setOnKeyListener(keyListener);
        zoomOutButton.setOnFocusChangeListener(focusListener);
        zoomOutButton.setOnClickListener(v -> {
                UsageLogger.logEvent("ZoomOut", "TVBrowsingMenuView");
                PuffinPage page = BrowserHolder.browser.getPage();
                // If zoomOut returns false, zoomPending stays false, but the callback is still
                // queued so the percentage is refreshed.
                if (page != null  && !zoomPending) {
                    if (page.zoomOut()) {
                        zoomPending = true;
                    }
                    page.runAfterZoom(() -> {
                        zoomPending = false;
                        updateZoomText();
                    });
                }
            });
        zoomInButton.setOnKeyListener(keyListener);
        zoomInButton.setOnFocusChangeListener(focusListener);
        zoomInButton.setOnClickListener(v -> {
               UsageLogger.logEvent("ZoomIn", "TVBrowsingMenuView");
               PuffinPage page = BrowserHolder.browser.getPage();
               if (page != null  && !zoomPending) {
                   if (page.zoomIn()) {
                       zoomPending = true;
                   }
                   page.runAfterZoom(() -> {
                       zoomPending = false;
                       updateZoomText();
                   });
               }
           });
    }

    /**
     * Switches the background to a transparent grey while the zoom area is shown and back to the
     * menu colour when it is hidden.
     */
    public void setZoomAreaVisible(boolean visible) {
        zoomAreaVisible = visible;

        if (visible) {
            zoomArea.setVisibility(View.VISIBLE);
            backgroundView.setBackgroundColor(getResources().getColor(R.color.transparent_gray));
        } else {
            zoomArea.setVisibility(View.GONE);
            backgroundView.setBackgroundColor(getResources().getColor(R.color.browsing_menu_background));
        }
    }

    /**
     * Null until the first updateTabList call creates it.
     */
    public ArrayObjectAdapter tabList;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        String updateInfo = "TVBrowsingView onKeyDown: keyCode=" + keyCode;
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        String updateInfo = "TVBrowsingView onKeyUp: keyCode=" + keyCode;

        // BACK is consumed in two stages: the first press closes an open zoom area and puts focus
        // back on the zoom button, and the next press closes the menu with action 0.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (zoomAreaVisible) {
                setZoomAreaVisible(false);
                zoomButton.requestFocus();
            } else {
                UsageLogger.logEvent("Close_ByBackButton_2", "TVBrowsingMenuView");
                finishWithAction(0);
            }
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }
    
    public static View getZoomButton(TVBrowsingMenuView view) {
        return view.zoomButton;
    }
    
    public static boolean isZoomAreaVisible(TVBrowsingMenuView view) {
        return view.zoomAreaVisible;
    }

    /**
     * Returns the value it was given, like setZoomPending below.
     */
    public static View setPendingView(TVBrowsingMenuView view, View pendingView) {
        view.pendingView = pendingView;
        return pendingView;
    }

    public static View getPendingView(TVBrowsingMenuView view) {
        return view.pendingView;
    }

    public static boolean setZoomPending(TVBrowsingMenuView view, boolean pending) {
        view.zoomPending = pending;
        return pending;
    }
}
