/*
 * A JNI bridge: native code calls the *NativeCallback methods, and most of them return whatever
 * the static backend gives. Several callbacks have empty bodies and accept input without doing
 * anything. Speed dials go to SpeedDialManager instead of the backend, and clearing browser data
 * posts an event. Backend must be assigned before any forwarding callback runs. Many callbacks
 * drop their arguments, such as ids, limits or offsets, before delegating.
 */
package com.fenvoro.lemonade.chestnut;

import android.app.Activity;
import android.util.Pair;

import com.fenvoro.lemonade.chestnut.model.BookmarkNode;
import com.fenvoro.lemonade.chestnut.model.BrowsingHistory;
import com.fenvoro.lemonade.chestnut.model.DownloadRecord;
import com.fenvoro.lemonade.chestnut.model.MostVisitedSite;
import com.fenvoro.lemonade.chestnut.model.PuffinFbNativeAd;
import com.fenvoro.lemonade.chestnut.model.SpeedDial;
import com.fenvoro.lemonade.chestnut.model.Theme;
import com.fenvoro.lemonade.chestnut.model.ThemeDetail;

import java.util.Map;

import org.chromium.base.annotations.CalledByNative;

import unnamed.ClearBrowserDataEvent;
import unnamed.EventPoster;
import unnamed.SpeedDialManager;

public class ChestnutClient {
    /**
     * Java-side data provider behind the forwarding callbacks; its results reach native code
     * unchanged, so nulls or empty arrays pass straight through.
     */
    public interface ChestnutBackend {

		MostVisitedSite[] getMostVisitedSites();

		BookmarkNode[] getBookmarks();

		BookmarkNode[] getBookmarkFolders();

		int addBookmark(int type, String name, String location);

		int addBookmarkFolder(int location, String name);

		Pair[] loadStorage();

		String getSetting(String name);

		long[] getDataUsage();

		BrowsingHistory[] getBrowsingHistories();

		boolean removeFbAd();

		boolean clickFbAd();

		DownloadRecord[] getDownloads();

		float getDownloadProgress(int id);

		String getDownloadDirOnSdCard();

		Map<String,String> getAllSettings();

		String[] getSupportedSearchEngines();

		String getAppVersion();

		Theme[] getBuiltinThemes();

		ThemeDetail getThemeDetail();

		boolean downloadTheme();

    }

    public enum ImageType {
        Favicon,
        Screenshot;

        /**
         * Maps 0 to Favicon and 1 to Screenshot; any other value, e.g. 2, throws
         * IllegalArgumentException.
         */
        static ImageType fromValue(int value) {
            switch (value) {
                case 0: return Favicon;
                case 1: return Screenshot;
                default:
                    throw new IllegalArgumentException("Unsupported value - " + value);
            }
        }
    }

    private final static String LOGTAG = ChestnutClient.class.getCanonicalName();
    private static ChestnutClient instance;

    /**
     * Returns the static field as it stands, with no lazy creation.
     */
    public static ChestnutClient getInstance() {
		return instance;
	}
    
    /**
     * Every forwarding callback dereferences this without a null check. The application sets it
     * before native code can call them.
     */
    public static ChestnutBackend backend;
    
    private long mNativeClass;

    private native void ni(String url, Activity activity);

    @CalledByNative
    public void requestFBAd(long jniCallback) {
        ;
    }
    /**
     * Takes the callback handle given to requestFBAd, a result string and the ad to hand back to
     * native code.
     */
    private native void rfbacb(long jniCallback, String ret, PuffinFbNativeAd ad);

    private native static String gsa();
    public native String gre();
    public native String grak();
    private native String gmvspu(String uuid);
    private native String gstpu(String storageType);
    private native String gsetpu(String section);
	private native String ghispu(String uuid);
    private native String gdnpu(String locStr);
	private native String gbmpu(String uri);
    private native void gimgc(int imageType, byte[] imageData, String imageId);

    /**
     * maxSites is not passed on, so the result length is whatever the backend returns.
     */
    public MostVisitedSite[] getMostVisitedSitesNativeCallback(int maxSites){
    	return backend.getMostVisitedSites();
    }

    /**
     * Differs from the next method only in the case of "FB" and the parameter type; this int
     * overload only prints, while the String overload forwards to the backend.
     */
    public void removeFbAdNativeCallback(int index){
    	System.out.println(">>>>nativeRemoveFbAd");
    }
    /**
     * The ad id is not passed to the backend.
     */
    public boolean removeFBAdNativeCallback(String adId){
    	return backend.removeFbAd();
    }
    public boolean clickFBAdNativeCallback(String adId){
    	return backend.clickFbAd();
    }
    
    public void addToMostVisitedSitesBlacklistNativeCallback(String urlStr){
    	
    }
    
    public void clearMostVisitedSitesBlacklistNativeCallback(){
    	
    }

    /**
     * The uuid argument is dropped; the backend returns its full bookmark list.
     */
    public BookmarkNode[] getBookmarksNativeCallback(int uuid){
    	return backend.getBookmarks();
    }
    
    /**
     * The returned int comes straight from the backend.
     */
    public int addBookmarkNativeCallback(int type, String name, String location){
    	return backend.addBookmark(type, name, location);
    }
    
    /**
     * Argument order is location, then name, and both the backend and this callback keep it.
     */
    public int addBookmarkFolderNativeCallback(int location, String name){
    	return backend.addBookmarkFolder(location, name);
    }
    
    /**
     * This and the following bookmark callbacks have empty bodies, so native calls succeed but
     * change nothing on the Java side.
     */
    public void editBookmarkNativeCallback(int bookmark, String name, String location){}
    
    public void editBookmarkFolderNativeCallback(int bookmarkFolder, String name){}
    
    public void removeBookmarksNativeCallback(int[] bookmarks){}
    
    public void moveBookmarksNativeCallback(int location, int[] bookmarks){}
    
    public void sortBookmarksNativeCallback(int sortBy, int[] bookmarks){}
	
	public void importBookmarksNativeCallback(){}
    
    public void exportBookmarksNativeCallback(){}
    
    public void syncBookmarksNativeCallback(){}
    
    public BookmarkNode[] getBookmarkFoldersNativeCallback(){
    	return backend.getBookmarkFolders();
    }

    public Pair[] loadStorageNativeCallback(){
    	return backend.loadStorage();
    }
    
	public long[] getDataUsageNativeCallback(){
		return backend.getDataUsage();
	}
    
	/**
	 * Offset and maxCount are dropped, so paging requests all get the backend's full list.
	 */
	public BrowsingHistory[] getBrowsingHistoriesNativeCallback(long offset, int maxCount){
		return backend.getBrowsingHistories();
	}
    public DownloadRecord[] getDownloadsNativeCallback(){
    	return backend.getDownloads();
    }
    
    public float getDownloadProgressNativeCallback(int id){
    	return backend.getDownloadProgress(id);
    }
    
	/**
	 * dataSrcFlag is not forwarded; subscribers get a plain ClearBrowserDataEvent and cannot tell
	 * which data was chosen.
	 */
	public void clearBrowserDataNativeCallback(int dataSrcFlag){
    	EventPoster.post(new ClearBrowserDataEvent());
	}
    
    /**
     * These history and download callbacks are empty, so the requests are accepted without effect.
     */
    public void clearBrowsingHistoriesNativeCallback(long uuid){}
    
    public void removeBrowsingHistoryNativeCallback(int historyId){}
    
    public void openDownloadNativeCallback(int downloadId){}
    
    public void clearDownloadsNativeCallback(String dataSrc){}
    
    public void removeDownloadNativeCallback(int id){}

	public String getSettingNativeCallback(String name){
		return backend.getSetting(name);
	}
    
    public void setSettingNativeCallback( String name, String value){}
    
    public Map<String,String> getAllSettingsNativeCallback(){
    	return backend.getAllSettings();
    }
    
    public void removeAllStorageItemsNativeCallback(){}
    
    public void removeStorageItemNativeCallback(String key){}
    
    public void setStorageItemNativeCallback(String name, String value){}

    public void sendFlurryEventNativeCallback(String event){}
    
	public String[] getSupportedSearchEnginesNativeCallback(){
		return backend.getSupportedSearchEngines();
	}
	
	public String getDownloadDirOnSdCardNativeCallback(){
		return backend.getDownloadDirOnSdCard();
	}
	
    /**
     * An unsupported imageType throws IllegalArgumentException back into the native caller; valid
     * requests return without sending any image data.
     */
    @CalledByNative
    public void getImage(String uuid, int imageType, int source) {
    	// only validates the requested image type
    	ImageType.fromValue(imageType);
    }

	public String getAppVersionNativeCallback(){
		return backend.getAppVersion();
	}

	public Theme[] getBuiltinThemesNativeCallback(){
		return backend.getBuiltinThemes();
	}

	/**
	 * The theme id is dropped, so every id receives the same backend result.
	 */
	public ThemeDetail getThemeDetailNativeCallback(String id){
		return backend.getThemeDetail();
	}

	public boolean downloadThemeNativeCallback(String id){
		return backend.downloadTheme();
	}

	public SpeedDial[] getSpeedDialsNativeCallback(){
		return SpeedDialManager.getInstance().getSpeedDials();
	}

	/**
	 * Returns true whatever removeSpeedDial does with the id.
	 */
	public boolean removeSpeedDialNativeCallback(String id){
		SpeedDialManager.getInstance().removeSpeedDial(id);
		return true;
	}
}
