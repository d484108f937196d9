/*
 * Serves five roles, picked by the constructor used, and the untyped fields primary, secondary and
 * tertiary hold different objects for each. With a byte buffer and a parser list it decodes a
 * bitmap and reads image type, alpha and orientation by asking each parser in turn. With a source,
 * scheduler and action it subscribes the source and schedules a delayed task on a computation
 * worker. With a dialog holder it starts an image or video capture once permission is granted.
 * With a type and class it creates instances without running a constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;

import androidx.core.content.FileProvider;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;
import com.fenvoro.app.PuffinActivity;
import com.fenvoro.lemonade.BrowserClient;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ImageSourceAdapter implements BitmapSource, ImageHeaderSource, SubscribeAction, ContentQueryProvider {
    public static ImageSourceAdapter instance;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    /**
     * Subscribe role: secondary is the source, tertiary the scheduler, and primary the action
     * wrapped together with each observer.
     */
    public ImageSourceAdapter(SubscribeAction source, ComputationScheduler scheduler, SubscribeAction action) {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        this.secondary = source;
        this.tertiary = scheduler;
        this.primary = action;
    }

    public ImageSourceAdapter(DialogHolder dialogHolder, Context context, MediaCaptureType captureType) {
        this.primary = dialogHolder;
        this.secondary = context;
        this.tertiary = captureType;
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        return Invoker.decodeStream(new BufferInputStream(BufferUtils.rewind((ByteBuffer) this.secondary)), options, this);
    }

    @Override
    public void call(Object obj) {
        ObserverBase observer = (ObserverBase) obj;
        WrappedObserver wrapped = new WrappedObserver(observer, (SubscribeAction) this.primary);
        // Pick the next worker round-robin, or the shutdown worker if the pool is empty.
        Segment segment = ComputationScheduler.shutdownWorker;
        SegmentGroup group = (SegmentGroup) ((ComputationScheduler) this.tertiary).pool.get();
        int segmentCount = group.segmentCount;
        if (segmentCount != 0) {
            // With three segments and lastSequence 7, segment 7 % 3 = 1 is used and lastSequence
            // becomes 8, so successive calls cycle through the segments.
            segment = group.segments[(int) (group.lastSequence % segmentCount)];
            group.lastSequence++;
        }
        ScheduledWorker worker = new ScheduledWorker(segment);
        wrapped.add(worker);
        observer.add(wrapped);
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // Scheduling is skipped if the worker is already unsubscribed, but the source is still
        // subscribed below in either case.
        if (!worker.subscriptions.unsubscribed) {
            ThreadWorker threadWorker = worker.poolWorker;
            DispatchTask dispatchTask = new DispatchTask(worker, wrapped, 0);
            CompositeTasks tasks = worker.timedTasks;
            threadWorker.getClass();
            SchedulerHooks.instance.schedulerHook().getClass();
            ScheduledTask task = new ScheduledTask(dispatchTask, tasks);
            tasks.add(task);
            // The dispatch task runs five seconds after this call; the future is recorded with the
            // task so the scheduled run can be cancelled through it.
            ScheduledFuture schedule = threadWorker.executor.schedule(task, 5L, timeUnit);
            FutureCancellation cancellation = new FutureCancellation(task, schedule);
            task.cancelList.add(cancellation);
        }
        ((SubscribeAction) this.secondary).call(wrapped);
    }

    @Override
    public void startCapture(int[] grantResults) {
        int length = grantResults.length;
        DialogHolder dialogHolder = (DialogHolder) this.primary;
        // Proceeds only when at least one permission result exists and the first one is 0,
        // PERMISSION_GRANTED; otherwise the dialog is cancelled.
        if (length > 0 && grantResults[0] == 0) {
            Context context = (Context) this.secondary;
            dialogHolder.getClass();
            MediaCaptureType imageType = MediaCaptureType.IMAGE;
            MediaCaptureType captureType = (MediaCaptureType) this.tertiary;
            Intent intent = new Intent(captureType == imageType ? "android.media.action.IMAGE_CAPTURE" : "android.media.action.VIDEO_CAPTURE");
            try {
                // The capture file is created before the intent is sent; if creation fails, the
                // dialog is cancelled and no activity starts.
                dialogHolder.captureFile = DialogHolder.createCaptureFile(captureType, context);
            } catch (IOException e) {
                dialogHolder.cancel();
                return;
            }
            File file = (File) dialogHolder.captureFile;
            // A null file leaves the intent without an output location; otherwise the file is
            // shared through the provider whose authority is the package name followed by
            // .fileprovider.
            if (file != null) {
                intent.putExtra("output", FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
                intent.addFlags(3);
            }
            ((PuffinActivity) dialogHolder.activity).startActivityForResult(intent, 8);
            // Sets the browser client's idle timeout to 120000 ms, two minutes, once the capture
            // activity has been started.
            BrowserClient.sInstance.idleTimeoutMs = 120000;
            return;
        }
        dialogHolder.cancel();
    }

    @Override
    public boolean hasAlpha() throws IOException {
        ByteBuffer buffer = BufferUtils.rewind((ByteBuffer) this.secondary);
        QrCodeGenerator qrCodeGenerator = (QrCodeGenerator) this.primary;
        // A null buffer means no parser is asked and the answer is false.
        if (buffer != null) {
            ArrayList parsers = (ArrayList) this.tertiary;
            int size = parsers.size();
            // Parsers are asked in list order and the first that reports alpha decides. The buffer
            // position is reset to 0 after each parser, even if it throws, so the next parser
            // reads from the start.
            for (int i = 0; i < size; i++) {
                boolean result;
                try {
                    result = ((ImageParser) parsers.get(i)).hasAlpha(buffer, qrCodeGenerator);
                } finally {
                    ((Buffer) buffer).position(0);
                }
                if (result) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public ImageHeaderParser$ImageType getType() throws IOException {
        return ActivityLauncherBase.resolveType((ArrayList) this.tertiary, BufferUtils.rewind((ByteBuffer) this.secondary));
    }

    @Override
    public void release() {
    }

    @Override
    public int getOrientation() throws IOException {
        ByteBuffer buffer = BufferUtils.rewind((ByteBuffer) this.secondary);
        QrCodeGenerator qrCodeGenerator = (QrCodeGenerator) this.primary;
        if (buffer != null) {
            ArrayList parsers = (ArrayList) this.tertiary;
            int size = parsers.size();
            for (int i = 0; i < size; i++) {
                int orientation;
                try {
                    orientation = ((ImageParser) parsers.get(i)).getOrientation(buffer, qrCodeGenerator);
                } finally {
                    ((Buffer) buffer).position(0);
                }
                // -1 means a parser could not tell, so the next one is tried; if the first returns
                // -1 and the second 6, the result is 6.
                if (orientation != -1) {
                    return orientation;
                }
            }
        }
        return -1;
    }

    /**
     * Buffer role: secondary holds the image bytes, tertiary the list of parsers, and primary the
     * helper passed to every parser.
     */
    public ImageSourceAdapter(ByteBuffer byteBuffer, ArrayList parsers, QrCodeGenerator qrCodeGenerator) {
        this.secondary = byteBuffer;
        this.tertiary = parsers;
        this.primary = qrCodeGenerator;
    }

    @Override
    public Object newInstance() {
        try {
            // Delegates to the invoker chosen in the constructor for the class held in tertiary;
            // any failure becomes an unchecked exception naming the type held in primary.
            return ((Invoker) this.secondary).newInstance((Class) this.tertiary);
        } catch (Exception e) {
            throw new RuntimeException("Unable to invoke no-args constructor for " + ((Type) this.primary) + ". Register an InstanceCreator with Gson for this type may fix this problem.", e);
        }
    }

    public ImageSourceAdapter(Context context, LocationManager locationManager) {
        this.primary = new LocationHolder();
        this.secondary = context;
        this.tertiary = locationManager;
    }

    public ImageSourceAdapter(Type type, Class cls) {
        this.tertiary = cls;
        this.primary = type;
        // Use the first available way to allocate an instance without calling a constructor.
        Invoker invoker = null;
        // The order tried is allocateInstance on sun.misc.Unsafe, then
        // ObjectStreamClass.newInstance with the constructor id of Object, then
        // ObjectInputStream.newInstance, and finally dH once all three lookups have failed.
        try {
            Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
            Field declaredField = unsafeClass.getDeclaredField("theUnsafe");
            declaredField.setAccessible(true);
            invoker = new aH(declaredField.get(null), unsafeClass.getMethod("allocateInstance", Class.class));
        } catch (Exception e) {
            try {
                Method getConstructorId = ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
                getConstructorId.setAccessible(true);
                // The constructor id of Object is fetched once here and reused for every instance
                // created later.
                int constructorId = ((Integer) getConstructorId.invoke(null, Object.class)).intValue();
                Method streamNewInstance = ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, Integer.TYPE);
                streamNewInstance.setAccessible(true);
                invoker = new bH(constructorId, streamNewInstance);
            } catch (Exception e1) {
                try {
                    Method inputNewInstance = ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
                    inputNewInstance.setAccessible(true);
                    invoker = new cH(inputNewInstance);
                } catch (Exception e2) {
                    invoker = new dH();
                }
            }
        }
        this.secondary = invoker;
    }
}
