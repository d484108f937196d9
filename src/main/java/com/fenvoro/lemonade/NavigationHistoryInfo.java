/*
 * Keeps a browser-style navigation history as parallel URL and title arrays with a current index,
 * and lets it travel in a Parcel. Appending keeps the entries up to the current index, drops any
 * forward entries and adds the new one at the end. Back and next only move the index, and the
 * getters return "" when the index they look at falls outside the array.
 */
package com.fenvoro.lemonade;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.HistoryInfoCreator;

public class NavigationHistoryInfo implements Parcelable
{
    public String[] mTitle;
    public String[] mUrl;
    public int mCurrentIndex;

    public NavigationHistoryInfo(final int currentIndex, final String[] title, final String[] url)
    {
        mCurrentIndex = currentIndex;
        mTitle = title;
        mUrl = url;
    }

    public void appendNewHistory(final String url, final String title)
    {
        // Example: index 1 with four entries (after going back twice) builds arrays of three,
        // copies entries 0 and 1, puts the new page at 2, and drops the old 2 and 3. An empty
        // history with index -1 gives a single entry at index 0.
        final int currentSize = mCurrentIndex + 1;
        final int nextSize = currentSize + 1;
        final String[] newHistoryPath = new String[nextSize];
        final String[] newHistoryTitles = new String[nextSize];
        for (int i = 0; i < currentSize; ++i)
        {
            newHistoryPath[i] = mUrl[i];
            newHistoryTitles[i] = mTitle[i];
        }

        newHistoryPath[currentSize] = url;
        newHistoryTitles[currentSize] = title;

        this.mUrl = newHistoryPath;
        this.mTitle = newHistoryTitles;
        mCurrentIndex++;
    }

    public String getCurrentUrl()
    {
        // An out-of-range index returns "" instead of throwing.
        if (mCurrentIndex >= 0 && mCurrentIndex < mUrl.length)
        {
            return mUrl[mCurrentIndex];
        }
        return "";
    }

    public String getNextUrl()
    {
        if (mCurrentIndex + 1 >= 0 && mCurrentIndex + 1 < mUrl.length)
        {
            return mUrl[mCurrentIndex + 1];
        }
        return "";
    }

    public String getPrevUrl()
    {
        if (mCurrentIndex - 1 >= 0 && mCurrentIndex - 1 < mUrl.length)
        {
            return mUrl[mCurrentIndex - 1];
        }
        return "";
    }

    public void onNavigationBack()
    {
        // The index is not bounds-checked here, so callers check getPrevUrl or getNextUrl first.
        --mCurrentIndex;
    }

    public void onNavigationNext()
    {
        ++mCurrentIndex;
    }

    @Override
    public String toString()
    {
        StringBuilder ret = new StringBuilder();
        ret.append("NavigationHistoryInfo - mCurrentIndex[" + mCurrentIndex + "]\n");
        for (int i = 0, n = mUrl.length; i < n; ++i)
        {
            ret.append("\thistory[" + i + "] url[" + mUrl[i] + "] title[" + mTitle[i] + "]\n");
        }
        return ret.toString();
    }

    ///////////////////////////////
    // Parcelable implementation //
    ///////////////////////////////

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        // Writes the index, then the count, then a URL and title pair for each entry, with mTitle
        // expected to be at least as long as mUrl.
        dest.writeInt(mCurrentIndex);
        final int size = mUrl.length;
        dest.writeInt(mUrl.length);
        for (int i = 0; i < size; ++i)
        {
            dest.writeString(mUrl[i]);
            dest.writeString(mTitle[i]);
        }
    }

    /**
     * Rebuilding from a Parcel is done by HistoryInfoCreator, which has to read the fields in the
     * order writeToParcel wrote them.
     */
    public static final Creator<NavigationHistoryInfo> CREATOR = new HistoryInfoCreator(2);
}
