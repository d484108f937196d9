/*
 * Wraps one untyped target and acts on it in three ways, each method casting the target to the
 * type it needs: a browsing menu view to hide, an event store to purge by age, or a backend
 * configuration for uploading event batches. Only the method matching the target's runtime type
 * can be called; the others fail with a ClassCastException. The upload path sends a batch as
 * gzip-compressed JSON over an HTTP POST and turns the outcome into a UrlRecord holding a status
 * code, an optional redirect URL and a wait time.
 */
package unnamed;

import android.util.Log;

import com.fenvoro.appTV.classic.ui.TVBrowsingMenuView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CctHttpBackend
        implements MenuTask, ValueSupplier {
    /**
     * Shared by every method; its runtime type decides which of them may be called.
     */
    public final Object target;

    public CctHttpBackend(Object object) {
        this.target = object;
    }

    /**
     * Clears the pending-show flag before refreshing, so the refresh sees the menu as no longer
     * waiting to be shown.
     */
    @Override
    public void hideMenu() {
        TVBrowsingMenuView menuView = (TVBrowsingMenuView) this.target;
        menuView.menuShowPending = false;
        menuView.refreshMenu();
    }

    /**
     * Computes the cutoff as the clock's current time minus the configured retention, runs an
     * EventPurgeTask with that cutoff inside a store transaction, and returns its Integer result.
     * For example, time 900000 with retention 600000 gives cutoff 300000.
     */
    @Override
    public Object get() {
        EventStore eventStore = (EventStore) this.target;
        long l = eventStore.clock.getTime();
        long l2 = eventStore.metadata.retentionMs;
        return (Integer) eventStore.runInTransaction(new EventPurgeTask(eventStore, l - l2));
    }

    /**
     * Sends the handler's event batch to its URL and maps the outcome: 500 when the host can't be
     * reached, 400 when writing the body fails, the redirect code plus Location URL for 301, 302
     * and 307, the bare code for any other non-200 status, and for 200 the wait parsed from the
     * response body. An IOException raised while reading the response code or body is not caught
     * and reaches the caller.
     */
    public UrlRecord upload(DownloadHandler2 downloadHandler2)
            throws IOException {
        BackendConfig backendConfig = (BackendConfig) this.target;
        String tag = ActivityLauncherBase.tagFor("CctTransportBackend");
        URL url = (URL) downloadHandler2.url;
        // Level 4 is Log.INFO, so the URL is only formatted when info logging is enabled for the
        // tag.
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }

        HttpURLConnection httpConnection;
        httpConnection = (HttpURLConnection) url.openConnection();
        httpConnection.setConnectTimeout(30000);
        httpConnection.setReadTimeout(backendConfig.readTimeoutMs);
        httpConnection.setDoOutput(true);
        // Redirects are not followed here; they are handed back to the caller as a record with the
        // new URL.
        httpConnection.setInstanceFollowRedirects(false);
        httpConnection.setRequestMethod("POST");
        httpConnection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/");
        // The body is always compressed, matching the GZIPOutputStream wrapped around the output
        // stream below.
        httpConnection.setRequestProperty("Content-Encoding", "gzip");
        httpConnection.setRequestProperty("Content-Type", "application/json");
        httpConnection.setRequestProperty("Accept-Encoding", "gzip");
        // The key header is sent only when the handler carries a key.
        String string = (String) downloadHandler2.apiKey;
        if (string != null) {
            httpConnection.setRequestProperty("X-Goog-Api-Key", string);
        }

        // The gzip stream is closed before the connection's output stream; the writer itself is only flushed.
        try (OutputStream outputStream = httpConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            FlexibleDispatcher flexibleDispatcher = backendConfig.dispatcher;
            EventBatch eventBatch = (EventBatch) downloadHandler2.events;
            BufferedWriter bufferedWriter =
                    new BufferedWriter(new OutputStreamWriter(gZIPOutputStream));
            // The four encoder settings from the dispatcher's value configure how the JSON writer
            // encodes the batch.
            EncoderConfig encoderConfig = (EncoderConfig) flexibleDispatcher.value;
            JsonEventWriter jsonEventWriter = new JsonEventWriter(bufferedWriter,
                    encoderConfig.first,
                    encoderConfig.second,
                    encoderConfig.third,
                    encoderConfig.fourth);
            jsonEventWriter.writeEvents(eventBatch);
            jsonEventWriter.finish();

            // Without this flush, JSON still held in the buffer would never reach the gzip stream
            // and the compressed body would be cut short.
            jsonEventWriter.writer.flush();
        } catch (ConnectException | UnknownHostException connectError) {
            ActivityLauncherBase.logError("CctTransportBackend", "Couldn't open connection, returning with 500", connectError);
            return new UrlRecord(500, null, 0L);
        } catch (EncodingException encodingError) {
            ActivityLauncherBase.logError("CctTransportBackend", "Couldn't encode request, returning with 400", encodingError);
            return new UrlRecord(400, null, 0L);
        } catch (IOException ioError) {
            ActivityLauncherBase.logError("CctTransportBackend", "Couldn't encode request, returning with 400", ioError);
            return new UrlRecord(400, null, 0L);
        }

        int responseCode = httpConnection.getResponseCode();
        tag = ActivityLauncherBase.tagFor("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Status Code: %d", responseCode));
        }

        ActivityLauncherBase.logHeader(httpConnection.getHeaderField("Content-Type"), "CctTransportBackend", "Content-Type: %s");
        ActivityLauncherBase.logHeader(httpConnection.getHeaderField("Content-Encoding"), "CctTransportBackend", "Content-Encoding: %s");
        // Only these three codes count as redirects; 303 and 308 fall through to the non-200
        // branch.
        boolean redirect = responseCode == 302 || responseCode == 301 || responseCode == 307;
        if (redirect) {
            string = httpConnection.getHeaderField("Location");
            return new UrlRecord(responseCode, new URL(string), 0L);
        }
        if (responseCode != 200) {
            return new UrlRecord(responseCode, null, 0L);
        }
        // The body is decompressed only when the server declares gzip encoding; otherwise the raw
        // stream is parsed. Both streams close once the record is built.
        try (InputStream inputStream = httpConnection.getInputStream();
             InputStream responseStream = "gzip".equals(httpConnection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream)
                     : inputStream) {
            // The wait comes from the parsed response's nextRequestWaitMillis; the record carries
            // no redirect URL.
            return new UrlRecord(responseCode, null, LogResponse.parse(new BufferedReader(new InputStreamReader(responseStream))).nextRequestWaitMillis);
        }
    }
}
