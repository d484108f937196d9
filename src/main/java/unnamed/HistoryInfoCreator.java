package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.lemonade.NavigationHistoryInfo;

/**
 * Parcel creator chosen by kind: 2 for NavigationHistoryInfo, 4 for Site.
 */
public final class HistoryInfoCreator implements Parcelable.Creator {
    public final int kind;

    public HistoryInfoCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 2: {
                // Read in the order NavigationHistoryInfo.writeToParcel writes: index, count,
                // then url and title of each entry.
                int currentIndex = parcel.readInt();
                int size = parcel.readInt();
                String[] urls = new String[size];
                String[] titles = new String[size];
                for (int i = 0; i < size; i++) {
                    urls[i] = parcel.readString();
                    titles[i] = parcel.readString();
                }
                return new NavigationHistoryInfo(currentIndex, titles, urls);
            }
            default:
                return new Site(parcel);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (this.kind) {
            case 2:
                return new NavigationHistoryInfo[size];
            default:
                return new Site[size];
        }
    }
}
