/*
 * Adapts one object to many callback, reader and factory interfaces. The constructor stores an
 * untyped target and an integer kind. Each method casts target to the single type it needs, and
 * kind picks the branch in the constructors, createLoader, onError and onResult. A target of the
 * wrong type fails with ClassCastException at the cast. The byte-reading methods share an
 * InputStream target, and readUnsignedShort builds on readShort. dispatch, wrap and getInstance
 * route Listener targets through RequestTypeConstant hooks and error reporting.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ResultReceiver
import android.provider.MediaStore
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.BrowseFrameLayout

import com.android.billingclient.api.ProxyBillingActivityV2
import com.fenvoro.appTV.classic.ClassicTVActivity
import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity
import com.fenvoro.appTV.classic.ui.TVRemoteControllerActivity
import com.fenvoro.appTV.classic.ui.TVSearchFragment
import com.fenvoro.appTV.utils.JicamaClient
import com.fenvoro.appTV.utils.searchsuggestion.UrlSuggestion
import com.fenvoro.lemonade.PepperObjectView
import com.fenvoro.puffinTV.R
import com.google.android.datatransport.runtime.time.UptimeClock
import com.google.android.datatransport.runtime.time.WallTimeClock

import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.Timer
import java.util.concurrent.TimeoutException

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.AbstractFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

class ByteStreamAdapter : DataReader, Callback3, ActivityResultCallback<Any?>, ActivityResultListener,
    BrowseFrameLayout.OnFocusSearchListener, PermissionResultListener, SuggestionSelectListener, AssetOpener,
    Callback4, JicamaClient.OnResultCallback<Any?> {

    /**
     * Chooses the branch in the kind constructor and in createLoader, onError and onResult; kind
     * 22, for example, sends results to the chatbot screen.
     */
    @JvmField
    val kind: Int

    /**
     * The object each method casts to its own expected type, such as InputStream, AssetManager,
     * Resources or an activity.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds its own target: kind 7 gets an ObjectPool of 13, kind 13 a TimedCache of 500, and any
     * other kind a map that already holds the shared registry.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> target = ObjectPool(13)
            13 -> target = TimedCache(500L)
            else -> {
                val map = HashMap<Any, Any>()
                target = map
                // The map is keyed by the registry's class, and the value is the single companion
                // instance, so every such adapter shares it.
                map[ClassRegistry::class.java] = registry
            }
        }
    }

    constructor(listener: Listener) {
        kind = 2
        // The listener passes through applyHook first, so the target may be a different object
        // from the one given.
        target = RequestTypeConstant.applyHook(listener)
    }

    // The int only tells this overload apart; the kind is always 2.
    constructor(listener: Listener, ignored: Int) {
        kind = 2
        target = listener
    }

    private fun logMessage(str: String) {
    }

    @Throws(IOException::class)
    override fun readUnsignedShort(): Int {
        // Joins two single-byte reads, high byte first; bytes 1 then 2 give 1 shl 8 or 2 = 258. An
        // end of stream in either read throws EOFException.
        return (readShort().toInt() shl 8) or readShort().toInt()
    }

    @Throws(IOException::class)
    override fun skipBytes(count: Long): Long {
        // A negative count skips nothing and reports 0.
        if (count < 0L) {
            return 0L
        }
        var remaining = count
        while (remaining > 0L) {
            val stream = target as InputStream
            val skipped = stream.skip(remaining)
            if (skipped > 0L) {
                remaining -= skipped
                continue
            }
            if (stream.read() == -1) {
                break
            }
            remaining -= 1L
        }
        // The number actually skipped, which is less than count only when the stream ended.
        return count - remaining
    }

    /**
     * Moves focus between the search bar and the results rows; 33 and 130 are View.FOCUS_UP and
     * View.FOCUS_DOWN.
     */
    override fun onFocusSearch(view: View?, direction: Int): View? {
        val searchFragment = target as BaseSearchFragment
        val resultsFragment = searchFragment.rowsFragment
        if (resultsFragment != null) {
            val resultsView = resultsFragment.view
            if (resultsView != null && resultsView.hasFocus()) {
                // Going up from the results prefers the speech orb when it is visible, otherwise
                // the bar itself; any other direction inside the results returns null.
                if (direction == 33) {
                    if (searchFragment.searchBar.findViewById<View>(R.id.lb_search_bar_speech_orb)?.visibility == View.VISIBLE) {
                        return searchFragment.searchBar.findViewById<View>(R.id.lb_search_bar_speech_orb)
                    }
                    return searchFragment.searchBar
                }
                return null
            }
        }
        // Going down from the bar reaches the results only when they hold at least one item.
        if (searchFragment.searchBar.hasFocus() && direction == 130 && searchFragment.rowsFragment?.view != null) {
            val resultAdapter = searchFragment.resultProvider?.resultsAdapter
            if (resultAdapter != null && resultAdapter.size() > 0) {
                return searchFragment.rowsFragment!!.view
            }
        }
        return null
    }

    override fun call(param: Any?) {
        (param as TimeoutReceiver).onTimeout(target as TimeoutException)
    }

    override fun onActivityResult(param: Any?) {
        val activityResult = param as ActivityResult
        val proxyBillingActivityV2 = target as ProxyBillingActivityV2
        val intent: Intent? = activityResult.data
        // The billing response code rides in the result's extras (6, ERROR, when there is none).
        val responseCode = intent?.extras?.getInt("RESPONSE_CODE", 6) ?: 6
        // The receiver, when the launching intent carries one, gets the code and extras before the
        // activity closes.
        val resultReceiver: ResultReceiver? = proxyBillingActivityV2.intent.getParcelableExtra("alternative_billing_only_dialog_result_receiver")
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, if (intent == null) null else intent.extras)
        }
        val resultCode = activityResult.resultCode
        // -1 is Activity.RESULT_OK and 0 is the billing OK code, so only a result that is not
        // fully successful is logged.
        if (resultCode != -1 || responseCode != 0) {
            Log.w("ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: "
                    + responseCode)
        }
        proxyBillingActivityV2.finish()
    }

    fun onRequestPermissionsResult(grantResults: IntArray) {
        val length = grantResults.size
        val pepperView = target as PepperObjectView
        // 0 is PackageManager.PERMISSION_GRANTED; an empty array counts as a denial.
        if (length > 0 && grantResults[0] == 0) {
            pepperView.invokeSais()
            val holder = pepperView.listener
            if (holder != null) {
                holder.notifyPageOpened(pepperView.page, "audioMic")
            }
            return
        }
        // On denial the flag is cleared, and the page listener is not notified.
        pepperView.audioMicPermissionAsked = false
    }

    /**
     * Takes the video id from the last path segment and returns only the _data column of thumbnail
     * rows with kind 1 for that id.
     */
    fun queryThumbnail(uri: Uri): Cursor? {
        val selectionArgs = arrayOf(uri.lastPathSegment)
        val thumbnailsUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
        val columns = dataColumns
        return (target as ContentResolver).query(thumbnailsUri, columns, "kind = 1 AND video_id = ?", selectionArgs, null)
    }

    override fun onSuggestionSelected(obj: Any, obj2: Any?) {
        val strValueOf: String
        if (obj is UrlSuggestion) {
            // A URL suggestion uses its keyword, falling back to its URL when the keyword is
            // empty.
            strValueOf = if (!obj.keyword.isEmpty()) obj.keyword else obj.url
        } else {
            strValueOf = obj.toString()
        }
        val fragment = target as TVSearchFragment
        val intent = Intent(fragment.requireActivity(), ClassicTVActivity::class.java)
        intent.putExtra("ResultQuery", strValueOf)
        // The result must be set before finish() so that ClassicTVActivity receives the query; -1
        // is RESULT_OK.
        fragment.requireActivity().setResult(-1, intent)
        SuggestionStore.getInstance().add(strValueOf)
        Analytics.trackSearch()
        fragment.requireActivity().finish()
    }

    override fun get(): Any {
        // The target is itself a WrapperAdapter, and its own target supplies the Context.
        val context = (target as WrapperAdapter).target as Context
        val first = WallTimeClock()
        val second = UptimeClock()
        return ServiceBundle(context, first, second)
    }

    override fun openAsset(assetManager: AssetManager, str: String): AssetLoader {
        return AssetLoaderImpl(assetManager, str)
    }

    suspend fun runSuspend(collector: FlowCollector<Any?>) {
        // The SafeCollector captures the caller's coroutine context.
        val scopedContinuation = SafeCollector(collector, coroutineContext)
        try {
            (target as AbstractFlow<Any?>).collectSafely(scopedContinuation)
        } finally {
            // Runs in finally so the collector is released even when collection throws or is
            // cancelled.
            scopedContinuation.releaseIntercepted()
        }
    }

    fun onFocusGained(event: Any?) {
        val widget = (target as GuidedStepFragment).guidedActionsStylist
        // Nothing is collapsed while no action is expanded.
        if (widget.expandedAction == null) {
            return
        }
        if (widget != null && widget.actionsGridView != null) {
            widget.collapseAction(true)
        }
    }

    @Throws(IOException::class)
    override fun readFully(bArr: ByteArray, length: Int): Int {
        var srcPos = 0
        var bytesRead = 0
        // read may return fewer bytes than asked, so it loops until length bytes or the end;
        // length 8 on a stream with 5 left returns 5. A length of 0 reads nothing and returns 0.
        while (srcPos < length) {
            bytesRead = (target as InputStream).read(bArr, srcPos, length - srcPos)
            if (bytesRead == -1) {
                break
            }
            srcPos += bytesRead
        }
        // EOFException only when the stream was already at its end and nothing was read.
        if (srcPos == 0 && bytesRead == -1) {
            throw EOFException()
        }
        return srcPos
    }

    @Throws(IOException::class)
    override fun readShort(): Short {
        // Reads one byte, 0 to 255, not two.
        val value = (target as InputStream).read()
        if (value == -1) {
            throw EOFException()
        }
        return value.toShort()
    }

    fun createLoader(downloadFragmentManager: DownloadFragmentManager): ContentLoader {
        // Kind 5 loads from an AssetManager and passes this adapter along, kind 7 reuses the pool,
        // and every other kind reads Resources.
        when (kind) {
            5 -> {
                val assetManager = target as AssetManager
                return AssetStream(assetManager, this)
            }
            7 -> {
                val pool = target as ObjectPool
                return ReusableLoader(pool, 1)
            }
            else -> {
                val defaults = DefaultResources.instance
                val resources = target as Resources
                return ResourceModelLoader(resources, defaults)
            }
        }
    }

    override fun onError(str: String?) {
        // Only kind 22 shows a connection error dialog; other kinds ignore the error.
        when (kind) {
            22 -> {
                AlertDialog.Builder((target as TVConnectChatBotActivity).self)
                    .setMessage(R.string.connect_server_connect_error).create().show()
                return
            }
            else -> return
        }
    }

    override fun onResult(result: Any?) {
        when (kind) {
            22 -> {
                val str = result as String
                val tVConnectChatBotActivity = target as TVConnectChatBotActivity
                tVConnectChatBotActivity.defaultValue = 300
                tVConnectChatBotActivity.chatbotCodeView.setText(str)
                tVConnectChatBotActivity.handler.post(UiRunnable(tVConnectChatBotActivity, 9))
                // The null check keeps a single timer; it first fires after 1000 ms, then every
                // 1000 ms.
                if (tVConnectChatBotActivity.refreshTimer == null) {
                    val timer = Timer()
                    tVConnectChatBotActivity.refreshTimer = timer
                    timer.scheduleAtFixedRate(RefreshTimerTask(this, 1), 1000L, 1000L)
                }
                return
            }
            else -> {
                // Every kind other than 22 renders the result string as a 480 by 480 bitmap on the
                // remote controller screen.
                val str = result as String
                val tVRemoteControllerActivity = target as TVRemoteControllerActivity
                val encoder = TextBitmapEncoder(str)
                encoder.width = 480
                encoder.height = 480
                val bitmap: Bitmap = encoder.encode()
                tVRemoteControllerActivity.codeImageView.setImageBitmap(bitmap)
                return
            }
        }
    }

    fun startDialog() {
        val resultHolder = ResultHolder()
        // Each call dispatches a new Callback5Impl around a new ResultHolder.
        dispatch(Callback5Impl(resultHolder))
    }

    override fun create(): Any {
        val pair = target as ProviderPair
        return PairValue(pair.first, pair.second)
    }

    fun dispatch(callback: Callback5) {
        try {
            val listener = target as Listener
            HookRegistry.instance.executionHook().javaClass
            listener.call(callback)
            return
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            // Fatal errors are rethrown first, before any reporting or wrapping.
            Errors.throwIfFatal(e)
            HookRegistry.instance.executionHook().javaClass
            RequestTypeConstant.reportError(e)
            // Any other failure is reported and then rethrown as a NullPointerException with the
            // real error as its cause, so callers only ever see that type.
            val wrapped = NullPointerException("Actually not, but can't pass out an exception otherwise...")
            wrapped.initCause(e)
            throw wrapped
        }
    }

    companion object {
        @JvmField
        val registry = ClassRegistry()

        @JvmField
        val instance = ByteStreamAdapter(NodeHolder(), 0)

        @JvmField
        val dataColumns = arrayOf("_data")

        @JvmStatic
        fun getInstance(): ByteStreamAdapter {
            val form = instance
            val hooked = RequestTypeConstant.applyHook(form.target as Listener)
            // When the hook returns the same listener, the shared instance is reused; otherwise a
            // new adapter wraps the hooked one.
            if (hooked === form.target as Listener) {
                return form
            }
            return ByteStreamAdapter(hooked, 0)
        }

        @JvmStatic
        fun wrap(listener: Listener): ByteStreamAdapter {
            try {
                return ByteStreamAdapter(listener)
            } catch (e: NullPointerException) {
                throw e
            } catch (e: Throwable) {
                RequestTypeConstant.reportError(e)
                val wrapped = NullPointerException("Actually not, but can't pass out an exception otherwise...")
                wrapped.initCause(e)
                throw wrapped
            }
        }
    }
}
