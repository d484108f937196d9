/*
 * Wraps one OkHttp request for a single URL: setter calls configure it, then StartNativeCallback
 * enqueues it and blocks until ResponseCallback reports back through updateResponse, or execute
 * runs it on the calling thread and returns the Response. The constructor checks the URL, creates
 * the client and request builder and sets an HTTP proxy when the first proxy entry asks for one.
 * Method, post data and redirect settings are read only when a request is built, so they must be
 * set before starting. Results are written under the instance monitor and read by the synchronized
 * getters, while lock and responseReady hand completion from the callback thread to the waiting
 * caller.
 */
package com.fenvoro.lemonade;

import androidx.annotation.Keep;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import unnamed.CustomHostnameVerifier;
import unnamed.MultiTypeHelper;

public class URLFetcher {

    /**
     * Stays null if parsing throws; it is the content type of every body built from postData.
     */
    public static final MediaType FORM_MEDIA_TYPE;

    static {
        MediaType temp = null;
        try {
            temp = MediaType.parse("application/x-www-form-urlencoded");
        } catch (IllegalArgumentException e) {
        }
        FORM_MEDIA_TYPE = temp;
    }

    public final URL url;
    /**
     * One client per fetcher; setters change it in place, so timeouts, proxy and SSL settings
     * apply to every call made through this instance.
     */
    public final OkHttpClient clientBuilder;
    /**
     * Shared builder, so added headers accumulate across calls, and each start sets the method and
     * body on it again.
     */
    public final Request.Builder requestBuilder;

    /**
     * Monitor used only for the responseReady handshake, separate from the instance monitor that
     * guards the result fields.
     */
    public final Object lock;
    private boolean responseReady;

    /**
     * Inner class, so instances are created as fetcher.new HttpHeader; Keep stops code shrinking
     * from removing it.
     */
    @Keep
    public class HttpHeader {
        public String key;
        public String value;

        public HttpHeader(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
    /**
     * Written only by updateResponse; responseCode stays 0 before any result and after a failure
     * that produced no response.
     */
    public int responseCode;
    public String responseBody;
    public boolean timedOut;
    public String errorMessage;

    /**
     * Null until a response arrives; onFailure does not touch it, so after a failure it keeps its
     * earlier value.
     */
    public HttpHeader[] headers;

    /**
     * Empty means the request is sent without a body; anything else becomes a form-encoded body.
     */
    public String postData = "";
    public String method = "GET";
    public boolean followRedirects = true;
    /**
     * Null until setCACertFileNativeCallback gets far enough to create one; the hostname setters
     * test this to decide whether to load the bundled certificate file.
     */
    public CustomHostnameVerifier hostnameVerifier;

    public URLFetcher(String url) throws IOException {
        // Parsing as a URI rejects strings that java.net.URL would still accept, and the error is
        // rethrown as an IOException.
        try {
            new URI(url);
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }

        this.url = new URL(url);

        responseBody = "";
        lock = new Object();

        // detect if turn on proxy setting
        ProxySetting[] proxyList = LemonUtilities.getProxyList(this.url.toString());
        // Only the first entry is considered, and a type of 0 means no proxy.
        boolean enableProxy = ((proxyList.length > 0) && (proxyList[0].mType != 0));

        // Build Downloader
        clientBuilder = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        String stringURL = this.url.toString();
        builder.url(stringURL);
        requestBuilder = builder;

        // Proxy
        if (enableProxy && (proxyList[0].mType == 2 || proxyList[0].mType == 1)) {
            // Types 1 and 2 both produce an HTTP proxy at the entry's address and port.
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyList[0].mAddress, proxyList[0].mPort));
            clientBuilder.setProxy(proxy);
            clientBuilder.setAuthenticator(new MultiTypeHelper(20));
        }

        responseCode = 0;
        timedOut = false;
        errorMessage = "";

        hostnameVerifier = null;
    }

    /**
     * Fields are set under the fetcher's monitor so the getters see one consistent result; lock is
     * then taken to set the flag and wake the single thread waiting in StartNativeCallback.
     */
    public static void updateResponse(URLFetcher fetcher, int code, String errorMessage, boolean timedout, String data) {
        synchronized (fetcher) {
            fetcher.responseCode = code;
            fetcher.errorMessage = errorMessage;
            fetcher.timedOut = timedout;
            fetcher.responseBody = data;
            synchronized (fetcher.lock) {
                fetcher.responseReady = true;
                fetcher.lock.notify();
            }

        }
    }

    /**
     * Returns null instead of throwing when the URL is malformed, so callers must check for null.
     */
    public static URLFetcher getInstanceNativeCallback(String url) {
        URLFetcher fetcher = null;
        try {
            fetcher = new URLFetcher(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetcher;
    }

    /**
     * Returns the response body, or "" after a failure reported by onFailure. If the waiting
     * thread is interrupted, the call is cancelled, the interrupt flag is restored and whatever
     * responseBody currently holds is returned.
     */
    public String StartNativeCallback() {
        String result;

        RequestBody body = null;
        if (postData.isEmpty() == false)
            body = RequestBody.create(FORM_MEDIA_TYPE, postData);
        Request.Builder builder = this.requestBuilder;
        builder.method(method, body);
        Request request = builder.build();


        // Build Downloader
        OkHttpClient networkBuilder = this.clientBuilder;
        networkBuilder.setFollowRedirects(followRedirects);
        Call call = networkBuilder.newCall(request);

        // Build client
        ResponseCallback requestCallback = new ResponseCallback(this);
        // Cleared before enqueueing so a completion that arrives before the wait below is not lost
        // and a reused fetcher does not see an old result.
        synchronized (this.lock) {
            responseReady = false;
        }
        call.enqueue(requestCallback);

        // Block until the response callback notifies the lock
        try {
            Object obj;
            obj = this.lock;
            synchronized (obj) {
                // The loop covers spurious wakeups and the case where notify ran before this
                // thread began waiting.
                while (!responseReady) {
                    this.lock.wait();
                }
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
            call.cancel();
            Thread.currentThread().interrupt();
        }

        // Read under the same monitor updateResponse writes under.
        synchronized (this) {
            result = this.responseBody;
        }
        return result;
    }

    public void addExtraHttpHeadersNativeCallback(String key, String value) {
        // addHeader appends, so calling this twice with one key sends both values.
        requestBuilder.addHeader(key, value);
    }

    /**
     * Only https URLs are affected; if loading the bundled certificate file fails, the hostnames
     * are silently dropped.
     */
    public void addHostnamesNativeCallback(String[] hostnames) {
        if (url.getProtocol().equals("https")) {
            if (hostnameVerifier == null) {
                setCACertFileNativeCallback(LemonUtilities.appName + "app_certificate/cacert.pem");
            }
            CustomHostnameVerifier verifier = hostnameVerifier;
            if (verifier == null) {
                return;
            }
            for (String hostname : hostnames) {
                verifier.alternateHosts.add(hostname);
            }
        }
    }

    // Runs the request synchronously on the calling thread.
    public final Response execute() {
        // The client's dispatcher tracks the call while it runs and drops it on both success and
        // failure.
        try {
            // Builds the request exactly as StartNativeCallback does, but none of the result
            // fields are updated; the caller owns the returned Response and its body.
            RequestBody body = null;
            if (postData.isEmpty() == false)
                body = RequestBody.create(FORM_MEDIA_TYPE, postData);
            Request.Builder builder = this.requestBuilder;
            builder.method(method, body);
            Request request = builder.build();


            OkHttpClient networkBuilder = this.clientBuilder;
            networkBuilder.setFollowRedirects(followRedirects);
            Call call = networkBuilder.newCall(request);

            Response response = call.execute();
            String responseUrl = response.request().urlString();
            return response;
        } catch (Throwable e) {
            // Lets a checked IOException from execute pass out without a throws clause.
            throw rethrow(e);
        }
    }

    public synchronized String getErrorMessageNativeCallback() {
        return errorMessage;
    }

    public synchronized int getResponseCodeNativeCallback() {
        return responseCode;
    }

    public synchronized HttpHeader[] getResponseHeadersNativeCallback() {
        return headers;
    }

    public synchronized boolean isTimeoutNativeCallback() {
        return timedOut;
    }

    /**
     * Only for https. Starts from the store named by javax.net.ssl.trustStore, adds each
     * certificate in fileName, and installs a TLS socket factory and a fresh verifier on the
     * client. Errors are appended to errorMessage instead of thrown. A second call replaces the
     * verifier, discarding any alternate hosts or host override set earlier.
     */
    public void setCACertFileNativeCallback(String fileName) {
        if (url.getProtocol().equals("https")) {
            try {
                KeyStore androidCAStore;
                androidCAStore = KeyStore.getInstance("BKS");
                FileInputStream is = null;
                try {
                    String storePath;
                    storePath = System.getProperty("javax.net.ssl.trustStore");
                    if (storePath != null) {
                        is = new FileInputStream(storePath);
                    }
                    // A null stream leaves an empty keystore, which happens when the property is
                    // unset.
                    androidCAStore.load(is, null);
                } finally {
                    LemonUtilities.closeQuietly(is);
                }
                is = null;
                try {
                    is = new FileInputStream(fileName);
                    CertificateFactory cf;
                    cf = CertificateFactory.getInstance("X.509");
                    int index = 0;
                    // A file holding two certificates yields entries custom0 and custom1.
                    for (Certificate cert : cf.generateCertificates(is)) {
                        androidCAStore.setCertificateEntry("custom" + index, cert);
                        index++;
                    }
                } finally {
                    LemonUtilities.closeQuietly(is);
                }

                TrustManagerFactory tmf;
                tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init(androidCAStore);
                TrustManager[] trustManagers = tmf.getTrustManagers();
                // The X509 trust manager is cast below, so any other shape of result is rejected.
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                // Create an SSL socket factory that uses our TrustManager
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);
                CustomHostnameVerifier verifier = new CustomHostnameVerifier();
                verifier.hostOverride = null;
                verifier.alternateHosts = new ArrayList<>();
                hostnameVerifier = verifier;

                OkHttpClient networkBuilder = this.clientBuilder;
                SSLSocketFactory socketFactory = sslContext.getSocketFactory();
                if (socketFactory == null) {
                    throw new NullPointerException("sslSocketFactory == null");
                }
                if (trustManager == null) {
                    throw new NullPointerException("trustManager == null");
                }
                networkBuilder.setSslSocketFactory(socketFactory);
                if (hostnameVerifier == null) {
                    throw new NullPointerException("hostnameVerifier == null");
                }
                networkBuilder.setHostnameVerifier(hostnameVerifier);
            } catch (Exception e) {
                errorMessage += e.getMessage();
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets only the connect timeout; setTimeoutNativeCallback also writes it, so the last of the
     * two calls wins.
     */
    public void setConnectTimeoutNativeCallback(int timeout) {
        clientBuilder.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
    }

    public void setEnableRedirectNativeCallback(boolean enabled) {
        followRedirects = enabled;
    }

    /**
     * For https the name is used as the verifier's host override; for other schemes it is sent as
     * a Host header.
     */
    public void setHostnameNativeCallback(String hostname) {
        if (url.getProtocol().equals("https")) {
            if (hostnameVerifier == null) {
                setCACertFileNativeCallback(LemonUtilities.appName + "app_certificate/cacert.pem");
            }
            if (hostnameVerifier == null) {
                return;
            }
            hostnameVerifier.hostOverride = hostname;
        } else {
            requestBuilder.addHeader("Host", hostname);
        }
    }

    public void setMethodNativeCallback(String method) {
        this.method = method;
    }

    /**
     * Also switches the method to POST, so a setMethodNativeCallback call must come after this to
     * take effect.
     */
    public void setPostDataNativeCallback(String data) {
        postData = data;
        method = "POST";
    }

    /**
     * Writes the same value to the connect, read and write timeouts.
     */
    public void setTimeoutNativeCallback(int timeout) {
        // The value is in milliseconds; for example 5000 gives five seconds for connecting,
        // reading and writing.
        long millis = timeout;
        clientBuilder.setConnectTimeout(millis, TimeUnit.MILLISECONDS);
        clientBuilder.setReadTimeout(millis, TimeUnit.MILLISECONDS);
        clientBuilder.setWriteTimeout(millis, TimeUnit.MILLISECONDS);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
