/*
 * Java side of a JNI bridge. Methods marked @CalledByNative are entry points that native code
 * invokes. The many NativeCallback methods declare Java operations on bookmarks, downloads,
 * browsing history, reading list, speed dials, most visited sites, settings, key-value storage and
 * Facebook ads. The private native declarations carry calls in the other direction. Data crosses
 * the boundary as the model types such as BookmarkNode, ChestnutDownloadRecord and
 * BrowsingHistory, or as primitive arrays, Pairs and Maps.
 */
package com.fenvoro.chestnut;

import android.content.Context;
import android.util.Pair;

import com.fenvoro.chestnut.model.BookmarkNode;
import com.fenvoro.chestnut.model.BrowsingHistory;
import com.fenvoro.chestnut.model.ChestnutDownloadRecord;
import com.fenvoro.chestnut.model.MostVisitedSite;
import com.fenvoro.chestnut.model.PuffinFbNativeAd;
import com.fenvoro.chestnut.model.ReadingListNode;
import com.fenvoro.chestnut.model.SpeedDial;

import java.util.Map;

import org.chromium.base.annotations.CalledByNative;

import unnamed.StringUtils;

public class ChestnutClient {
    private long mNativeClass;

    @CalledByNative
    public void requestFBAd(long adid) {
        throw null;
    }

    /**
     * Only prints a marker line to standard output. Its name differs from
     * removeFBAdNativeCallback(String) only by letter case and parameter type, so check which one
     * a caller actually binds to.
     */
    public void removeFbAdNativeCallback(int adid) {
        System.out.println(">>>>nativeRemoveFbAd");
    }

    @CalledByNative
    public void getImage(String url, int type, int rid) {
        // Accepts only image types 0, 1 and 2. Any other value, e.g. 3, raises
        // IllegalArgumentException before anything else runs, with a message built by
        // StringUtils.concat from the type and the prefix text.
        if ((type != 0) && (type != 1) && (type != 2))
            throw new IllegalArgumentException(StringUtils.concat(type, "Unsupported value - "));
        throw null;
    }

    public void speechRecognizeNativeCallback() {
        throw null;
    }

    public void scanQrCodeNativeCallback() {
        throw null;
    }

    public void importBookmarksNativeCallback() {
        throw null;
    }

    public void importBookmarksFileNativeCallback() {
        throw null;
    }

    public void startPurchaseSubscriptionNativeCallback() {
        throw null;
    }

    public void sortBookmarksNativeCallback(int parentId, int[] order) {
        throw null;
    }

    public void exportBookmarksFileNativeCallback() {
        throw null;
    }

    public void showHelpNativeCallback() {
        throw null;
    }

    public void clearBrowserDataNativeCallback(int dataTypes) {
        throw null;
    }

    public void clearDownloadsNativeCallback(boolean entireHistory, String date) {
        throw null;
    }

    public void clearBrowsingHistoriesNativeCallback(long millisecond) {
        throw null;
    }

    public void setStorageItemNativeCallback(String key, String value) {
        throw null;
    }

    public void removeStorageItemNativeCallback(String key) {
        throw null;
    }

    public void removeAllStorageItemsNativeCallback() {
        throw null;
    }

    public void openDownloadNativeCallback(int downloadId) {
        throw null;
    }

    public void removeDownloadNativeCallback(int downloadId) {
        throw null;
    }

    public void updateReadingListNativeCallback(int id, boolean read) {
        throw null;
    }

    public void deleteReadingListNativeCallback(int id) {
        throw null;
    }

    public void deleteReadingListUntilNativeCallback(long unixTimestamp) {
        throw null;
    }

    public void addToMostVisitedSitesBlacklistNativeCallback(String domain) {
        throw null;
    }

    public void clearMostVisitedSitesBlacklistNativeCallback() {
        throw null;
    }

    public boolean removeSpeedDialNativeCallback(String domain) {
        throw null;
    }

    public void removeBrowsingHistoryNativeCallback(int historyId) {
        throw null;
    }

    public int addBookmarkFolderNativeCallback(int parentId, String name) {
        throw null;
    }

    public int addBookmarkNativeCallback(int parentId, String url, String name) {
        throw null;
    }

    public void editBookmarkFolderNativeCallback(int id, String name) {
        throw null;
    }

    public void editBookmarkNativeCallback(int id, String url, String name) {
        throw null;
    }

    public void removeBookmarksNativeCallback(int[] ids) {
        throw null;
    }

    public void moveBookmarksNativeCallback(int parentFolderId, int[] ids) {
        throw null;
    }

    public boolean clickFBAdNativeCallback(String placementId) {
        throw null;
    }

    public boolean removeFBAdNativeCallback(String placementId) {
        throw null;
    }

    public void focusUrlNativeCallback() {
        throw null;
    }

    public void syncBookmarksNativeCallback() {
        throw null;
    }

    public void exportBookmarksNativeCallback() {
        throw null;
    }

    public void sendFlurryEventNativeCallback(String eventName) {
        throw null;
    }

    public BookmarkNode getBookmarkNativeCallback(int id) {
        throw null;
    }

    public BookmarkNode[] getBookmarkFoldersNativeCallback() {
        throw null;
    }

    public BookmarkNode[] getBookmarksNativeCallback(int id) {
        throw null;
    }

    public String getSettingNativeCallback(String key) {
        throw null;
    }

    public void setSettingNativeCallback(String key, String value) {
        throw null;
    }

    public Map<String, String> getAllSettingsNativeCallback() {
        throw null;
    }

    public String[] getSupportedSearchEnginesNativeCallback() {
        throw null;
    }

    /**
     * These methods are resolved through JNI against the loaded native library, and calling one
     * before that library is loaded throws UnsatisfiedLinkError. Instance methods hand this object
     * to native code as the receiver.
     */
    private native String gre();

    private native String grak();

    private native int gvn();

    private native String gstpu();

    private native void ni(String key, Context context);

    private native void gimgc(int id, byte[] imageData, String url);

    /**
     * Being static, it passes the class rather than an instance to native code and can be called
     * without a ChestnutClient.
     */
    private static native String gsa();

    private native void rfbacb(long adId, String url, PuffinFbNativeAd ad);

    public String getDownloadDirOnSdCardNativeCallback() {
        throw null;
    }

    public ChestnutDownloadRecord[] getDownloadsNativeCallback(boolean filterFinished) {
        throw null;
    }

    public float getDownloadProgressNativeCallback(int id) {
        throw null;
    }

    public BrowsingHistory[] getBrowsingHistoriesNativeCallback(long maxMillisecond, int limit) {
        throw null;
    }

    public SpeedDial[] getSpeedDialsNativeCallback() {
        throw null;
    }

    public long[] getDataUsageNativeCallback() {
        throw null;
    }

    public MostVisitedSite[] getMostVisitedSitesNativeCallback(int index) {
        throw null;
    }

    public Pair[] loadStorageNativeCallback() {
        throw null;
    }

    public ReadingListNode[] getReadingListNativeCallback(long maxMillisecond, int limit) {
        throw null;
    }
}
