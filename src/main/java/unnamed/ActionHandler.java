/*
 * Acts as a single callback object for many unrelated roles, where the kind fixed at construction
 * and the target object together decide what each interface method does. Methods that switch on
 * kind (call, transform, onError, onResult, toString) branch by role. The other methods cast
 * target straight to the type they need, so a handler must only be used through the methods that
 * match how it was built. The int-only constructor creates its own container as target, the other
 * constructors take the target from the caller, and appendCondition fills a null target on first
 * use. Apart from kind and target, the only state is the last window insets seen.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.MenuItemHoverListener;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.leanback.app.RowsFragment;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;
import com.fenvoro.appTV.classic.ui.TVPushURLPageActivity;
import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.appTV.utils.JicamaClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PepperObjectView;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

public final class ActionHandler implements MenuItemHoverListener, JicamaClient.OnResultCallback, Transformer, OnApplyWindowInsetsListener, SuggestionSelectListener, LoaderFactory, TaskTarget, MenuPresenter.Callback {
    /**
     * Chosen once at construction; the switch-based methods read it to pick a branch, and the
     * int-only constructor also uses it to pick the container it creates.
     */
    public final int kind;
    /**
     * The object the callbacks act on. Its runtime type depends on the role, and each method casts
     * it without checking, so calling a method whose role does not match the target fails with
     * ClassCastException.
     */
    public Object target;

    /**
     * Starts null, so the first non-null insets always count as a change; equal insets later skip
     * both the redraw-flag update and the relayout.
     */
    private WindowInsetsCompat lastInsets;

    private final void unusedLog(String message) {
    }

    public ActionHandler(int kind, boolean z) {
        this.kind = kind;
    }

    /**
     * Used when the caller owns the target; kind then picks the branch inside the switch-based
     * methods.
     */
    public ActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Looks up the ViewState whose transition is the root menu. When a submenu closed, that state
     * is re-pointed at the root and shown. When the root itself closed, its visibility follows
     * fromPopup. If no state matches, including when viewStates is null, nothing happens.
     */
    @Override
    public void onCloseMenu(MenuBuilder primaryScreen, boolean fromPopup) {
        MenuBuilder parent = primaryScreen.getRootMenu();
        // A submenu's root menu is a different object, and it is this root that the view states
        // are matched against.
        boolean isChild = parent != primaryScreen;
        if (isChild) {
            primaryScreen = parent;
        }
        TransitionController transitionController = (TransitionController) this.target;
        ViewState[] viewStates = transitionController.viewStates;
        int length = viewStates != null ? viewStates.length : 0;
        ViewState viewState = null;
        for (int i = 0; i < length; i++) {
            ViewState candidate = viewStates[i];
            if (candidate != null && candidate.transition == primaryScreen) {
                viewState = candidate;
                break;
            }
        }
        if (viewState != null) {
            if (isChild) {
                // Order matters here: the state is moved to the root menu first and only then made
                // visible.
                transitionController.replaceState(viewState.minWidth, viewState, parent);
                transitionController.setStateVisible(viewState, true);
                return;
            }
            transitionController.setStateVisible(viewState, fromPopup);
        }
    }

    /**
     * Returns the insets unchanged and unconsumed, so it only reacts to them; the only real work
     * is the redraw flag and a relayout, and both run only when the insets differ from the last
     * ones seen.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        CoordinatorLayout coordinatorLayout = ((CoordinatorLayout) this.target);
        if (!ObjectsCompat.equals(this.lastInsets, insets)) {
            this.lastInsets = insets;
            boolean z = insets.getSystemWindowInsetTop() > 0;
            // The layout keeps drawing only if it has a top system inset or a background of its
            // own; with neither, it is marked as not drawing itself.
            coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
            if (!insets.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    // For children that fit system windows, only their layout params are fetched
                    // and cast, which fails if they are missing or are not CoordinatorLayout
                    // params; no insets are passed to the children here.
                    if (ViewCompat.getFitsSystemWindows(child)) {
                        ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).getClass();
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    public void unusedStartSubmit() {
        BaseSearchFragment presenter = (BaseSearchFragment) this.target;
        presenter.submitQuery(presenter.searchEditText.getText().toString().trim());
    }

    /**
     * For kind 5, the subscriber is handed to the target adapter inside a SubscriberWrapper. For
     * kind 20, the subscriber gets a SingleItemProducer over the target pipeline as its
     * subscription. Every other kind returns without touching param.
     */
    @Override
    public void call(Object param) {
        switch (this.kind) {
            case 5: {
                BaseSubscriber subscriber = (BaseSubscriber) param;
                ByteStreamAdapter adapter = (ByteStreamAdapter) this.target;
                // A null subscriber fails here with NullPointerException, before anything is
                // dispatched.
                subscriber.getClass();
                try {
                    adapter.dispatch(new SubscriberWrapper(subscriber));
                    HookRegistry.instance.getHook().getClass();
                    return;
                } catch (NullPointerException e) {
                    // A NullPointerException from dispatch is rethrown as is and is not reported.
                    throw e;
                } catch (Throwable e) {
                    // Any other throwable goes first to throwIfFatal, is then reported, and only
                    // then is rethrown wrapped.
                    ActivityLauncherBase.throwIfFatal(e);
                    HookRegistry.instance.getHook().getClass();
                    RequestTypeConstant.reportError(e);
                    // the failure is handed on as the cause of an unchecked exception
                    NullPointerException wrapped = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                    wrapped.initCause(e);
                    throw wrapped;
                }
            }
            case 20: {
                BaseSubscriber baseSubscriber3 = (BaseSubscriber) param;
                Pipeline flow = (Pipeline) this.target;
                baseSubscriber3.onSubscribe(new SingleItemProducer(baseSubscriber3, flow));
                return;
            }
            default: {
                /* Left out of the build (README): RxJava internals (WrapperAdapter.call); nothing calls this.
                 * No ActionHandler is built with a WrapperAdapter target.
                ObserverBase observerBase3 = (ObserverBase) param;
                ObserverWrapper observerWrapper2 = new ObserverWrapper(observerBase3);
                // The wrapper is added to the observer before the target receives it.
                observerBase3.add(observerWrapper2);
                ((WrapperAdapter) this.target).call(observerWrapper2);
                return;
                 */
            }
        }
    }

    /**
     * The argument becomes kind and decides which empty container is created: 10 gives a HashMap,
     * 17 a LinkedHashSet, and any other value an ArrayDeque. No size is set.
     */
    public ActionHandler(int capacity) {
        this.kind = capacity;
        switch (capacity) {
            case 10:
                this.target = new HashMap();
                return;
            case 17:
                this.target = new LinkedHashSet();
                return;
            default:
                this.target = new ArrayDeque();
                return;
        }
    }

    /**
     * Fixes kind at 18 and requires a non-null fragment as target.
     */
    public ActionHandler(RowsFragment fragment) {
        this.kind = 18;
        if (fragment == null) {
            throw new IllegalArgumentException("Fragment can't be null");
        }
        this.target = fragment;
    }

    /**
     * Builds a condition string joined by " AND ": the first call creates the builder and later
     * calls append to it, so "a=1" followed by "b=2" gives "a=1 AND b=2". The target must be null
     * or a StringBuilder.
     */
    public void appendCondition(String append) {
        StringBuilder sb = (StringBuilder) this.target;
        if (sb == null) {
            this.target = new StringBuilder(append);
        } else {
            sb.append(" AND " + append);
        }
    }

    /**
     * For kind 13, a subscriber is wrapped so that the target Transformer maps its items. Every
     * other kind treats param as a tab thumbnail bitmap and returns it unchanged, null included.
     */
    public Object transform(Object param) {
        switch (this.kind) {
            case 13: {
                BaseSubscriber subscriber = (BaseSubscriber) param;
                CancelState slot = new CancelState();
                // Two fresh CancelState slots are added to the subscriber's subscription before it
                // subscribes, so cancelling the subscription also reaches them.
                subscriber.subscription.add(slot);
                CancelState composite = new CancelState();
                subscriber.subscription.add(composite);
                SubscriptionArbiter arbiter = new SubscriptionArbiter();
                // The arbiter is given to the subscriber before the MappedSubscriber that shares
                // it is created.
                subscriber.onSubscribe(arbiter);
                Transformer function = (Transformer) this.target;
                return new MappedSubscriber(subscriber, function, slot, composite, arbiter);
            }
            default: {
                Bitmap bitmap = (Bitmap) param;
                if (bitmap != null) {
                    // A soft reference lets the collector drop the cached thumbnail under memory
                    // pressure, so readers of thumbnailRef must handle a cleared reference.
                    SoftReference<Bitmap> softReference = new SoftReference<>(bitmap);
                    Tab tab = (Tab) this.target;
                    tab.thumbnailRef = softReference;
                    ThumbnailStore fileStore = ThumbnailStore.getInstance();
                    int tabId = tab.tabId;
                    fileStore.getClass();
                    // The saved file is keyed by the tab id in decimal, so tab 42 is stored under
                    // "42".
                    String bitmapId = "" + tabId;
                    ByteStreamAdapter saveFlow = ByteStreamAdapter.wrap(new BitmapFileSaver(fileStore, bitmapId, bitmap));
                    // The save is wrapped together with the app's scheduler provider, so the
                    // scheduler is taken from there and not from the caller.
                    SchedulerProvider ioScheduler = AppContainer.getInstance().schedulers;
                    ioScheduler.getClass();
                    ByteStreamAdapter flow1 = ByteStreamAdapter.wrap(new ResultAction(saveFlow, ioScheduler));
                    // The save is started without a result handler, so its outcome is not
                    // observed here.
                    flow1.startDialog();
                    /* Left out of the build (README): the reactive chain the start above stands for
                     * (the save as an observable, mapped, lifted and subscribed without observer);
                     * its operators are RxJava internals.
                    MappingFunction callback2 = new MappingFunction(19);
                    ActionHandler subscriberWrapper2 = new ActionHandler(flow1, 5);
                    ErrorLogger errorLogger3 = ErrorLogger.instance;
                    errorLogger3.getReporter().getClass();
                    EventFlow flow2 = new EventFlow(subscriberWrapper2);
                    ActionHandler baseSubscriber3 = new ActionHandler(flow2, 20);
                    ErrorLogger.instance.getReporter().getClass();
                    EventFlow deferredFlow = new DeferredFlowable(baseSubscriber3);
                    ActionHandler consumer = new ActionHandler(callback2, 13);
                    Transformer source = deferredFlow.source;
                    ActionHolder obj = new ActionHolder(source, consumer, 7, false);
                    errorLogger3.getReporter().getClass();
                    EventFlow flow3 = new EventFlow(obj);
                    // The save chain is subscribed without a result handler, so its outcome is not
                    // observed here.
                    ByteStreamAdapter.wrap(new StreamBridge(flow3, 0)).subscribe();
                     */
                    // The thumbnail event is posted right away and does not wait for the file save
                    // to finish.
                    SubscriberRegistry.forSubscriber(LemonUtilities.context).post(new TabThumbnail(tab, bitmap));
                }
                return bitmap;
            }
        }
    }

    /**
     * Synchronized on this handler and meant for a LinkedHashSet target (kind 17); removing a
     * listener that is not present changes nothing.
     */
    public synchronized void removeListener(Object listener) {
        ((LinkedHashSet) this.target).remove(listener);
    }

    /**
     * Reacts only when the first argument is a PuffinPage and ignores any other type. It shows a
     * dialog with the page title and URL, where the positive button closes the tab and the
     * negative button switches to it.
     */
    @Override
    public void onSuggestionSelected(Object param, Object param2) {
        Object entry = param2;
        if (param instanceof PuffinPage) {
            PuffinPage page = (PuffinPage) param;
            TVBrowsingMenuView menuView = (TVBrowsingMenuView) this.target;
            new AlertBuilder(menuView.getContext()).setTitle(page.title).setMessage(page.url)
                    .setPositiveButton(R.string.tv_dialog_tab_action_close_tab, new CloseTabListener(this, page, 1)).setNegativeButton(R.string.tv_dialog_tab_action_switch_to_tab, new SwitchTabListener(this, page)).show();
        }
    }

    /**
     * Always returns true. It only acts when called with a null menu, and then tells the window
     * callback that a menu opened, but only if the menu is enabled, a callback exists and no panel
     * is currently opening.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        if (menu == null) {
            TransitionController controller = (TransitionController) this.target;
            if (controller.menuEnabled) {
                Window.Callback callback = controller.window.getCallback();
                if (callback != null && !controller.panelOpening) {
                    callback.onMenuOpened(108, menu);
                }
            }
        }
        return true;
    }

    /**
     * Cancels a pending upload in one of three ways. If a pepper view exists, its file chooser is
     * cancelled and the view is dropped. Otherwise, with no progress view, cufc runs, and with a
     * progress view, au runs. In every case the progress view is then removed and cleared, and the
     * listener, if any, is told the page closed with reason "upload".
     */
    public void cleanupUpload() {
        PuffinPage page = (PuffinPage) this.target;
        PepperObjectView view = page.pepperView;
        if (view != null) {
            view.onFileChooserCancelled();
            page.pepperView = null;
        } else if (page.uploadProgressView == null) {
            page.cufc();
        } else {
            page.au();
        }
        page.pageContainer.removeView(page.uploadProgressView);
        page.uploadProgressView = null;
        TvBrowserController listener = page.wakeLockListener;
        if (listener != null) {
            listener.notifyPageClosed(page, "upload");
        }
    }

    /* Left out of the build (README): an obfuscated leanback internal selection callback
     * (androidx.leanback.app.a / widget.b, no public counterpart) and the billing library's
     * internal product-details result wrapper; nothing in the program reaches either.
    @Override
    public void onSelectionChanged(SelectionItem p) {
        androidx.leanback.app.a aVar = (androidx.leanback.app.a) this.target;
        aVar.f(p);
        androidx.leanback.widget.b bVar = aVar.h;
        if (bVar.r != null) {
            if (bVar != null && bVar.b != null) {
                bVar.a(true);
            }
            return;
        }
        p.getClass();
    }

    public void postResults(BillingResponse billingResult, List list) {
        BillingSession session = (BillingSession) this.target;
        session.getClass();
        BillingOutcome billingResult2 = new BillingOutcome(billingResult.responseCode, billingResult.debugMessage);
        boolean success = billingResult2.isSuccess();
        WrapperAdapter callback = session.callback;
        // A failed result is delivered with a null list. On success the list is passed on
        // unchanged and must not be null.
        if (!success) {
            callback.deliver(billingResult2, null);
            return;
        }
        list.size();
        callback.deliver(billingResult2, list);
    }
     */

    @Override
    public Loader createLoader(DownloadFragmentManager factory) {
        // The factory's Uri-to-AssetFileDescriptor loader becomes the delegate of a
        // ResourceUriLoader bound to the Resources held in target.
        Loader fileDescriptorLoader2 = factory.buildLoader(Uri.class, AssetFileDescriptor.class);
        Resources resources = (Resources) this.target;
        return new ResourceUriLoader(resources, fileDescriptorLoader2);
    }

    /**
     * Cancels only the delayed work tagged with this menu, which is the token onItemHoverEnter
     * posts with.
     */
    @Override
    public void onItemHoverExit(MenuBuilder screenNode, MenuItem pendingTask) {
        ((PendingQueue) this.target).handler.removeCallbacksAndMessages(screenNode);
    }

    /**
     * First drops all pending callbacks, then schedules a PendingRunnable 200 ms ahead that
     * carries the entry after the hovered menu, or null if that menu is last. With entries [A, B,
     * C], hovering an item of B schedules work with C. The menu is the token, so leaving it before
     * the delay cancels the work. A menu that is not in the list schedules nothing.
     */
    @Override
    public void onItemHoverEnter(MenuBuilder screenNode, MenuItem pendingTask) {
        int pendingTaskIndex = -1;
        PendingQueue queue = (PendingQueue) this.target;
        queue.handler.removeCallbacksAndMessages(null);
        ArrayList elements = queue.entries;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            if (screenNode == ((PendingEntry) elements.get(i)).screen) {
                pendingTaskIndex = i;
                break;
            }
        }
        if (pendingTaskIndex != -1) {
            int taskIndex = pendingTaskIndex + 1;
            PendingEntry nextTab = null;
            if (taskIndex < elements.size()) {
                nextTab = (PendingEntry) elements.get(taskIndex);
            }
            PendingRunnable dispatchTask = new PendingRunnable(this, nextTab, pendingTask, screenNode);
            long readyAt = SystemClock.uptimeMillis() + 200L;
            queue.handler.postAtTime(dispatchTask, screenNode, readyAt);
        }
    }

    /**
     * Only kind 4 reacts: the pending pushed URL is cleared without any message to the user.
     */
    @Override
    public void onError(String errorMessage) {
        switch (this.kind) {
            case 4:
                TVBrowserController controller = (TVBrowserController) this.target;
                String url = controller.pushedUrl;
                controller.pushedUrl = null;
                return;
            default:
                return;
        }
    }

    /**
     * For kind 4, a result means the pushed URL was deleted: a toast is shown and the pending URL
     * is cleared. For other kinds, value is a polled count, and a null value is ignored.
     */
    @Override
    public void onResult(Object value) {
        switch (this.kind) {
            case 4:
                Boolean param = (Boolean) value;
                TVBrowserController controller = (TVBrowserController) this.target;
                Context context = controller.activity;
                Toast.makeText(context, context.getString(R.string.tv_toast_url_deleted_from_pushed_list), Toast.LENGTH_SHORT).show();
                controller.pushedUrl = null;
                return;
            default:
                Integer integer = (Integer) value;
                if (integer != null) {
                    int result = integer;
                    TVPushURLPageActivity activity = ((TVPushURLPageActivity) ((DispatchRunnable) this.target).target);
                    int lastResult = activity.pushedCount;
                    Handler handler = activity.handler;
                    // A pushedCount of -1 means no count is known yet. Starting at -1, a result of
                    // 3 is stored and the next poll is set for 5 s later. Another 3 polls again. A
                    // 4 posts a UiTaskRunner and leaves the count at 3, and no further poll is
                    // scheduled here.
                    if (lastResult != -1 && result != lastResult) {
                        handler.post(new UiTaskRunner(this, 13));
                    } else {
                        activity.pushedCount = result;
                        // The earlier poll is removed before posting again, so at most one poll
                        // from this path waits in the handler.
                        handler.removeCallbacks(activity.pollTask);
                        activity.handler.postDelayed(activity.pollTask, 5000L);
                    }
                }
                return;
        }
    }

    /**
     * Opens the disk cache of the SettingsStore held in target, switches its mode to 1 and returns
     * that same store. The library context must already be set, or IllegalStateException is
     * thrown.
     */
    public SettingsStore openDiskCache(int size) {
        SettingsStore cachedStore = (SettingsStore) this.target;
        Context context = LemonUtilities.context;

        if (context == null) {
            throw new IllegalStateException("The context provided to this library is null. Please provide a proper context according the lifecycle of the application (you should provide the application context).");
        }

        // The cache lives under the app cache directory, so a store named "prefs" uses
        // "<cacheDir>/dualcache/prefs".
        String path2 = context.getCacheDir().getPath() + "/dualcache/" + cachedStore.name;
        File file = new File(path2);
        SettingsStore settingsStore = (SettingsStore) this.target;
        settingsStore.getClass();
        settingsStore.mode = 1;
        try {
            settingsStore.cache = DiskCacheFactory.create(file, settingsStore.maxSize, size);
        } catch (IOException e) {
            // the disk cache stays unset when it can't be opened
        }
        return settingsStore;
    }

    /**
     * For kind 19, returns the condition text built by appendCondition; the target must then be a
     * non-null StringBuilder.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 19:
                return ((StringBuilder) this.target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Fixes kind at 28 and keeps the provider as target.
     */
    public ActionHandler(Provider provider) {
        this.kind = 28;
        this.target = provider;
    }
}
