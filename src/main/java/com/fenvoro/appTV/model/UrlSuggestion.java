/*
 * An immutable suggestion that pairs a keyword and a URL with a SuggestType and an id, and can
 * travel through a Parcel. Equality and hashing use the id alone. The type is flattened to its int
 * value when written and turned back into a SuggestType with SuggestType.fromValue when read, so
 * both ends must agree on that mapping.
 */
package com.fenvoro.appTV.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SuggestTypes.SuggestType;
import unnamed.UrlSuggestionParcelCreator;

public final class UrlSuggestion implements Parcelable {
    
    public final long id;
    public final SuggestType suggestType;
    public final String keyword;
    public final String url;
    
    public static final Creator<UrlSuggestion> CREATOR = new UrlSuggestionParcelCreator();

    public UrlSuggestion(long id, String keyword, String url, SuggestType suggestType, UrlSuggestionParcelCreator creator) {
        this.id = id;
        this.suggestType = suggestType;
        this.keyword = keyword;
        this.url = url;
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
        // suggestType must be non-null here, because its value is read directly; toString has the
        // same requirement.
        dest.writeInt(suggestType.value);
    }
    
    /**
     * The read order (id, keyword, url, type int) mirrors writeToParcel; changing one side without
     * the other shifts every value.
     */
    public UrlSuggestion(Parcel source) {
        id = source.readLong();
        keyword = source.readString();
        url = source.readString();
        suggestType = SuggestType.fromValue(source.readInt());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UrlSuggestion && id == ((UrlSuggestion)o).id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the id into the low 32 bits, keeping the hash consistent with
        // the id-only equals.
        return (int) (id ^ (id >>> 32));
    }
    
    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("Site{");
        strBuilder.append("id=").append(id);
        strBuilder.append(", keyword='").append(keyword).append('\'');
        strBuilder.append(", url='").append(url).append('\'');
        strBuilder.append(", suggestType=").append(suggestType.value);
        strBuilder.append('}');
        return strBuilder.toString();
    }

}
