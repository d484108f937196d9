/*
 * Holds one site entry (category, title, description, site URL, background image, color and card
 * image) and carries it between components as a Parcelable. Identity depends on id alone: equals
 * and hashCode ignore every other field, so two sites with the same id but different titles count
 * as equal. writeToParcel and the Parcel constructor must keep the same field order, and that
 * order puts siteUrl last instead of following the constructor's order.
 */
package com.fenvoro.appTV.classic.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.HistoryInfoCreator;

public final class Site implements Parcelable {
	public final long id;
	public final String category;
	public final String title;
	public final String description;
	public final String siteUrl;
	public final String bgImageUrl;
	public final String bgColor;
	public final String cardImageUrl;

	public Site(long id, String category, String title, String description, String siteUrl, String bgImageUrl, String bgColor, String cardImageUrl) {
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
	public final boolean equals(Object obj) {
		// Only the id is compared, so any other field can differ between two equal sites.
		return obj instanceof Site && ((Site) obj).id == this.id;
	}

	@Override
	public final int hashCode() {
		// Folds the 64-bit id into 32 bits by XORing its two halves. For example, id 0x100000001
		// gives 1 ^ 1 = 0, and id 5 gives 5.
		return (int) (this.id ^ (this.id >>> 32));
	}

	@Override
	public final String toString() {
		// The description is left out of this text.
		return "Site{" +
			"id=" + this.id +
			", category='" + this.category + "'" +
			", title='" + this.title + "'" +
			", siteUrl='" + this.siteUrl + "'" +
			", bgImageUrl='" + this.bgImageUrl + "'" +
			", bgColor='" + this.bgColor + "'" +
			", cardImageUrl='" + this.cardImageUrl + "'" +
			"}";
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// The write order here must match the read order in the Parcel constructor: id, category,
		// title, description, bgImageUrl, bgColor, cardImageUrl, siteUrl.
		parcel.writeLong(this.id);
		parcel.writeString(this.category);
		parcel.writeString(this.title);
		parcel.writeString(this.description);
		parcel.writeString(this.bgImageUrl);
		parcel.writeString(this.bgColor);
		parcel.writeString(this.cardImageUrl);
		parcel.writeString(this.siteUrl);
	}

	/**
	 * The Parcelable framework looks up this field by the name CREATOR to rebuild Site objects
	 * from a Parcel.
	 */
	public static final Creator<Site> CREATOR = new HistoryInfoCreator(4);

	/**
	 * Reads fields in exactly the order writeToParcel wrote them. Swapping any two reads would put
	 * the wrong strings into every field after that point.
	 */
	public Site(Parcel parcel) {
		this.id = parcel.readLong();
		this.category = parcel.readString();
		this.title = parcel.readString();
		this.description = parcel.readString();
		this.bgImageUrl = parcel.readString();
		this.bgColor = parcel.readString();
		this.cardImageUrl = parcel.readString();
		this.siteUrl = parcel.readString();
	}
}
