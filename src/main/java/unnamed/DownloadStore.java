/*
 * Records a download request in a local database and hands it to the download service. enqueue
 * serialises the request to JSON and inserts it, with a timestamp, into the downloads table. It
 * then starts the service in the foreground with the new row id and the request. close releases
 * the database helper.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;
import com.fenvoro.puffindownloadmanager.PuffinDownloadService;

import java.util.Map;
import java.io.Closeable;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadStore implements Closeable {

	public final Context context;

	public final DownloadDatabase dbHelper;

	public DownloadStore(Context context) {
		this.context = context;
		dbHelper = new DownloadDatabase(context);
	}

	public final long enqueue(PuffinDownloadRequest request) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		// If any JSON step fails, the row is still inserted with a null request column, and the
		// service is still started.
		try {
			JSONObject requestJson = new JSONObject();
			PuffinDownloadRequest.putJsonValue(requestJson, "uri", request.uri.toString());
			PuffinDownloadRequest.putJsonValue(requestJson, "destinationUri", request.destinationUri.toString());
			PuffinDownloadRequest.putJsonValue(requestJson, "webpageDownloadUri", request.webpageDownloadUri.toString());
			PuffinDownloadRequest.putJsonValue(requestJson, "mimeType", request.mimeType);
			PuffinDownloadRequest.putJsonValue(requestJson, "title", request.title);
			requestJson.put("showNotification", request.showNotification);
			JSONObject headers = new JSONObject();
			// Each header value goes through putJsonValue like the other fields, under its own key
			// in a nested object.
			for (Map.Entry<String, ?> entry : request.headers.entrySet()) {
				PuffinDownloadRequest.putJsonValue(headers, entry.getKey(), entry.getValue());
			}
			requestJson.put("headers", headers);
			requestJson.put("incognito", request.incognito);
			PuffinDownloadRequest.putJsonValue(requestJson, "tag", request.tag);
			requestJson.put("size", request.size);
			values.put("request", requestJson.toString());
		}
		catch (JSONException jsonException) {
			values.put("request", (String) null);
		}
		values.put("time", System.currentTimeMillis());

		// insert returns -1 if the row could not be written, and that id is still passed to the
		// service and returned.
		long id = db.insert("downloads", null, values);
		Intent intent = new Intent(context, PuffinDownloadService.class);
		intent.setAction("enqueueDownloadRequest");
		intent.putExtra("id", id);
		intent.putExtra("request", request);
		intent.addFlags(1);
		ForegroundServices.startForegroundService(context, intent);

		return id;
	}

	@Override
    public final void close() {
		dbHelper.close();
    }

}
