package unnamed;

import android.animation.Animator;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.fenvoro.app.PuffinActivity;
import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.core.PuffinTVApplication;
import com.fenvoro.appTV.utils.JicamaClient;
import com.fenvoro.puffinTV.R;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * One holder type whose fields change meaning with type: 0 polls a channel, 2 pools key locks, 4
 * holds an animation, 5 dispatches fragment callbacks, 6 collects key=value text, 9 pairs the app
 * with its NotificationManager.
 */
public final class TaskHolder implements JicamaClient.OnResultCallback, ChangeListener, Callback4 {
    public static TaskHolder instance;

    public final int type;

    public final Object data;
    public Object owner;

    /**
     * The caller picks the type, and the roles of data and owner follow from it.
     */
    public TaskHolder(Object data, Object owner, int type) {
        this.type = type;
        this.data = data;
        this.owner = owner;
    }

    // Caps the text at 5120 characters.
    public static CharSequence truncate(String str) {
        // Null is handed back rather than failing on length().
        if (str == null) {
            return str;
        }
        // A 6000-character string yields its first 5120 characters, and one of exactly 5120 comes
        // back unchanged.
        return str.length() > 5120 ? str.subSequence(0, 5120) : str;
    }

    public static PendingIntent createNotificationIntent(PuffinTVApplication puffinTVApplication, String str, String str2, String str3, int i) {
        // The fragment "id,index" (for example "n1,2") gives each notification action its own data
        // URI. Since every PendingIntent here uses request code 0, equal URIs would make actions
        // share one PendingIntent.
        Uri uri2 = Uri.parse(str3).buildUpon().fragment(str2 + "," + i).build();
        Intent intent = new Intent(str, uri2);
        // The explicit class name sends the broadcast only to that receiver in this app's package.
        intent.setClassName(puffinTVApplication, "com.fenvoro.notifications.NotificationService$Receiver");
        intent.putExtra("notification_id", str2);
        intent.putExtra("notification_info_origin", str3);
        intent.putExtra("notification_info_action_index", i);
        intent.addFlags(268435456);
        return PendingIntent.getBroadcast(puffinTVApplication, 0, intent, 201326592);
    }

    @Override
    public void showUpgradeDialog() {
        // Owner must be a PuffinActivity and data the string formatted into the body.
        Context activity = (PuffinActivity) this.owner;
        // Not cancelable, so the dialog can only be left through the OK button.
        new AlertBuilder(activity).setTitle(R.string.requireUpgrade_dialog_title).setMessage(String.format(activity.getString(R.string.requireUpgrade_dialog_body), (String) this.data)).setCancelable(false).setPositiveButton(R.string.alert_dialog_ok, new UpgradeClickListener(this)).show();
    }

    /**
     * Type 6 only. A null value is recorded as "null" through String.valueOf.
     */
    public void appendKeyValue(Object obj, String str) {
        ((ArrayList) this.data).add(ExceptionUtil.concat(str, "=", String.valueOf(obj)));
    }

    @Override
    public void clearDialog() {
        ((PuffinActivity) this.owner).authLoader = null;
    }

    @Override
    public void call(Object obj) {
        ObserverBase observerBase = (ObserverBase) obj;
        String str = (String) this.data;
        ThumbnailStore bitmapCache = (ThumbnailStore) this.owner;
        ReentrantReadWriteLock reentrantReadWriteLock = (ReentrantReadWriteLock) bitmapCache.lock;
        reentrantReadWriteLock.readLock().lock();
        Bitmap bitmap;
        try {
            File file = new File((File) bitmapCache.directory, str + ".jpg");
            // Falls back to .png when no .jpg exists. If neither decodes, decodeFile gives null
            // and null is passed on.
            if (!file.isFile()) {
                file = new File((File) bitmapCache.directory, str + ".png");
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decodes at half width and height, so a 1920x1080 image becomes 960x540.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(file.toString(), options);
        } finally {
            reentrantReadWriteLock.readLock().unlock();
        }
        observerBase.onNext(bitmap);
    }

    /* Left out of the build (README): AndroidX fragment internals; nothing calls this.
     * dispatchD..dispatchO (and dispatchP/dispatchQ below): FragmentManager's lifecycle-callbacks dispatcher,
     * which reads the manager's private mParent, mHost and mLifecycleCallbacksDispatcher.
    public void dispatchD(boolean z) {
        // The parent manager's dispatcher is called before the local list, always with true
        // whatever z is. The other dispatch methods follow the same order.
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchD(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchE(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        FragmentActivity activity = fragmentManager.mHost.p;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchE(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchF(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchF(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchG(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchG(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchH(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchH(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchI(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchI(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchJ(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        FragmentActivity activity = fragmentManager.mHost.p;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchJ(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchK(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchK(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchL(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchL(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchM(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchM(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchN(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchN(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchO(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchO(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }
     */

    @Override
    public void onError(String str) {
    }

    @Override
    public void onResult(Object obj) {
        JicamaClient.PageOpenGraphData jicamaClient$PageOpenGraphData = (JicamaClient.PageOpenGraphData) obj;
        CardViewHolder cardViewHolder = (CardViewHolder) this.data;
        // Applies only while the card still shows this site's siteUrl, so a card rebound since
        // the request keeps its current content.
        SiteCardView cardView = (SiteCardView) cardViewHolder.cardView;
        if (cardView.pendingTitle.equals(((Site) this.owner).siteUrl)) {
            cardView.bindSite((Site) this.owner, jicamaClient$PageOpenGraphData);
        }
    }

    /* Left out of the build (README): AndroidX fragment internals; nothing calls this.
     * See dispatchD..dispatchO above.
    public void dispatchP(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchP(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchQ(boolean z) {
        FragmentManager fragmentManager = (FragmentManager) this.owner;
        Fragment parent = fragmentManager.mParent;
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchQ(true);
        }
        // Any registered callback entry is rejected.
        Iterator iterator = ((CopyOnWriteArrayList) this.data).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (z) {
                throw null;
            }
            throw null;
        }
    }
     */

    /**
     * Owner equal to Di.d means no value is held. Any other owner returns true at once without
     * touching the channel.
     */
    /* Left out of the build (README): Kotlin coroutines (channel) internals; nothing calls this.
     * A channel receive-has-next step on the library's obfuscated channel, continuation and task types.
    public Object run(vJ continuation) {
        if (this.owner != Di.d) {
            return Boolean.valueOf(true);
        }
        Q2 channel = (Q2) this.data;
        // One poll before suspending; a result other than Di.d ends the wait with true.
        this.owner = channel.g();
        if (this.owner != Di.d) {
            return Boolean.valueOf(true);
        }
        za intercepted = Pl.n(continuation);
        k7 task;
        // Reuse a pending task when the continuation allows it.
        reuse: {
            if (!(intercepted instanceof hd)) {
                task = new k7(intercepted, 1);
            } else {
                task = ((hd) intercepted).j();
                if (task != null) {
                    // A task whose s() is false is not reused; a new one is built.
                    if (!task.s()) {
                        task = null;
                    }
                    if (task != null) {
                        break reuse;
                    }
                }
                task = new k7(intercepted, 2);
            }
        }
        g receiver = new g(this, task);
        // e(receiver) runs under channel.d. If it is refused, the channel is polled again; the
        // loop repeats while the poll still gives Di.d and otherwise resumes the task with true.
        while (true) {
            ReentrantLock reentrantLock = channel.d;
            reentrantLock.lock();
            boolean enqueued;
            try {
                enqueued = channel.e(receiver);
            } finally {
                reentrantLock.unlock();
            }
            if (enqueued) {
                task.p(new h(receiver, channel));
            } else {
                this.owner = channel.g();
                if (this.owner == Di.d) {
                    continue;
                }
                task.t(Boolean.valueOf(true), task.h, null);
            }
            return task.o();
        }
    }
     */

    @Override
    public String toString() {
        switch (this.type) {
            case 6: {
                StringBuilder stringBuilder = new StringBuilder(100);
                stringBuilder.append(this.owner.getClass().getSimpleName());
                stringBuilder.append('{');
                ArrayList arrayList = (ArrayList) this.data;
                int size = arrayList.size();
                for (int i2 = 0; i2 < size; i2++) {
                    stringBuilder.append((String) arrayList.get(i2));
                    if (i2 < size - 1) {
                        stringBuilder.append(", ");
                    }
                }
                stringBuilder.append('}');
                return stringBuilder.toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Type 2 only. The entry's b is decremented, and at zero the entry leaves the map and goes
     * back to the pool.
     */
    /* Left out of the build (README): image loader (Glide) internals; nothing calls this.
     * The disk-cache write-lock pool (lock entries, entry pool and argument check types no served package has).
    public void releaseLock(String str) {
        Tc lockEntry;
        synchronized (this) {
            lockEntry = (Tc) ((HashMap) this.data).get(str);
            Yl.i(lockEntry, "Argument must not be null");
            int i = lockEntry.b;
            // b below 1 means more releases than acquisitions; this throws rather than let it go
            // negative.
            if (i < 1) {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + str + ", interestedThreads: " + lockEntry.b);
            }
            i--;
            lockEntry.b = i;
            if (i == 0) {
                Tc lockEntry2 = (Tc) ((HashMap) this.data).remove(str);
                // The removed entry must be the one just decremented, or the map changed under the
                // same key.
                if (!lockEntry2.equals(lockEntry)) {
                    throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lockEntry + ", but actually removed: " + lockEntry2 + ", safeKey: " + str);
                }
                // Return the entry to the pool, keeping at most 10 of them.
                X pool = (X) this.owner;
                synchronized ((ArrayDeque) pool.g) {
                    if (((ArrayDeque) pool.g).size() < 10) {
                        ((ArrayDeque) pool.g).offer(lockEntry2);
                    }
                }
            }
        }
        // a.unlock() runs after leaving synchronized(this), so the holder's monitor is not held
        // during it.
        lockEntry.a.unlock();
    }
     */

    /**
     * z only tells this owner-first signature apart from the data-first one.
     */
    public TaskHolder(Object owner, Object data, int type, boolean z) {
        this.type = type;
        this.owner = owner;
        this.data = data;
    }

    /**
     * Type 6 starts with an empty list for appendKeyValue and toString.
     */
    public TaskHolder(Object owner) {
        this.type = 6;
        this.owner = owner;
        this.data = new ArrayList<>();
    }

    /**
     * Type 2 starts with an empty key map and the X(7) pool that releaseLock fills.
     */
    /* Left out of the build (README): image loader (Glide) internals; nothing calls this.
     * Type 2: the write-lock map and entry pool that releaseLock above uses.
    public TaskHolder() {
        this.type = 2;
        this.data = new HashMap<>();
        this.owner = new X(7);
    }
     */

    /**
     * Type 5. CopyOnWriteArrayList lets iteration proceed while other threads register.
     */
    public TaskHolder(FragmentManager fragmentManager) {
        this.type = 5;
        this.data = new CopyOnWriteArrayList<>();
        this.owner = fragmentManager;
    }

    /**
     * Type 9: data is the application and owner is its NotificationManager.
     */
    public TaskHolder(PuffinTVApplication puffinTVApplication) {
        this.type = 9;
        this.data = puffinTVApplication;
        this.owner = (NotificationManager) puffinTVApplication.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Type 4 holds either an Animation in data or an Animator in owner, with the other field null.
     */
    public TaskHolder(Animation animation) {
        this.type = 4;
        this.data = animation;
        this.owner = null;
    }

    public TaskHolder(Animator animator) {
        this.type = 4;
        this.data = null;
        this.owner = animator;
    }

    /**
     * Owner starts at Di.d so the first run polls the channel.
     */
    /* Left out of the build (README): Kotlin coroutines (channel) internals; nothing calls this.
     * Type 0: the channel that run() above polls.
    public TaskHolder(Q2 channel) {
        this.type = 0;
        this.data = channel;
        this.owner = Di.d;
    }
     */
}
