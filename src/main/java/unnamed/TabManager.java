package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

/**
 * The one tab registry of the program: the open tabs in order with the selected one, the
 * background tabs (pages kept behind the shown one), the pages in the order they were shown and
 * the controller new tabs report to.
 */
public final class TabManager {
    public static final TabManager instance = new TabManager();

    /** The open tabs; currentIndex is the selected one. */
    public final Stack tabs = new Stack();
    /** Background tabs; lastElement() gives null when there is none. */
    public final Stack backgroundTabs = new Stack() {
        @Override
        public synchronized Object lastElement() {
            return isEmpty() ? null : super.lastElement();
        }
    };
    /** Pages in the order they were shown. */
    public final ArrayList pageHistory = new ArrayList();
    public TvBrowserController controller;
    public int currentIndex = -1;
    /** Counts changes of the tab list and the selection. */
    public int changeCount;

    private TabManager() {
    }

    public synchronized Tab getCurrentTab() {
        if (this.currentIndex < 0 || this.currentIndex >= this.tabs.size()) {
            return null;
        }
        return (Tab) this.tabs.get(this.currentIndex);
    }

    public synchronized PuffinPage getCurrentPage() {
        Tab tab = getCurrentTab();
        return tab != null ? tab.page : null;
    }

    /**
     * The URL of the selected tab, "" when there is none.
     */
    public synchronized String getCurrentUrl() {
        Tab tab = getCurrentTab();
        return tab != null && tab.url != null ? tab.url : "";
    }

    /**
     * The tab that shows this page, among the open and the background tabs.
     */
    public synchronized Tab findTab(PuffinPage page) {
        if (page == null) {
            return null;
        }
        for (Object o : this.tabs) {
            if (((Tab) o).page == page) {
                return (Tab) o;
            }
        }
        for (Object o : this.backgroundTabs) {
            if (((Tab) o).page == page) {
                return (Tab) o;
            }
        }
        return null;
    }

    /**
     * Shows the tab at the index: the page shown so far stops, the tab's page becomes the active
     * one. An index outside the list does nothing.
     */
    public void selectTab(int index) {
        PuffinPage previous;
        PuffinPage next;
        synchronized (this) {
            if (index < 0 || index >= this.tabs.size()) {
                return;
            }
            previous = getCurrentPage();
            this.currentIndex = index;
            next = getCurrentPage();
            if (next != null) {
                this.pageHistory.remove(next);
                this.pageHistory.add(next);
            }
            notifyChanged();
        }
        if (previous != null && previous != next) {
            previous.setActive(false);
        }
        if (next != null) {
            next.setActive(true);
        }
    }

    public synchronized void notifyChanged() {
        this.changeCount++;
    }

    /**
     * Closes the tab of this page (its page is destroyed). The page shown before it, if still
     * open, becomes the selected tab.
     */
    public void closePage(PuffinPage page) {
        Tab tab;
        int select = -1;
        synchronized (this) {
            tab = findTab(page);
            if (tab == null) {
                return;
            }
            this.pageHistory.remove(page);
            if (this.backgroundTabs.remove(tab)) {
                tab.setPage(null);
                return;
            }
            int index = this.tabs.indexOf(tab);
            this.tabs.remove(tab);
            if (this.tabs.isEmpty()) {
                this.currentIndex = -1;
            } else {
                select = Math.min(index, this.tabs.size() - 1);
                for (int i = this.pageHistory.size() - 1; i >= 0; i--) {
                    Tab shown = findTab((PuffinPage) this.pageHistory.get(i));
                    if (shown != null && this.tabs.contains(shown)) {
                        select = this.tabs.indexOf(shown);
                        break;
                    }
                }
                this.currentIndex = -1;
            }
            notifyChanged();
        }
        tab.setPage(null);
        if (select >= 0) {
            selectTab(select);
        }
    }

    public void closeAllTabs() {
        ArrayList closing = new ArrayList();
        synchronized (this) {
            closing.addAll(this.tabs);
            closing.addAll(this.backgroundTabs);
            this.tabs.clear();
            this.backgroundTabs.clear();
            this.pageHistory.clear();
            this.currentIndex = -1;
            notifyChanged();
        }
        for (Object o : closing) {
            ((Tab) o).setPage(null);
        }
    }

    /**
     * The page shown stops drawing (another screen or another page comes in front of it).
     */
    public void reset() {
        PuffinPage page = getCurrentPage();
        if (page != null) {
            page.setActive(false);
        }
    }

    /**
     * The registry seen as the window of tabs; refresh() takes every tab's URL and title from
     * its page.
     */
    public TabManager getWindow() {
        return this;
    }

    public synchronized void refresh() {
        for (Object o : this.tabs) {
            Tab tab = (Tab) o;
            PuffinPage page = tab.page;
            if (page != null && page.url != null && page.url.length() > 0) {
                tab.url = page.url;
            }
        }
    }

    /**
     * Completes on the main thread once the tabs are in place, so work queued on it (a URL from
     * the launch intent) runs after the activity has been set up.
     */
    public ByteStreamAdapter getDispatcher() {
        return ByteStreamAdapter.wrap(new Listener() {
            @Override
            public void call(Object observer) {
                final Callback5 callback = (Callback5) observer;
                final CancelState subscription = new CancelState();
                callback.onResult(subscription);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!subscription.isReady()) {
                            callback.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the open tabs (id, URL, title, navigation history) to "tabs.state" in the files
     * folder when it runs.
     */
    public ByteStreamAdapter saveState() {
        return ByteStreamAdapter.wrap(new Listener() {
            @Override
            public void call(Object observer) {
                Callback5 callback = (Callback5) observer;
                callback.onResult(new CancelState());
                Parcel parcel = Parcel.obtain();
                try {
                    synchronized (TabManager.this) {
                        parcel.writeInt(TabManager.this.tabs.size());
                        parcel.writeInt(TabManager.this.currentIndex);
                        for (Object o : TabManager.this.tabs) {
                            ((Tab) o).writeToParcel(parcel, 0);
                        }
                    }
                    File file = new File(LemonUtilities.context.getFilesDir(), "tabs.state");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(parcel.marshall());
                    } finally {
                        out.close();
                    }
                } catch (IOException | RuntimeException e) {
                    callback.onError(e);
                    return;
                } finally {
                    parcel.recycle();
                }
                callback.onComplete();
            }
        });
    }
}
