package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.lemonade.NavigationHistoryInfo;

/**
 * Reads a Tab back in the order Tab.writeToParcel writes it.
 */
public final class TabCreator implements Parcelable.Creator<Tab> {
    public final int kind;

    public TabCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Tab createFromParcel(Parcel source) {
        Tab tab = new Tab();
        tab.tabId = source.readInt();
        tab.url = source.readString();
        tab.title = source.readString();
        source.readString();
        NavigationHistoryInfo history = source.readParcelable(NavigationHistoryInfo.class.getClassLoader());
        if (history != null) {
            tab.navigationHistory = history;
        }
        source.readByte();
        return tab;
    }

    @Override
    public Tab[] newArray(int size) {
        return new Tab[size];
    }
}
