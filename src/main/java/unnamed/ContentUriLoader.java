/*
 * Plays one of two unrelated roles, and which one depends on the constructor used. It is either a
 * sign-in result callback that wraps a WrapperAdapter whose target is a SignInHubActivity, or a
 * loader factory and URI resolver that wraps a ContentResolver. kind fixes the type stored in
 * source, so each method's cast holds only for the matching constructor.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class ContentUriLoader implements LoaderFactory, Callback3, UriResolver {
    // 0: sign-in result callback, 1: content URI fetcher factory
    public final int kind;
    /**
     * For kind 1 this flag is handed to every ContentUriFetcher. For kind 0 it starts false and
     * turns true once onResult has finished the activity.
     */
    public boolean finished;
    public final Object source;

    public ContentUriLoader(ContentResolver contentResolver, boolean finished) {
        this.kind = 1;
        this.source = contentResolver;
        this.finished = finished;
    }

    /**
     * resultSource is not stored.
     */
    public ContentUriLoader(ResultSource resultSource, WrapperAdapter wrapperAdapter) {
        this.kind = 0;
        this.finished = false;
        this.source = wrapperAdapter;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return ((WrapperAdapter) this.source).toString();
            default:
                return super.toString();
        }
    }


    @Override // unnamed.Callback3
    public void onResult(Object obj) {
        WrapperAdapter p2pConnection = (WrapperAdapter) this.source;
        // getClass() here only forces an early NullPointerException if the adapter is null.
        p2pConnection.getClass();
        Void result = (Void) obj;
        SignInHubActivity signInHubActivity = (SignInHubActivity) p2pConnection.target;
        signInHubActivity.setResult(signInHubActivity.H, signInHubActivity.I);
        signInHubActivity.finish();
        this.finished = true;
    }

    @Override
    public Loader createFetcher(DownloadFragmentManager options) {
        return new UriFetcherLoader(this);
    }

    @Override
    public DataFetcher resolve(Uri uri) {
        return new ContentUriFetcher((ContentResolver) this.source, uri, this.finished);
    }
}
