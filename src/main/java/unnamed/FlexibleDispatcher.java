package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.view.View;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.leanback.widget.SearchBar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.fenvoro.appTV.classic.ui.TVMainFragment;
import com.fenvoro.appTV.classic.ui.TVPushURLPageActivity;
import com.fenvoro.appTV.utils.JicamaClient;
import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.PepperObjectView;
import com.google.android.gms.common.internal.zax;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.play_billing.zzb;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * One class serving many callback roles. kind picks the behaviour in methods that switch on it,
 * and target is the object each role acts on, cast per method.
 */
public final class FlexibleDispatcher implements Callback3, ActivityResultCallback<Object>, Callback4, JicamaClient.OnResultCallback, PermissionHelper.Listener {
    /**
     * Shared kind-0 instance; getCreator caches the sign-in creator in its target.
     */
    public static final FlexibleDispatcher DEFAULT = new FlexibleDispatcher(0);
    public final int kind;
    public Object target;

    /**
     * target stays null here; for DEFAULT it is filled lazily by getCreator.
     */
    public FlexibleDispatcher(int kind) {
        this.kind = kind;
    }

    private final void clearCache() {
    }

    private final void clearState() {
    }

    private final void handleMessage(String message) {
    }

    /**
     * Builds a sign-in button through the Play services creator over Binder; any failure comes
     * back as CreatorException naming the size and colour.
     */
    /* Left out of the build (README): Play services (play-services-base) internals; nothing calls this.
     * The sign-in button creator over Binder needs the library's package-private zax constructor, the
     * protected zaa()/zab() of its Binder proxy and its remote-object types; no served package has them.
    public static View createSignInButton(Context context, int size, int color) throws CreatorException {
        FlexibleDispatcher flexibleDispatcher = DEFAULT;
        try {
            RemoteObject wrapper = null;
            zax buttonConfig = new zax(1, size, color, null);
            RemoteObjectWrapper contextWrapper = new RemoteObjectWrapper(context);
            zaa creator = (SignInButtonCreatorProxy) flexibleDispatcher.getCreator(context);
            Parcel request = creator.zaa();
            // Write order must match what the remote side reads: context wrapper first, then
            // button config.
            zac.zad(request, contextWrapper);
            zac.zac(request, buttonConfig);
            Parcel reply = creator.zab(2, request);
            IBinder strongBinder = reply.readStrongBinder();
            // A null binder leaves wrapper null.
            if (strongBinder != null) {
                IInterface localInterface = strongBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
                // An in-process binder yields the local object; otherwise a proxy is built around
                // it.
                wrapper = localInterface instanceof RemoteObject ? (RemoteObject) localInterface : new RemoteObjectProxy(strongBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
            reply.recycle();
            return (View) RemoteObjectWrapper.unwrap(wrapper);
        } catch (Exception e2) {
            throw new CreatorException(ExceptionUtil.buildMessage(size, "Could not get button with size ", color, " and color "), e2);
        }
    }
     */

    public final Object getValue() {
        switch (this.kind) {
            // Kind 2 rewinds to position 0 on every read and hands back the same buffer object
            // each time.
            case 2:
                ByteBuffer byteBuffer = (ByteBuffer) this.target;
                ((Buffer) byteBuffer).position(0);
                return byteBuffer;
            default:
                return this.target;
        }
    }

    public final void onStop() {
        // Nothing to release.
        int kind = this.kind;
    }

    /* Left out of the build (README): leanback internals; nothing calls this.
     * Reads SearchBar's private listener and the search fragment's private status flags/focus step.
    @Override
    public final void markDirty() {
        ActionHandler actionHandler = ((SearchBar) this.target).f;
        if (actionHandler != null) {
            FragmentHost fragmentHost = (FragmentHost) ((SearchBarActionHandler) actionHandler).target;
            // ORs in flag 2, keeping the other bits, before refreshStatus runs.
            fragmentHost.statusFlags = 2 | fragmentHost.statusFlags;
            fragmentHost.refreshStatus();
        }
    }
     */

    @Override
    public final void call(Object obj) {
        ObserverBase observerBase = (ObserverBase) obj;
        Object value;
        // Only failures from the source call reach onError; onNext sits outside the try, so an
        // exception thrown by the observer is not reported as a source error.
        try {
            value = ((CallableSource) this.target).call();
        } catch (Throwable th) {
            ActivityLauncherBase.throwIfFatal(th);
            observerBase.onError(th);
            return;
        }
        observerBase.onNext(value);
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
        Intent intent = activityResult.getData();
        // The response code is read from the result intent (6, ERROR, when it has none) and
        // forwarded even when the dialog was cancelled; a null intent sends null extras.
        int responseCode = intent == null || intent.getExtras() == null ? 6 : intent.getExtras().getInt("RESPONSE_CODE", 6);
        ResultReceiver resultReceiver = proxyBillingActivityV2.getIntent().getParcelableExtra("external_payment_dialog_result_receiver");
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = activityResult.getResultCode();
        // Logs unless the result was RESULT_OK (-1) and billing returned 0; the activity finishes
        // in every case.
        if (resultCode != -1 || responseCode != 0) {
            Log.w("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        Object obj = this.target;
        // A denied camera permission clears cameraPermissionAsked; a granted one opens the
        // camera preview.
        if (!granted) {
            ((PepperObjectView) obj).cameraPermissionAsked = false;
        } else {
            new CameraPreview((PepperObjectView) obj, (PepperObjectView) obj, PepperObjectView.cameraId);
        }
        int cameraId = PepperObjectView.cameraId;
    }

    public final AssetLoader createTypeface(AssetManager assetManager, String str) {
        return new AssetLoaderImpl(assetManager, str);
    }

    /**
     * A null binder gives null; an in-process binder gives the local implementation, anything else
     * a proxy.
     */
    /* Left out of the build (README): Play services (play-services-base) internals; nothing calls this.
     * Part of the sign-in button creator above (the library's non-public Binder proxy).
    public final SignInButtonCreatorProxy asSignInButtonCreator(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
        if (localInterface instanceof SignInButtonCreatorProxy) {
            return (SignInButtonCreatorProxy) localInterface;
        }
        return new SignInButtonCreatorProxy(iBinder, "com.google.android.gms.common.internal.ISignInButtonCreator");
    }
     */

    /**
     * Loads the creator once and caches it in target; later calls return it without touching the
     * context.
     */
    /* Left out of the build (README): Play services (play-services-base) internals; nothing calls this.
     * Part of the sign-in button creator above (the library's non-public creator proxy).
    public final Object getCreator(Context context) throws CreatorException {
        if (((SignInButtonCreatorProxy) this.target) == null) {
            Analytics.checkNotNull(context);
            int versionCode = PlayServicesUtil.VERSION_CODE;
            Context remoteContext = null;
            try {
                // Flag 3 is CONTEXT_INCLUDE_CODE | CONTEXT_IGNORE_SECURITY, needed to load classes
                // from that package.
                remoteContext = context.createPackageContext("com.google.android.gms", 3);
            } catch (PackageManager.NameNotFoundException e) {
                // Play services is missing; reported below.
            }
            // A missing package leaves remoteContext null and fails here with no cause attached.
            if (remoteContext == null) {
                throw new CreatorException("Could not get remote context.");
            }
            try {
                this.target = asSignInButtonCreator((IBinder) remoteContext.getClassLoader().loadClass("com.google.android.gms.common.ui.SignInButtonCreatorImpl").newInstance());
            } catch (ClassNotFoundException e2) {
                throw new CreatorException("Could not load creator class.", e2);
            } catch (InstantiationException e3) {
                throw new CreatorException("Could not instantiate creator.", e3);
            } catch (IllegalAccessException e4) {
                throw new CreatorException("Could not access creator.", e4);
            }
        }
        return (SignInButtonCreatorProxy) this.target;
    }
     */

    /**
     * A moved item animates from its old to its new position; a new item starts at alpha 0 and is
     * queued as a pending addition.
     */
    /* Left out of the build (README): RecyclerView internals; nothing calls this.
     * RecyclerView's private view-info callback: its item animator's pending lists and private animation runner.
    public final void processAppeared(androidx.recyclerview.widget.j viewHolder, ItemBounds preInfo, ItemBounds postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        // Kept out of recycling while its animation is pending.
        viewHolder.setIsRecyclable(false);
        ListItemAnimator animator = (ListItemAnimator) recyclerView.R;
        boolean scheduled;
        if (preInfo != null && (preInfo.left != postInfo.left || preInfo.top != postInfo.top)) {
            scheduled = animator.animateMove(viewHolder, preInfo.left, preInfo.top, postInfo.left, postInfo.top);
        } else {
            animator.resetAnimation(viewHolder);
            viewHolder.itemView.setAlpha(0.0f);
            animator.pendingAdditions.add(viewHolder);
            scheduled = true;
        }
        // U runs only when an animation was queued.
        if (scheduled) {
            recyclerView.U();
        }
    }
     */

    /**
     * Kind 1 wraps target as an AssetManager and passes itself along; every other kind treats
     * target as a LookupTable.
     */
    /* Left out of the build (README): image loader (Glide) internals; nothing calls this.
     * Model-loader factory over the loader registry and lookup-table loader types that no served package has.
    @Override
    public final DataLoader build(LoaderRegistry registry) {
        switch (this.kind) {
            case 1:
                return new AssetDataLoader((AssetManager) this.target, this);
            default:
                return new TableDataLoader((LookupTable) this.target);
        }
    }
     */

    /* Left out of the build (README): RecyclerView internals; nothing calls this.
     * RecyclerView's private view-info callback: private recycler, animating-view list and animation runner.
    public final void processDisappeared(androidx.recyclerview.widget.j viewHolder, ItemBounds preInfo, ItemBounds postInfo) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        recyclerView.h.l(viewHolder);
        recyclerView.g(viewHolder);
        viewHolder.setIsRecyclable(false);
        ListItemAnimator animator = (ListItemAnimator) recyclerView.R;
        int fromLeft = preInfo.left;
        int fromTop = preInfo.top;
        View itemView = viewHolder.itemView;
        // A null postInfo uses the view's current left and top as the destination.
        int toLeft = postInfo == null ? itemView.getLeft() : postInfo.left;
        int toTop = postInfo == null ? itemView.getTop() : postInfo.top;
        boolean scheduled;
        if (!viewHolder.isRemoved() && (fromLeft != toLeft || fromTop != toTop)) {
            // Relayout keeps the size: width 100 placed at toLeft 40 spans 40 to 140.
            itemView.layout(toLeft, toTop, itemView.getWidth() + toLeft, itemView.getHeight() + toTop);
            scheduled = animator.animateMove(viewHolder, fromLeft, fromTop, toLeft, toTop);
        } else {
            animator.resetAnimation(viewHolder);
            // Removed or unmoved items are queued as pending removals instead of moving.
            animator.pendingRemovals.add(viewHolder);
            scheduled = true;
        }
        if (scheduled) {
            recyclerView.U();
        }
    }
     */

    @Override
    public final void onError(String str) {
        // Only kind 11 reacts to errors; other kinds ignore them.
        switch (this.kind) {
            case 11: {
                ((TVMainFragment) this.target).trimExtraRows();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.kind) {
            case 11: {
                // The list is also stored in a static field, so it is still held after the
                // fragment goes.
                List list = TVMainFragment.sCachedCategories = (List) obj;
                ((TVMainFragment) this.target).addCategoryRows(list);
                return;
            }
            default: {
                String str = (String) obj;
                JicamaManager settings = JicamaManager.getInstance();
                boolean remoteEnabled = JicamaManager.isDefaultServer();
                String url;
                // On that remote host the link is a short URL; otherwise it is the base URL plus
                // the push path.
                if (remoteEnabled && JicamaManager.themeStoreServer.equals("datos.service.example")) {
                    String token = settings.token;
                    // A null token becomes an empty string; token "abc" gives a link ending in
                    // "/abc".
                    url = "http://t.shortlink.example/{{TOKEN}}".replace("{{TOKEN}}", token != null ? token : "");
                } else {
                    String baseUrl = settings.getServerUrl();
                    String token = settings.token;
                    url = baseUrl + "/push/?token={{TOKEN}}".replace("{{TOKEN}}", token != null ? token : "");
                }
                int counter = TVPushURLPageActivity.sCounter;
                ((TVPushURLPageActivity) this.target).showPushUrl(url);
                return;
            }
        }
    }

    public FlexibleDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Default kind 5; each instance made this way gets its own new table.
     */
    /* Left out of the build (README): image loader (Glide) internals; nothing calls this.
     * Kind 5 with the lookup table that build() above reads.
    public FlexibleDispatcher() {
        this.kind = 5;
        this.target = new LookupTable(13);
    }
     */
}
