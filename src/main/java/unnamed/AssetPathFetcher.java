/*
 * Loads one asset through an opener that subclasses supply, and hands the result to a fetch
 * callback. loadData opens the stored path with the stored asset manager, keeps the opened object
 * in data and reports it, or reports the IOException to the callback instead. cleanup later closes
 * whatever loadData stored, and subclasses decide what kind of object is opened and how it is
 * closed.
 */
package unnamed;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;

public abstract class AssetPathFetcher implements Fetcher {

    public final AssetManager assetManager;

    public final String assetPath;
    /**
     * Set only by a successful loadData and null until then, so cleanup does nothing if loading
     * never succeeded.
     */
    public Object data;

    public AssetPathFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override // unnamed.Fetcher
    public final void cancel() {
    }

    @Override // unnamed.Fetcher
    public final void cleanup() {
        Object data = this.data;
        if (data != null) {
            try {
                close(data);
            } catch (IOException ignored) {
            }
        }
    }

    @Override // unnamed.Fetcher
    public final int getDataSource() {
        return 1;
    }

    @Override // unnamed.Fetcher
    public final void loadData(Request request, FetchCallback callback) {
        try {
            Object openData = openData(this.assetManager, this.assetPath);
            this.data = openData;
            callback.onDataReady(openData);
        } catch (IOException e) {
            if (Log.isLoggable("AssetPathFetcher", 3)) {
                Log.d("AssetPathFetcher", "Failed to load data from asset manager", e);
            }
            callback.onLoadFailed(e);
        }
    }

    public abstract void close(Object data) throws IOException;

    public abstract Object openData(AssetManager assetManager, String path) throws IOException;
}
