package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvoro.appTV.utils.searchsuggestion.UrlSuggestion;

/**
 * Parcel creator of UrlSuggestion (kind 5, the only kind in use).
 */
public final class SuggestionCreator implements Parcelable.Creator<UrlSuggestion> {
    public final int kind;

    public SuggestionCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public UrlSuggestion createFromParcel(Parcel in) {
        return new UrlSuggestion(in);
    }

    @Override
    public UrlSuggestion[] newArray(int size) {
        return new UrlSuggestion[size];
    }
}
