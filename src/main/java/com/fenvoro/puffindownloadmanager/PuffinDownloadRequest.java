/*
 * An immutable description of one download: source, destination and page URIs, optional mime type,
 * title, tag and expected size, notification and incognito flags, and request headers. Requests
 * are built from a JSON string by fromJson or rebuilt from a Parcel through CREATOR. writeToParcel
 * flattens them so they can travel as an Intent extra, as the download service's request extra
 * does. putJsonValue writes an explicit JSON null instead of dropping a key.
 */
package com.fenvoro.puffindownloadmanager;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.collection.ArrayMap;

import unnamed.PuffinDownloadRequestCreator;

public class PuffinDownloadRequest implements Parcelable {
    /**
     * Reading a request back must consume fields in exactly the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<PuffinDownloadRequest> CREATOR = new PuffinDownloadRequestCreator(1);

    public final Uri uri;
    public final Uri destinationUri;
    public final Uri webpageDownloadUri;
    public final String mimeType;
    public final String title;
    public final boolean showNotification;
    /**
     * fromJson always supplies a map, empty when no headers are given; writeToParcel requires it
     * non-null.
     */
    public final ArrayMap<String, String> headers;
    public final boolean incognito;
    public final String tag;
    /**
     * -1 is the value fromJson and the service's resume path use when no size is known.
     */
    public final long size;

    public PuffinDownloadRequest(Uri uri, Uri destinationUri, Uri webpageDownloadUri, String mimeType, String title, boolean showNotification, ArrayMap<String, String> headers, boolean incognito, String tag, long size) {
        this.uri = uri;
        this.destinationUri = destinationUri;
        this.webpageDownloadUri = webpageDownloadUri;
        this.mimeType = mimeType;
        this.title = title;
        this.showNotification = showNotification;
        this.headers = headers;
        this.incognito = incognito;
        this.tag = tag;
        this.size = size;
    }

    public static PuffinDownloadRequest fromJson(String jsonString) {
        ArrayMap<String, String> headers;
        boolean showNotification;
        String mimeType;
        String title;
        boolean incognito;
        String tag;
        long size;
        try {
            // Malformed JSON, or a missing uri, destinationUri or webpageDownloadUri key, throws
            // JSONException and the method returns null rather than a partial request.
            JSONObject json = new JSONObject(jsonString);
            Uri uri = Uri.parse(json.getString("uri"));
            Uri destinationUri = Uri.parse(json.getString("destinationUri"));
            Uri webpageDownloadUri = Uri.parse(json.getString("webpageDownloadUri"));
            headers = new ArrayMap<>(0);
            // Optional keys fall back to defaults: null for mimeType, title and tag, false for
            // both flags, -1 for size.
            mimeType = json.has("mimeType") ? json.getString("mimeType") : null;
            title = json.has("title") ? json.getString("title") : null;
            showNotification = json.has("showNotification") ? json.getBoolean("showNotification") : false;
            incognito = json.has("incognito") ? json.getBoolean("incognito") : false;
            tag = json.has("tag") ? json.getString("tag") : null;
            size = json.has("size") ? json.getLong("size") : -1;
            if (json.has("headers")) {
                JSONObject headersJson = json.getJSONObject("headers");
                // Each member of the headers object becomes one map entry; a headers value that is
                // not an object throws, and the whole parse returns null.
                Iterator keys = headersJson.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    headers.put(key, headersJson.getString(key));
                }
            }
            return new PuffinDownloadRequest(uri, destinationUri, webpageDownloadUri, mimeType, title, showNotification, headers, incognito, tag, size);
        } catch (JSONException e) {
            return null;
        }
    }

    public static void putJsonValue(JSONObject json, String key, Object value) throws JSONException {
        if (value == null) {
            // JSONObject.put with a null value removes the key, so NULL is written to keep the key
            // present.
            json.put(key, JSONObject.NULL);
        } else {
            json.put(key, value);
        }
    }

    @Override
    public final int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Each Uri writes itself, so all three must be non-null.
        this.uri.writeToParcel(parcel, flags);
        this.destinationUri.writeToParcel(parcel, flags);
        this.webpageDownloadUri.writeToParcel(parcel, flags);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.title);
        // Booleans go out as ints 1 or 0. Headers go out as a count followed by that many key and
        // value strings, e.g. two headers write 2, key1, value1, key2, value2.
        parcel.writeInt((byte) (this.showNotification ? 1 : 0));
        parcel.writeInt(this.headers.size());
        for (Map.Entry next : this.headers.entrySet()) {
            parcel.writeString((String) next.getKey());
            parcel.writeString((String) next.getValue());
        }
        parcel.writeInt((byte) (this.incognito ? 1 : 0));
        parcel.writeString(this.tag);
        parcel.writeLong(this.size);
    }
}
