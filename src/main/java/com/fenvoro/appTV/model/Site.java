/*
 * An immutable site entry that can be passed between Android components through a Parcel. It holds
 * an id, a category, a title, a description, several URLs and a colour string. Instances are
 * compared only by id, so two Sites with the same id but different text are equal and share a hash
 * code. writeToParcel and the Parcel constructor must read and write fields in the same sequence,
 * and Android uses CREATOR to rebuild instances from a Parcel.
 */
package com.fenvoro.appTV.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.SiteParcelCreator;

public final class Site implements Parcelable {
    
    public final long id;
    public final String category;
    public final String title;
    public final String description;
    public final String siteUrl;
    public final String bgImageUrl;
    public final String bgColor;
    public final String cardImageUrl;
    
    public static final Creator<Site> CREATOR = new SiteParcelCreator();

    public Site(long id, String category, String title, String description, String siteUrl, String bgImageUrl, String bgColor, String cardImageUrl, SiteParcelCreator creator) {
        this.id = id;
        this.category = category;
        this.title = title;
        this.description = description;
        this.siteUrl = siteUrl;
        this.bgImageUrl = bgImageUrl;
        this.bgColor = bgColor;
        this.cardImageUrl = cardImageUrl;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // siteUrl is written last, not in declaration order; the Parcel constructor reads it last
        // too, so any reordering must change both methods together.
        dest.writeLong(id);
        dest.writeString(category);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(bgImageUrl);
        dest.writeString(bgColor);
        dest.writeString(cardImageUrl);
        dest.writeString(siteUrl);
    }
    
    /**
     * Reads fields in exactly the order writeToParcel wrote them; a mismatch would put values into
     * the wrong fields rather than fail.
     */
    public Site(Parcel source) {
        id = source.readLong();
        category = source.readString();
        title = source.readString();
        description = source.readString();
        bgImageUrl = source.readString();
        bgColor = source.readString();
        cardImageUrl = source.readString();
        siteUrl = source.readString();
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, which keeps equals consistent with hashCode below.
        return o instanceof Site && id == ((Site)o).id;
    }

    @Override
    public int hashCode() {
        // Folds the upper 32 bits of the id into the lower 32 bits, the same mix Long.hashCode
        // uses, so ids that differ only in their high bits still hash differently.
        return (int) (id ^ (id >>> 32));
    }
    
    @Override
    public String toString() {
        // Lists every field except description.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("Site{");
        strBuilder.append("id=").append(id);
        strBuilder.append(", category='").append(category).append('\'');
        strBuilder.append(", title='").append(title).append('\'');
        strBuilder.append(", siteUrl='").append(siteUrl).append('\'');
        strBuilder.append(", bgImageUrl='").append(bgImageUrl).append('\'');
        strBuilder.append(", bgColor='").append(bgColor).append('\'');
        strBuilder.append(", cardImageUrl='").append(cardImageUrl).append('\'');
        strBuilder.append('}');
        return strBuilder.toString();
    }

}
