/*
 * Callback for an Open Graph lookup tied to a temporary bookmark slot. On success it stores the
 * page title in the default shared preferences under a key ending in the bookmark id, then asks
 * the main fragment to redraw its bookmark row; errors are ignored. toTmpBookmark reuses the same
 * two fields to build a billing result, with bookmarkId as the response code and target as the
 * debug message.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.billingclient.api.BillingResult;
import com.fenvoro.appTV.utils.JicamaClient.OnResultCallback;
import com.fenvoro.appTV.utils.JicamaClient.PageOpenGraphData;
import com.fenvoro.lemonade.LemonUtilities;

public final class TmpBookmarkCallback implements OnResultCallback {

    /**
     * Holds a TVMainFragmentCallbacks when used by onResult, and a String when used by
     * toTmpBookmark.
     */
    public Object target;
    public int bookmarkId;

    public TmpBookmarkCallback(Object target, int bookmarkId) {
        this.target = target;
        this.bookmarkId = bookmarkId;
    }

    public TmpBookmarkCallback() {}

    public BillingResult toTmpBookmark() {
        BillingResult result = BillingResult.newBuilder()
                .setResponseCode(bookmarkId)
                .setDebugMessage((String) target)
                .build();
        return result;
    }


    @Override
    public void onResult(Object data) {
        PageOpenGraphData openGraphData = (PageOpenGraphData) data;
        final Context context = LemonUtilities.context;

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // For bookmark id 3 the key is PuffinTV_TmpBookmark_Title_3.
        editor.putString("PuffinTV_TmpBookmark_Title_" + bookmarkId, openGraphData.title);
        // commit writes synchronously, so the title is stored before the bookmark row is
        // refreshed.
        editor.commit();
        ((TVMainFragmentCallbacks)target).fragment.updateBookmarkRow();
    }


    @Override
    public void onError(final String errorMessage) {}
}
