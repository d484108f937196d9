/*
 * Tries a fixed, non-empty list of decode paths in order and returns the first non-null result.
 * Each path's LoadException is collected in a list borrowed from the DownloadHandler pool. When
 * every path throws or returns null, it throws one LoadException naming the three classes and
 * holding a copy of the collected causes. The borrowed list always goes back to the pool in
 * finally, which is why the causes are copied first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LoadPath {

    public final DownloadHandler pool;
    public final String failureMessage;

    public final List decodePaths;

    /**
     * An empty list is rejected. The message is built once: classes A, B and C give "Failed
     * LoadPath{A->B->C}".
     */
    public LoadPath(Class cls, Class cls2, Class cls3, List list, DownloadHandler pool) {
        this.pool = pool;
        if (!list.isEmpty()) {
            this.decodePaths = list;
            StringBuilder sb = new StringBuilder();
            sb.append("Failed LoadPath{");
            sb.append(cls.getSimpleName());
            sb.append("->");
            sb.append(cls2.getSimpleName());
            sb.append("->");
            sb.append(cls3.getSimpleName());
            sb.append("}");
            this.failureMessage = sb.toString();
            return;
        }
        throw new IllegalArgumentException("Must not be empty.");
    }

    public final ServiceHandle load(int i, int i2, DataRewinder rewinder, LoadCallback callback, Options options) throws LoadException {
        DownloadHandler downloadHandler = this.pool;
        List list = (List) downloadHandler.acquire();
        try {
            List list2 = this.decodePaths;
            int size = list2.size();
            ServiceHandle decodeCallback = null;
            for (int i3 = 0; i3 < size; i3++) {
                DecodePath decodePath = (DecodePath) list2.get(i3);
                try {
                    decodeCallback = decodePath.decode(i, i2, rewinder, callback, options);
                } catch (LoadException e) {
                    list.add(e);
                }
                // A path that throws leaves decodeCallback null, so the loop moves on to the next
                // path.
                if (decodeCallback != null) {
                    break;
                }
            }
            if (decodeCallback != null) {
                return decodeCallback;
            }
            throw new LoadException(this.failureMessage, new ArrayList(list));
        } finally {
            downloadHandler.releaseObject(list);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoadPath{decodePaths=");
        sb.append(Arrays.toString(this.decodePaths.toArray()));
        sb.append('}');
        return sb.toString();
    }
}
