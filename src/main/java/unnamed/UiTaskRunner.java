/*
 * Runs one small action on the object given at construction, chosen by caseId: fourteen numbered
 * cases, plus a default for any other value. Each case casts target to the type it expects, so
 * pairing a caseId with the wrong object throws ClassCastException when run is called. Only case 1
 * blocks. Every other case does its step and returns.
 */
package unnamed;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;

import com.fenvoro.appTV.classic.ui.TVMainActivity;
import com.fenvoro.appTV.classic.ui.TVMainFragment;
import com.fenvoro.appTV.classic.ui.TVPushURLPageActivity;
import com.fenvoro.appTV.classic.ui.TVSearchActivity;
import com.fenvoro.appTV.classic.ui.TVSearchFragment;
import com.fenvoro.lemonade.NativePlayerView;
import com.fenvoro.lemonade.PepperObjectView;

import java.lang.ref.ReferenceQueue;

public final class UiTaskRunner implements Runnable {
    public final int caseId;

    public final Object target;

    public UiTaskRunner(Object handler, int action) {
        this.caseId = action;
        this.target = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.caseId;
        Object obj = this.target;
        switch (i) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = (ActionBarOverlayLayout) obj;
                // Brings the action bar back to offset 0 (fully shown); running hide animations
                // stop first.
                actionBarOverlayLayout.setActionBarHideOffset(0);
                return;
            case 1:
                CallbackProvider referenceQueueThread = (CallbackProvider) obj;
                // A null target throws NullPointerException here, before the loop starts.
                referenceQueueThread.getClass();
                // Case 1 returns only when interrupted. It blocks on the queue and hands on each
                // cleared entry, so it must run on a thread of its own. An interrupt re-sets the
                // flag and ends the loop.
                while (true) {
                    try {
                        while (true) {
                            ActiveReference referenceEntry = (ActiveReference) ((ReferenceQueue) referenceQueueThread.queue).remove();
                            referenceQueueThread.onDownloadCleared(referenceEntry);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 2:
                ((AppController) obj).update();
                return;
            case 3:
                ((PlayerController) obj).showTitle(true);
                return;
            case 4:
                DialogView dialogView = (DialogView) obj;
                // pendingAction is cleared first, so the drawable-state refresh that follows
                // already sees it as null.
                dialogView.pendingAction = null;
                dialogView.drawableStateChanged();
                return;
            case 5:
                ViewParent parent = ((TouchInterceptHost) obj).view.getParent();
                // A view with no parent is skipped. Otherwise the request goes to its parent,
                // which passes it on up the ancestor chain by the platform's rule.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            case 6:
                int initialState = NativePlayerView.INITIAL_STATE;
                NativePlayerView nativePlayerView = (NativePlayerView) obj;
                nativePlayerView.getClass();
                try {
                    nativePlayerView.mediaPlayer.setDataSource(nativePlayerView.label);
                    nativePlayerView.mediaPlayer.setDisplay(nativePlayerView.surfaceHolder);
                    // Every callback is registered before prepareAsync, so the view receives
                    // preparation, buffering, completion, seek and error events.
                    nativePlayerView.mediaPlayer.setOnPreparedListener(nativePlayerView);
                    nativePlayerView.mediaPlayer.setOnBufferingUpdateListener(nativePlayerView);
                    nativePlayerView.mediaPlayer.setOnCompletionListener(nativePlayerView);
                    nativePlayerView.mediaPlayer.setOnSeekCompleteListener(nativePlayerView);
                    nativePlayerView.mediaPlayer.setOnErrorListener(nativePlayerView);
                    nativePlayerView.mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    // A failed setup shows the player's error, as NativePlayerView.prepare does.
                    nativePlayerView.onError(nativePlayerView.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    return;
                }
                // State 2 and the control refresh happen only when every setup call returned
                // without throwing, because the catch returns before reaching them.
                nativePlayerView.state = 2;
                nativePlayerView.updateControls(false);
                return;
            case 7:
                int instanceCount = PepperObjectView.instanceCount;
                CameraPreview cameraPreview = (CameraPreview) obj;
                cameraPreview.getClass();
                // Releases the current camera before opening it again, which restarts the
                // preview's camera.
                cameraPreview.releaseCamera();
                cameraPreview.openCamera();
                return;
            case 8:
                SearchRequest searchRequest = (SearchRequest) obj;
                String query = searchRequest.query;
                String url = searchRequest.url;
                // Passes the request's query and URL on to the controller's upgrade dialog.
                searchRequest.controller.showUpgradeDialog(query, url);
                return;
            case 9:
                SearchBar searchBar = (SearchBar) ((SearchBarHolder) obj).target;
                // Acts only when the search text is non-empty: the bar submits it to its listener
                // (the search fragment), as its search key does.
                SearchEditText searchEditor = (SearchEditText) searchBar.findViewById(androidx.leanback.R.id.lb_search_text_editor);
                if (searchEditor != null && !TextUtils.isEmpty(searchEditor.getText())) {
                    searchEditor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                }
                return;
            // Clears exitPending on the main activity.
            case 10:
                ((TVMainActivity) obj).exitPending = false;
                return;
            case 11:
                // Records the analytics event, then opens search with an empty query and the flag
                // set to true.
                Analytics.recordEvent();
                TVSearchActivity.launchSearch(((TVMainFragment) obj).getActivity(), "", true);
                return;
            case 12:
                CountLabelBinder countLabelBinder = (CountLabelBinder) ((ClickDispatcher) obj).target;
                // Writes the value that gvpr returns for targetId into countView as a decimal
                // string.
                countLabelBinder.countView.setText(String.valueOf(countLabelBinder.controller.gvpr(countLabelBinder.targetId)));
                return;
            case 13:
                // Result -1 is Activity.RESULT_OK. It is set before finish so the caller receives
                // it, and the activity is reached through two target links.
                ActionHandler actionHandler = (ActionHandler) obj;
                ((TVPushURLPageActivity) ((DispatchRunnable) actionHandler.target).target).setResult(-1);
                ((TVPushURLPageActivity) ((DispatchRunnable) actionHandler.target).target).finish();
                return;
            // Any caseId not listed above, including negative values and values above 13, focuses
            // the search fragment's text field.
            default:
                ((TVSearchFragment) obj).searchEditText.requestFocus();
                return;
        }
    }
}
