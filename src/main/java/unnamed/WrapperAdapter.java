package unnamed;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.fenvoro.appTV.utils.searchsuggestion.UrlSuggestion;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.internal.play_billing.zzb;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * One adapter serving many roles. Each constructor or factory stores a different object in target,
 * and each method casts target to the type it needs. A method called on an adapter of the wrong
 * kind fails with ClassCastException.
 */
public final class WrapperAdapter implements ActivityResultListener {
    public static final Marker sentinel = new Marker(1);
    public static WrapperAdapter instance;
    /**
     * Column indexes for buildSuggestion. They are static, so all instances share them, and they
     * are reset to 1, 2 and 3 whenever a new cursor is seen.
     */
    public static int titleColumn;
    public static int typeColumn;
    public static int urlColumn;
    public Object target;

    public WrapperAdapter(Object o) {
        target = o;
    }

    /**
     * Each Jt must carry a View in a and a String in b. Pairs keep the argument order, and no
     * arguments give an empty array.
     */
    public static WrapperAdapter createSharedElementOptions(Activity activity, Pair... list) {
        Pair[] pairArr = new Pair[list.length];
        for (int i = 0; i < list.length; i++) {
            Pair l = list[i];
            pairArr[i] = Pair.create((View) l.first, (String) l.second);
        }
        return new WrapperAdapter(ActivityOptions.makeSceneTransitionAnimation(activity, pairArr));
    }

    /**
     * Lazily creates one shared adapter of the preferences kind from the application context, so
     * it does not keep the caller's Activity. The inner block takes the class monitor the method
     * already holds, which Java allows.
     */
    public static synchronized WrapperAdapter getInstance(Context context) {
        WrapperAdapter adapter;
        Context applicationContext = context.getApplicationContext();
        synchronized (WrapperAdapter.class) {
            adapter = instance;
            if (adapter == null) {
                adapter = new WrapperAdapter(applicationContext, 0);
                instance = adapter;
            }
        }
        return adapter;
    }

    /**
     * For an aD menu, E.k().c(false) runs before the presenter's callback j is told. With no
     * callback the call ends there.
     */
    public void a(MenuBuilder menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuBuilder) {
            ((SubMenuBuilder) menu).getRootMenu().close(false);
        }
        MenuPresenter.Callback callback = ((BaseMenuPresenter) target).getCallback();
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    /**
     * Does nothing unless the owner is non-null and d0 is set. The dialog must own the fragment's
     * view, so a view that already has a parent throws.
     */
    public void b(Object owner) {
        if ((LifecycleOwner) owner != null) {
            DialogFragment dialogFragment = (DialogFragment) target;
            if (!dialogFragment.getShowsDialog()) {
                return;
            }
            View view = dialogFragment.requireView();
            if (view.getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            } else if (dialogFragment.getDialog() != null) {
                if (Log.isLoggable("FragmentManager", Log.DEBUG)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("DialogFragment ");
                    sb.append(this);
                    sb.append(" setting the content view on ");
                    sb.append(dialogFragment.getDialog());
                    Log.d("FragmentManager", sb.toString());
                }
                dialogFragment.getDialog().setContentView(view);
            }
        }
    }

    public View c(int offset) {
        return ((RecyclerView.LayoutManager) target).getChildAt(offset);
    }

    /**
     * The new rB is handed to source.f before target sees it.
     */
    /* Left out of the build (README): RxJava internals; nothing calls this.
     * An on-subscribe step over the library's obfuscated subscriber types (cD/rB/tB). Its one caller,
     * ActionHandler's default kind, is left out too: no ActionHandler is built with a WrapperAdapter target.
    @Override
    public void call(Object p) {
        cD source = (cD) p;
        rB observer = new rB(source,1);
        source.f.c(observer);
        ((tB) target).call(observer);
    }
     */

    public int d() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) target;
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }

    public int e() {
        return ((RecyclerView.LayoutManager) target).getPaddingTop();
    }

    /**
     * Unlisted codes, including 9, log an empty message. Codes 6, 7 and 8 log as errors and cast
     * message to Throwable, so for those codes it must be a Throwable or null. The receiver's
     * result code is set for every code.
     */
    public void f(int code, Serializable message) {
        String string;
        switch (code) {
            case 1:
                string = "RESULT_INSTALL_SUCCESS";
                break;

            case 2:
                string = "RESULT_ALREADY_INSTALLED";
                break;

            case 3:
                string = "RESULT_UNSUPPORTED_ART_VERSION";
                break;

            case 4:
                string = "RESULT_NOT_WRITABLE";
                break;

            case 5:
                string = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;

            case 6:
                string = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;

            case 7:
                string = "RESULT_IO_EXCEPTION";
                break;

            case 8:
                string = "RESULT_PARSE_EXCEPTION";
                break;

            case 10:
                string = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;

            case 11:
                string = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;

            default:
                string = "";
        }
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", string, (Throwable) message);
        } else {
            Log.d("ProfileInstaller", string);
        }
        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    public void g() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public Object get() {
        return target;
    }

    /**
     * Returns false for a null submenu or a presenter without a callback, and otherwise the
     * callback's answer. The getClass calls throw NullPointerException on a null F or target.
     */
    public boolean h(SubMenuBuilder subMenu) {
        if (subMenu != null) {
            subMenu.getItem().getClass();
            BaseMenuPresenter presenter = (BaseMenuPresenter) target;
            presenter.getClass();
            MenuPresenter.Callback callback = presenter.getCallback();
            if (callback != null) {
                return callback.onOpenSubMenu(subMenu);
            }
        }
        return false;
    }

    /**
     * The child's layout params must be RecyclerView.LayoutParams, or the cast fails; the same holds in j.
     */
    public int i(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutParams.bottomMargin + ((RecyclerView.LayoutManager) target).getDecoratedBottom(view);
    }

    public int j(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return ((RecyclerView.LayoutManager) target).getDecoratedTop(view) - layoutParams.topMargin;
    }

    /**
     * Feeds bytes, then the Integer as 4 big-endian bytes, into the digest. A null value adds
     * nothing at all. Example: 258 adds 00 00 01 02.
     */
    public void k(byte[] bytes, Object p1, MessageDigest messageDigest) {
        Integer num = (Integer) p1;
        if (num == null) {
            return;
        }
        messageDigest.update(bytes);
        // The 4-byte buffer is shared, so writes are locked on it and position is reset to 0 each
        // time. Without the reset, the second putInt would overflow the buffer.
        synchronized ((ByteBuffer) target) {
            ByteBuffer byteBuffer = (ByteBuffer) target;
            byteBuffer.position(0);
            messageDigest.update(((ByteBuffer) target).putInt(num.intValue()).array());
        }
    }

    /**
     * A new cursor replaces target and resets the column indexes. Type codes 0 to 3 map to a
     * SuggestionType; any other code gives a null type.
     */
    public UrlSuggestion buildSuggestion(Cursor cursor) {
        if (cursor != ((Cursor) target)) {
            target = cursor;
            urlColumn = 1;
            titleColumn = 2;
            typeColumn = 3;
        }
        long q = (long) ((Cursor) target).getInt(0);
        String string = ((Cursor) target).getString(urlColumn);
        String string2 = ((Cursor) target).getString(titleColumn);
        int i = ((Cursor) target).getInt(typeColumn);
        SuggestType type;
        if (i == 0) {
            type = SuggestType.HISTORY;
        } else if (i == 1) {
            type = SuggestType.BOOKMARK;
        } else if (i == 2) {
            type = SuggestType.GOOGLE_SUGGESTION;
        } else if (i != 3) {
            type = null;
        } else {
            type = SuggestType.PUFFIN_SUGGESTION;
        }
        return new UrlSuggestion(q, string, string2, type);
    }

    /* Left out of the build (README): image loader (Glide) internals; nothing calls this.
     * A model-loader factory build step over loader types no served package has.
    public fr m(Br br) {
        return new rq((Context) target);
    }
     */

    /**
     * Scans in insertion order and returns the first factory whose class is cls or a supertype of
     * it, so narrower classes must be added before wider ones. Returns null when none match. Needs
     * the list kind (18).
     */
    /* Left out of the build (README): image loader (Glide) internals; nothing calls this.
     * The registry's entry/factory types (gy/fy) exist in no served package.
    public synchronized fy findFactory(Class cls) {
        gy entry;
        int size = ((ArrayList) target).size();
        for (int i = 0; i < size; i++) {
            entry = (gy) ((ArrayList) target).get(i);
            if (entry.a.isAssignableFrom(cls)) {
                return entry.b;
            }
        }
        return null;
    }
     */

    /**
     * An OK result with a null list changes nothing.
     */
    /* Left out of the build (README): Play Billing result handler of an older subscription checker; nothing calls this.
     * Written on SubscriptionState members that the program's SubscriptionState does not have
     * (billingSession, refresh); its PurchasesListener/RetryTimer do this job.
    public void onBackfillResult(BillingResult result, ArrayList arrayList, long requestId) {
        SubscriptionState state = (SubscriptionState) target;
        // Leftover of a log statement; the text is built and discarded.
        (arrayList != null ? Integer.valueOf(arrayList.size()) : "(null)").toString();
        if (result.getResponseCode() != 0) {
            state.billingSession.handleError();
        } else if (arrayList != null) {
            state.purchaseHistory = arrayList;
            state.refresh(requestId);
        }
    }
     */

    public Object q() {
        Constructor constructor = (Constructor) target;
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /* Left out of the build (README): image loader (Glide) internals; nothing calls this.
     * An engine-job factory over executor/listener/pool types no served package has.
    public Object r() {
        Fe source = (Fe) target;
        return new Ke((Ni) source.f, (Ni) source.g, (Ni) source.h, (Ni) source.i, (He) source.j, (He) source.k, (Cd) source.l);
    }
     */

    /**
     * An empty list counts as deactivation: the time is stored, DEACTIVATE_CLIENT is sent and a
     * null status is broadcast.
     */
    /* Left out of the build (README): Play Billing result handler of an older subscription checker; nothing calls this.
     * Written on SubscriptionState/BrowserClient members the program does not have (billingSession,
     * deactivatedAt, results, requestId, processNext, notifyStatus, sendEvent); PurchasesListener does this job.
    public void refreshClient(BillingResult result, ArrayList arrayList, long requestId) {
        SubscriptionState state = (SubscriptionState) target;
        // Leftover of a log statement; the text is built and discarded.
        (arrayList != null ? Integer.valueOf(arrayList.size()) : "(null)").toString();
        if (result.getResponseCode() != 0) {
            state.billingSession.handleError();
            return;
        } else if (arrayList.size() == 0) {
            state.deactivatedAt = System.currentTimeMillis();
            BrowserClient browserClient = BrowserClient.instance;
            browserClient.sendEvent(LemonUtilities.appContext.getPackageName(), "DEACTIVATE_CLIENT", "DEACTIVATE_CLIENT");
            SubscriptionState.notifyStatus(null);
            return;
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            // A fresh check starts when there are no results yet, when 30000 ms or more have
            // passed since the last start, or when requestId is 0 or not the active one. Example:
            // started at 10000, now 40000, so it restarts. The active id comes from
            // state.requestId, not from the argument.
            if (state.results == null || currentTimeMillis - state.checkStartedAt >= 30000 || requestId == 0 || requestId != state.activeRequestId) {
                state.results = new ArrayList();
                state.pending = arrayList;
                state.pendingIndex = 0;
                state.activeRequestId = state.requestId;
                state.checkStartedAt = System.currentTimeMillis();
                state.processNext();
                return;
            }
            BrowserClient client = BrowserClient.instance;
            if (client != null) {
                client.orc();
                // A start time of 0 makes the next call exceed 30000 ms and start a fresh check.
                state.checkStartedAt = 0;
                return;
            }
            return;
        }
    }
     */

    /**
     * Each purchase is acknowledged, and a purchase without a token throws. Each failure is logged
     * through f with its own code and passed to buyParamsBuilder.j. They are checked in order:
     * client not ready, empty token, l unset, then e returning null for the 30000 ms task. With no
     * purchases, code 7 refreshes with request id 0, code 1 shows nothing, and other codes show
     * the failure text with 2 and the code.
     */
    /* Left out of the build (README): Play Billing internals; nothing calls this.
     * The acknowledge flow of the library's client implementation (o5/IL/GL/s5/mM/n3/X) and an older
     * SubscriptionState (billingSession, refresh, showError); RetryTimer.onPurchasesUpdated does this job.
    public void onPurchasesUpdated(BillingResult result, List list) {
        SubscriptionState state = (SubscriptionState) target;
        if (list != null) {
            for (Purchase purchase : (List<Purchase>) list) {
                BillingSession session = state.billingSession;
                session.getClass();
                String token = purchase.b();
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                X acknowledgePurchaseParams = new X(0, false);
                acknowledgePurchaseParams.g = token;
                o5 billingClient = session.client;
                BuyParamsBuilder buyParamsBuilder = new BuyParamsBuilder(session, purchase, 3);
                if (!billingClient.a()) {
                    s5 notReady = IL.i;
                    billingClient.f(GL.a(2, 3, notReady));
                    buyParamsBuilder.j(notReady);
                } else if (TextUtils.isEmpty((String) acknowledgePurchaseParams.g)) {
                    zzb.zzk("BillingClient", "Please provide a valid purchase token.");
                    s5 invalidToken = IL.f;
                    billingClient.f(GL.a(26, 3, invalidToken));
                    buyParamsBuilder.j(invalidToken);
                } else if (!billingClient.l) {
                    s5 unsupported = IL.b;
                    billingClient.f(GL.a(27, 3, unsupported));
                    buyParamsBuilder.j(unsupported);
                } else if (billingClient.e(new mM(billingClient, acknowledgePurchaseParams, buyParamsBuilder), 30000L, new n3(billingClient, buyParamsBuilder, 7, false), billingClient.b()) == null) {
                    s5 failure = billingClient.d();
                    billingClient.f(GL.a(25, 3, failure));
                    buyParamsBuilder.j(failure);
                }
            }
        } else if (result.getResponseCode() == 7) {
            state.refresh(0);
        } else if (result.getResponseCode() != 1) {
            state.showError(1, String.format(LemonUtilities.appContext.getString(
                R.string.subscription_manager_purchase_failed_text_format), new Object[]{2, Integer.valueOf(result.getResponseCode())}));
        }
    }
     */

    /**
     * A key listed in MediaMetadataCompat.h accepts a String only when its type there is 1.
     * Unlisted keys are always accepted. Values are stored as CharSequence. Needs the Bundle kind
     * (13).
     */
    /* Left out of the build (README): AndroidX media (MediaMetadataCompat) internals; nothing calls this.
     * Reads MediaMetadataCompat's package-private key-type table; callers use MediaMetadataCompat.Builder.
    public void putString(String str, String str2) {
        qB h = MediaMetadataCompat.h;
        if (!h.containsKey(str) || ((Integer) h.get(str)).intValue() == 1) {
            ((Bundle) target).putCharSequence(str, str2);
            return;
        }
        throw new IllegalArgumentException(ExceptionUtil.concat("The ", str, " key cannot be used to put a String"));
    }
     */

    /**
     * Detach is reported and the animation cleared before removal. With no child at position the
     * adapter is not told, but removeViewAt still runs.
     */
    public void removeViewAtCompat(int position) {
        RecyclerView recyclerView = (RecyclerView) target;
        View childAt = recyclerView.getChildAt(position);
        if (childAt != null) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childAt);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (!(adapter == null || holder == null)) {
                adapter.onViewDetachedFromWindow(holder);
            }
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(position);
    }

    /**
     * Takes both this adapter's monitor and the store's lock a. The lock is released even if
     * clearing throws.
     */
    public synchronized void clearPreferences() {
        // Storage.clear takes the store's own lock around clearing its preferences.
        ((Storage) target).clear();
    }

    /**
     * Case order does not matter in Java. Kind 10 builds a LegacyStore, and every other kind,
     * including 0 from getInstance, builds the BC store.
     */
    public WrapperAdapter(Context context, int kind) {
        switch (kind){
            default:
                Storage primaryPrefs = Storage.getInstance(context);

                target = primaryPrefs;
                // Reads the saved default account's sign-in options; the parsed options are
                // dropped and malformed stored data does not fail construction.
                primaryPrefs.getSavedDefaultGoogleSignInOptions();
                break;
            case 10:
                LegacyStore store = new LegacyStore(context, false);

                target = store;
                break;
        }
    }


    /**
     * Kind picks the target: 24 gives a 4-byte buffer for k, 13 a Bundle for putString, 18 a list
     * for findFactory, and anything else a HashMap.
     */
    public WrapperAdapter(int kind){
        switch (kind){
            case 24:
                target = ByteBuffer.allocate(4);
                break;
            case 13:
                target=new Bundle();
                break;
            case 18:
                target=new ArrayList<>();
                break;
            default:
                target = new HashMap<>();
                break;
        }
    }

    /**
     * target stays null until assigned.
     */
    public WrapperAdapter() {
    }

}
