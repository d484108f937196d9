package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import com.fenvoro.puffindownloadmanager.PuffinDownloadRequest;

/**
 * Parcelable.Creator of PuffinDownloadRequest: reads the fields in the order writeToParcel writes
 * them.
 */
public final class PuffinDownloadRequestCreator implements Parcelable.Creator<PuffinDownloadRequest> {

    /**
     * kind is the call site's creator id (1 for PuffinDownloadRequest); it selects nothing else.
     */
    public PuffinDownloadRequestCreator(int kind) {
    }

    @Override
    public PuffinDownloadRequest createFromParcel(Parcel parcel) {
        Uri uri = Uri.CREATOR.createFromParcel(parcel);
        Uri destinationUri = Uri.CREATOR.createFromParcel(parcel);
        Uri webpageDownloadUri = Uri.CREATOR.createFromParcel(parcel);
        String mimeType = parcel.readString();
        String title = parcel.readString();
        boolean showNotification = parcel.readInt() != 0;
        int count = parcel.readInt();
        ArrayMap<String, String> headers = new ArrayMap<>(count);
        for (int i = 0; i < count; i++) {
            String key = parcel.readString();
            headers.put(key, parcel.readString());
        }
        boolean incognito = parcel.readInt() != 0;
        String tag = parcel.readString();
        long size = parcel.readLong();
        return new PuffinDownloadRequest(uri, destinationUri, webpageDownloadUri, mimeType, title, showNotification, headers, incognito, tag, size);
    }

    @Override
    public PuffinDownloadRequest[] newArray(int size) {
        return new PuffinDownloadRequest[size];
    }
}
