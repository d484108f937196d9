package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.SpeechRecognitionCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity;
import com.fenvoro.appTV.classic.ui.TVMainFragment;
import com.fenvoro.appTV.classic.ui.TVSearchFragment;
import com.fenvoro.appTV.utils.JicamaClient;
import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.internal.play_billing.zzai;
import com.squareup.okhttp.Headers;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One class that plays many callback roles. Each method casts payload to the type its role needs,
 * so calling a method on an instance built for another role throws ClassCastException. The type
 * field matters only in onError and onResult.
 */
public final class DispatchWorker implements ActivityResultListener, JicamaClient.OnResultCallback, SpeechRecognitionCallback {
    public Object payload;
    public final int type;
    /**
     * Created on first use by the synchronized getInstance, with type 0 and a null payload.
     */
    public static DispatchWorker instance = null;
    public static final RootTelemetryConfiguration defaultConfig = new RootTelemetryConfiguration(0, false, false, 0, 0);

    /**
     * The boolean argument is ignored and payload stays null.
     */
    public DispatchWorker(int i, boolean z) {
        this.type = i;
    }

    public static synchronized DispatchWorker getInstance() {
        if (instance == null) {
            instance = new DispatchWorker(0, false);
        }
        return instance;
    }

    public final Object rewindAndGet() throws IOException {
        // Returns to the mark set in the stream constructor, so the same bytes can be read again.
        StreamWrapper stream = (StreamWrapper) payload;
        stream.reset();
        return stream;
    }

    /* Left out of the build (README): Play services (play-services-base) internals; nothing calls this.
     * The telemetry client's remote call: its Binder proxy's protected zaa()/zad() and the client/task types.
    public final void accept(Object obj, Object obj2) {
        try {
            TelemetryClient client = (TelemetryClient) obj;
            CompletionSource source = (CompletionSource) obj2;
            zaa service = (TelemetryService) ((GmsClientBase) client).getService();
            Parcel parcel = service.zaa();
            // The telemetry payload is written into the parcel before the call. The result is set
            // only after zad returns without throwing.
            zac.zac(parcel, (TelemetryData) payload);
            service.zad(1, parcel);
            source.setResult(null);
        } catch (Throwable th) {
            // rethrow always throws, so this throw is never reached. Checked throwables leave
            // unchanged, without a wrapper.
            throw rethrow(th);
        }
    }
     */

    public final void cleanup() {
        ((StreamWrapper) payload).release();
    }

    public final View getChildAt(int i) {
        return ((RecyclerView.LayoutManager) payload).getChildAt(i);
    }

    public final int getParentEnd() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) payload;
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    public final int getParentStart() {
        return ((RecyclerView.LayoutManager) payload).getPaddingLeft();
    }

    /**
     * Headers are kept as one flat list of alternating name and value, so the list length stays
     * even. Only the value is trimmed: addPair("A", " x ") stores "A", "x".
     */
    public final void addPair(String str, String str2) {
        ArrayList arrayList = (ArrayList) payload;
        arrayList.add(str);
        arrayList.add(str2.trim());
    }

    /* Left out of the build (README): datatransport internals; nothing calls this.
     * The library's generated runtime component (its non-public component, cached providers and factories).
    public final TransportComponent buildComponent() {
        // A context is required; without one this throws instead of building a component.
        Context context = (Context) payload;
        if (context != null) {
            TransportComponent component = new TransportComponent();
            component.baseProvider = Providers.cached(CoroutineResultChecker.instance);
            WrapperAdapter wrapperAdapter = new WrapperAdapter(context);
            component.contextWrapper = wrapperAdapter;
            ByteStreamAdapter byteStreamAdapter = new ByteStreamAdapter(wrapperAdapter, 6);
            component.contextProvider = Providers.cached(new ActionHolder(wrapperAdapter, byteStreamAdapter, 6, false));
            WrapperAdapter wrapperAdapter2 = component.contextWrapper;
            // This worker gets type 9 and the wrapper as payload, which is what get() casts it to.
            component.worker = new DispatchWorker(wrapperAdapter2, 9);
            component.storeProvider = Providers.cached(new ActionHolder(component.worker, Providers.cached(new ColorSelectionListener(wrapperAdapter2)), 10, false));
            ObjectPool objectPool = new ObjectPool(29);
            WrapperAdapter wrapperAdapter3 = component.contextWrapper;
            DownloadHandler2 downloadHandler2 = new DownloadHandler2(wrapperAdapter3, component.storeProvider, objectPool);
            LazyValue baseProvider = component.baseProvider;
            LazyValue contextProvider = component.contextProvider;
            LazyValue storeProvider = component.storeProvider;
            // The same storeProvider object fills two arguments here and three in the next call,
            // so all of them share one instance.
            SchedulerFactory schedulerFactory = new SchedulerFactory(baseProvider, contextProvider, downloadHandler2, storeProvider, storeProvider);
            SharedServiceProvider sharedServiceProvider = new SharedServiceProvider(wrapperAdapter3, contextProvider, storeProvider, downloadHandler2, component.baseProvider, storeProvider, storeProvider);
            CallbackProvider callbackProvider = new CallbackProvider();
            callbackProvider.handler = component.baseProvider;
            callbackProvider.map = component.storeProvider;
            callbackProvider.queue = downloadHandler2;
            callbackProvider.tracker = component.storeProvider;
            component.handlerProvider = Providers.cached(new DownloadHandler(schedulerFactory, sharedServiceProvider, callbackProvider));
            return component;
        }
        throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
    }
     */

    @Override
    public final Object get() {
        // The context comes from the wrapper's target; the events database name is fixed.
        Context context = (Context) ((WrapperAdapter) payload).target;
        int version = Integer.valueOf(EventStoreModule_SchemaVersionFactory.schemaVersion());
        return SchemaManager_Factory.newInstance(context, "com.google.android.datatransport.events", version);
    }

    public final int getChildEnd(View view) {
        // The child's end includes its right margin, and its start below subtracts the left
        // margin, so the span covers the margins.
        return ((RecyclerView.LayoutManager) payload).getDecoratedRight(view) + ((RecyclerView.LayoutParams) view.getLayoutParams()).rightMargin;
    }

    public final int getChildStart(View view) {
        return ((RecyclerView.LayoutManager) payload).getDecoratedLeft(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).leftMargin;
    }

    /**
     * The digest takes the key bytes first, then the 8 big-endian bytes of the long; for example
     * 1L adds 00 00 00 00 00 00 00 01.
     */
    public final void updateDiskCacheKey(byte[] bArr, Object obj, MessageDigest messageDigest) {
        Long l = (Long) obj;
        messageDigest.update(bArr);
        // The 8-byte buffer is shared, so it is locked and reset to position 0 before each put.
        // Without the reset, a second putLong would overflow the buffer.
        synchronized (((ByteBuffer) payload)) {
            ((Buffer) (ByteBuffer) payload).position(0);
            messageDigest.update(((ByteBuffer) payload).putLong(l.longValue()).array());
        }
    }

    /* Left out of the build (README): image loader (Glide) internals; nothing calls this.
     * The managed host/manager types exist in no served package.
    public final void updateManager() {
        ((ManagedHost) payload).manager.update();
    }
     */

    private final void noOp(String str) {
    }

    /**
     * Type 12 (the search screen's speech orb): starts voice input; the recogniser's answer comes
     * back to the search fragment under request code 16.
     */
    @Override
    public final void recognizeSpeech() {
        TVSearchFragment fragment = (TVSearchFragment) this.payload;
        try {
            fragment.startActivityForResult(fragment.getRecognizerIntent(), 16);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(fragment.getHostActivity(), R.string.tv_toast_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onError(String str) {
        // Only type 10 reacts to errors. It shows the tutorial (0 is VISIBLE) and hides the
        // accounts container (8 is GONE).
        switch (type) {
            case 10:
                TVConnectChatBotActivity tVConnectChatBotActivity = (TVConnectChatBotActivity) this.payload;
                tVConnectChatBotActivity.tutorialImageView.setVisibility(View.VISIBLE);
                tVConnectChatBotActivity.bindedAccountsContainer.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResult(Object obj) {
        switch (type) {
            case 10: {
                // The result is a flat id, name list. The size/2 bound drops an odd last entry, so
                // 5 entries give 2 pairs.
                List list = (List) obj;
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < list.size() / 2; i++) {
                    arrayList.add(Pair.create((String) list.get(i * 2), (String) list.get((i * 2) + 1)));
                }
                TVConnectChatBotActivity tVConnectChatBotActivity = (TVConnectChatBotActivity) this.payload;
                // Pair equality compares both parts, so an unchanged result skips the rebuild and
                // the dialogs.
                if (arrayList.equals(tVConnectChatBotActivity.bindedList)) {
                    return;
                }
                tVConnectChatBotActivity.bindedAccountsList.removeAllViews();
                if (arrayList.size() > 0) {
                    tVConnectChatBotActivity.tutorialImageView.setVisibility(View.GONE);
                    tVConnectChatBotActivity.bindedAccountsContainer.setVisibility(View.VISIBLE);
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        Pair pair = (Pair) it.next();
                        String str = (String) pair.first;
                        String str2 = (String) pair.second;
                        BoundAccountRow row = new BoundAccountRow(tVConnectChatBotActivity);
                        row.listener = null;
                        row.activity = tVConnectChatBotActivity;
                        row.accountId = str;
                        row.accountName = str2;
                        row.setOrientation(0);
                        TextView textView = new TextView(tVConnectChatBotActivity);
                        row.label = textView;
                        textView.setText(str2);
                        row.label.setPadding(72, 12, 0, 12);
                        row.label.setTextColor(-1);
                        row.label.setTextSize(18.0f);
                        // 8388627 is Gravity.START | CENTER_VERTICAL, and 17 below is
                        // Gravity.CENTER.
                        row.label.setGravity(8388627);
                        ImageButton imageButton = new ImageButton(tVConnectChatBotActivity);
                        row.actionButton = imageButton;
                        imageButton.setBackgroundColor(0);
                        row.actionButton.setImageDrawable(tVConnectChatBotActivity.getResources().getDrawable(R.drawable.transparent));
                        row.actionButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        row.actionButton.setScaleX(0.5f);
                        row.actionButton.setScaleY(0.5f);
                        row.actionButton.setOnFocusChangeListener(new RowFocusListener(row, tVConnectChatBotActivity));
                        // The label is a fixed 600 px wide; -2 is WRAP_CONTENT.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(600, -2);
                        layoutParams.gravity = 8388627;
                        row.addView(row.label, layoutParams);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams2.gravity = 17;
                        row.addView(row.actionButton, layoutParams2);
                        row.listener = tVConnectChatBotActivity;
                        row.actionButton.setOnClickListener(new RowClickListener(row));
                        tVConnectChatBotActivity.bindedAccountsList.addView(row, -1, -2);
                        ArrayList arrayList2 = tVConnectChatBotActivity.bindedList;
                        // The announcement dialog and the new verify code are only for pairs
                        // missing from the previous result. When bindedList is still null (the
                        // first result), nothing is announced.
                        if (arrayList2 != null && !arrayList2.contains(pair)) {
                            Dialog dialogCreate = new AlertDialog.Builder(tVConnectChatBotActivity).setMessage(String.format(tVConnectChatBotActivity.getResources().getString(R.string.tv_chatbot_account_binded), pair.second)).create();
                            dialogCreate.show();
                            dialogCreate.getWindow().setLayout(-2, -2);
                            JicamaManager.getInstance().fetchVerifyCode(new ByteStreamAdapter(tVConnectChatBotActivity, 22));
                        }
                    }
                    // The flag is set once any account is bound. This method never clears it, even
                    // when the list later becomes empty.
                    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(tVConnectChatBotActivity);
                    if (!defaultSharedPreferences.getBoolean("has_chatbot_binded_device", false)) {
                        defaultSharedPreferences.edit().putBoolean("has_chatbot_binded_device", true).commit();
                    }
                } else {
                    tVConnectChatBotActivity.tutorialImageView.setVisibility(View.VISIBLE);
                    tVConnectChatBotActivity.bindedAccountsContainer.setVisibility(View.GONE);
                }
                // Stored after the loop, so the contains() checks above compare against the
                // previous result.
                tVConnectChatBotActivity.bindedList = arrayList;
                return;
            }
            // Every type other than 10 treats the result as the pushed links having been cleared.
            // It casts obj to Integer, refreshes, and shows a short toast.
            default: {
                Integer num = (Integer) obj;
                TVMainFragment fragment = ((TVMainFragmentCallbacks) this.payload).fragment;
                fragment.schedulePeriodicRefresh();
                Toast.makeText(LemonUtilities.context, R.string.tv_toast_cleared_all_pushed_links, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    /**
     * Names sit at even indexes and are matched ignoring case. A match removes the name and its
     * value; i -= 2 then += 2 rechecks the same index, which now holds the next pair. For example,
     * [A,1,a,2,B,3] with "a" becomes [B,3]. This relies on the even length that addPair keeps.
     */
    public final void removePairsByKey(String str) {
        int i = 0;
        while (true) {
            ArrayList arrayList = (ArrayList) this.payload;
            if (i >= arrayList.size()) {
                return;
            }
            if (str.equalsIgnoreCase((String) arrayList.get(i))) {
                arrayList.remove(i);
                arrayList.remove(i);
                i -= 2;
            }
            i += 2;
        }
    }

    public final void replacePair(String str, String str2) {
        // Validation runs before the removal, so a rejected header leaves the existing entries in
        // place. A replaced header moves to the end of the list.
        // The library's header builder checks the name and the value; it throws on a bad one.
        new Headers.Builder().add(str, str2);
        removePairsByKey(str);
        addPair(str, str2);
    }

    /* Left out of the build (README): Play Billing internals; nothing calls this.
     * Type 7 holds the library's internal zzai value taken from a wrapper that no served package has.
    public DispatchWorker(ColorSelectionListener colorSelectionListener) {
        this.type = 7;
        // Type 7. The cast fails if the listener's value is not a zzai.
        this.payload = (zzai) colorSelectionListener.value;
    }
     */

    public DispatchWorker(Object obj, int i) {
        this.type = i;
        this.payload = obj;
    }

    public DispatchWorker(InputStream inputStream, BufferPool bufferPool) {
        this.type = 6;
        StreamWrapper stream = new StreamWrapper(inputStream, bufferPool);
        this.payload = stream;
        // The mark limit is 5242880 = 5 × 1024 × 1024 bytes.
        stream.mark(5242880);
    }

    /**
     * Type 13 gets an 8-byte buffer for updateDiskCacheKey. Every other type gets a list with room
     * for 20 entries (10 pairs) for the header methods.
     */
    public DispatchWorker(int i) {
        this.type = i;
        switch (i) {
            case 13:
                this.payload = ByteBuffer.allocate(8);
                break;
            default:
                this.payload = new ArrayList(20);
                break;
        }
    }

    /**
     * The cast to T is erased, so any throwable, checked or not, is thrown as it is without being
     * declared.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
