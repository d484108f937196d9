/*
 * A shared implementation of many small callback interfaces, with one instance per kind. It
 * allocates and recycles bitmaps and points media retrievers and extractors at a
 * ParcelFileDescriptor. It also clears and creates lists, picks a loader, forwards unhandled
 * errors, binds and unbinds services, and answers OkHttp proxy challenges. Of its methods, only
 * createLoader reads kind; the static KIND_ constants and BYTE_POOL are ready-made shared
 * instances.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.ProxySetting;
import com.google.android.gms.common.wrappers.Wrappers;
import com.squareup.okhttp.Authenticator;
import com.squareup.okhttp.Challenge;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class MultiTypeHelper implements ValueTransformer,
        BitmapRecycler, Callback3,
        SourceInitializer, PoolResetter,
        Authenticator, TaskTarget, PoolFactory, LoaderFactory {
    public static volatile MultiTypeHelper instance;
    public static final Object lock = new Object();
    public static final MultiTypeHelper KIND_1 = new MultiTypeHelper(1);
    public static final MultiTypeHelper KIND_2 = new MultiTypeHelper(2);
    public static final MultiTypeHelper KIND_3 = new MultiTypeHelper(3);
    public static final MultiTypeHelper KIND_4 = new MultiTypeHelper(4);
    public static final MultiTypeFactory BYTE_POOL  = new MultiTypeFactory(18);
    public static final MultiTypeHelper KIND_6 = new MultiTypeHelper(6);
    public static final MultiTypeHelper KIND_7 = new MultiTypeHelper(7);
    public static final MultiTypeHelper KIND_8 = new MultiTypeHelper(8);

    /**
     * The no-argument constructor sets 0, which takes the default branch in createLoader.
     */
    public final int kind;
    public MultiTypeHelper() {
        kind = 0;
        new ConcurrentHashMap<>();
    }
    public MultiTypeHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public Bitmap allocateBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void setRetrieverSource(MediaMetadataRetriever retriever, Object data) {
        // data must be a ParcelFileDescriptor, or a ClassCastException is thrown; only its raw
        // descriptor is passed on, so closing it stays with the caller.
        retriever.setDataSource(((ParcelFileDescriptor) data).getFileDescriptor());
    }

    @Override
    public void setExtractorSource(MediaExtractor mediaExtractor, Object data) throws IOException {
        mediaExtractor.setDataSource(((ParcelFileDescriptor) data).getFileDescriptor());
    }

    @Override
    public void recycleBitmap(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public void clearList(Object data) {
        ((List) data).clear();
    }

    @Override
    public Object newList() {
        return new ArrayList<>();
    }

    @Override
    public Loader createLoader(DownloadFragmentManager downloadFragmentManager) {
        // Kind 13 returns a converting loader over a new factory. Every other kind, including each
        // KIND_ constant here, wraps the manager's Uri-to-ParcelFileDescriptor loader.
        switch (kind) {
            case 13:
                return new ConvertingLoader(new MultiTypeFactory(6), 0);
            default:
                return new DelegatingLoader(downloadFragmentManager.buildLoader(Uri.class, ParcelFileDescriptor.class), 0);
        }
    }

    /**
     * Cleanup and trim-level callbacks are no-ops in this class.
     */
    @Override
    public void onCleanup() {}

    @Override
    public void onTrimLevel(int level) {}

    @Override
    public void call(Object data) {
        Throwable throwable = (Throwable) data;
        // An error no observer takes goes to the reactive sources' error report.
        RequestTypeConstant.reportError(throwable);
    }

    /**
     * Exceptions from unbindService are swallowed, so unbinding a connection that is not bound
     * returns quietly.
     */
    public void unbindConnection(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException iae) {}
    }

    public boolean bindConnection(Context context, String callingContext, Intent intent, ServiceConnection connection, Executor executor) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String packageName = componentName.getPackageName();
            if ("com.google.android.gms".equals(packageName)) {}
            try {
                ApplicationInfo applicationInfo = Wrappers.packageManager(context).getApplicationInfo(packageName, 0);
                // A package whose ApplicationInfo has flag 2097152, which the log calls STOPPED,
                // is refused with false; a package name that is not found skips this check and the
                // bind goes ahead.
                if ((applicationInfo.flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {}
        }
        if (executor == null) {
            executor = null;
        }
        // The Executor overload of bindService exists only from API 29, so older devices and a
        // null executor use the plain overload; both pass flags 4225.
        if (Build.VERSION.SDK_INT < 29 || executor == null) {
            return context.bindService(intent, connection, 4225);
        }
        return context.bindService(intent, 4225, executor, connection);
    }

    /** Server challenges are left unanswered; only proxies are signed in to. */
    @Override
    public Request authenticate(Proxy proxy, Response response) {
        return null;
    }

    @Override
    public Request authenticateProxy(Proxy retrier, Response di) throws IOException {
        // Only the first challenge is used, and its scheme is lower-cased so that matching ignores
        // case.
        List<Challenge> challanges = di.challenges();
        if (!challanges.isEmpty()) {
            Challenge challenge = challanges.get(0);
            String lowerCaseAuth = challenge.getScheme().toLowerCase();
            Request request = di.request();
            ProxySetting[] proxySettings = LemonUtilities.getProxyList(request.urlString());
            String userHeader = request.header("Proxy-Authorization");
            // Credentials are sent only when the first proxy for the URL has a username and the
            // request has no Proxy-Authorization header yet. A request that already carries the
            // header is not retried with the same login.
            if (proxySettings.length > 0 && !proxySettings[0].mUsername.isEmpty() &&
                    (userHeader == null || userHeader.isEmpty())) {

                ProxySetting proxy = proxySettings[0];
                String username = proxy.mUsername;
                String password = proxy.mPassword;
                Authenticator creator = null;
                if (lowerCaseAuth.equals("basic")) {
                    creator = new BasicProxyAuthenticator(username, password);
                } else if (lowerCaseAuth.equals("digest")) {
                    creator = new DigestProxyAuthenticator(username, password);
                }
                // A Basic or Digest authenticator builds the retry request; any other scheme
                // yields null, so nothing is retried.
                return (creator != null) ? creator.authenticateProxy(retrier, di) : null;
            } else if (proxySettings.length > 0 && !lowerCaseAuth.equals("okhttp-preemptive")) {
                BrowserClient client = BrowserClient.sInstance;
                ProxySetting proxy = proxySettings[0];
                String realm = challenge.getRealm();
                client.onNeedProxyAuthenticationNativeCallback(
                        proxy.mType, proxy.mAddress, proxy.mPort, realm);
            }
        }
        return null;
    }

    /**
     * An identity transform: the handle is returned unchanged and options are ignored.
     */
    @Override
    public ServiceHandle transform(ServiceHandle returnType, Options callType) {
        return returnType;
    }

}
