/*
 * Builds a new OkHttp Request from a Response and a Proxy. DEFAULT holds one shared ObjectPool.
 */
package unnamed;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.Proxy;

public interface Creator {
    public static final ObjectPool DEFAULT = new ObjectPool(6);

    Request create(Response request, Proxy connectionParameters);
}
