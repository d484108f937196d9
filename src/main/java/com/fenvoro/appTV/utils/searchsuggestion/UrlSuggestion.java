/*
 * Immutable suggestion record pairing a keyword and URL with a SuggestType, identified by a
 * numeric id that alone decides equals and hashCode. Two suggestions with the same id are
 * therefore interchangeable in sets and maps even if their text differs. It travels through a
 * Parcel as id, keyword, url and the type's value, in that order, and the Parcel constructor reads
 * them back in that same order.
 */
package com.fenvoro.appTV.utils.searchsuggestion;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SuggestionCreator;
import unnamed.SuggestType;

/**
 * Store Site info
 */
public final class UrlSuggestion implements Parcelable {

    public static final Creator<UrlSuggestion> CREATOR = new SuggestionCreator(5);

    public final long       id;     // for equals
    public final SuggestType suggestType;
    public final String     keyword;
    public final String     url;

    public UrlSuggestion(long id, String keyword, String url, SuggestType suggestType) {
        this.id = id;
        this.keyword = keyword;
        this.url = url;
        this.suggestType = suggestType;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UrlSuggestion && ((UrlSuggestion)obj).id == id;
    }

    @Override
    public int hashCode() {
        // XORs the high 32 bits into the low ones before truncating, the same as Long.hashCode;
        // e.g. id 0x100000002 gives 0x100000003, which truncates to 3.
        return (int) (id ^ (id >>> 32));
    }
    
    @Override
    public String toString() {
        return "Site{"
                + "id=" + id
                + ", keyword='" + keyword + '\''
                + ", url='" + url + '\''
                + ", suggestType=" + suggestType.value
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(keyword);
        dest.writeString(url);
        dest.writeInt(suggestType.value);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
     * misalign every later field.
     */
    public UrlSuggestion(Parcel in) {
        id = in.readLong();
        keyword = in.readString();
        url = in.readString();
        // Maps the stored int back to a type: 0 through 3 select the four constants below, and any
        // other value leaves suggestType null.
        switch (in.readInt()) {
            case 0:
                suggestType = SuggestType.HISTORY;
                break;
            case 1:
                suggestType = SuggestType.BOOKMARK;
                break;
            case 2:
                suggestType = SuggestType.GOOGLE_SUGGESTION;
                break;
            case 3:
                suggestType = SuggestType.PUFFIN_SUGGESTION;
                break;
            default:
                suggestType = null;
        }
    }
}
