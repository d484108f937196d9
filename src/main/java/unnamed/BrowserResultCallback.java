/*
 * Forwards the string result of an asynchronous callback to the browser client, tagged with the
 * request id captured at construction so the client can match it to its request.
 */
package unnamed;

import com.fenvoro.lemonade.BrowserClient;

import org.chromium.base.Callback;

public final class BrowserResultCallback implements Callback {

    public final BrowserClient browserClient;

    public final long requestId;

    public BrowserResultCallback(BrowserClient browserClient, long requestId) {
        this.browserClient = browserClient;
        this.requestId = requestId;
    }

    @Override // org.chromium.base.Callback
    public final void onResult(Object obj) {
        String result = (String) obj;
        BrowserClient browserClient = this.browserClient;
        long requestId = this.requestId;
        BrowserClient.sendAsyncResult(requestId, browserClient, result);
    }
}
