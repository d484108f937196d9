package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Builds an UploadWorker from seven slots. get() casts the slots in the layout of the first
 * constructor.
 */
public final class SharedServiceProvider implements InstanceProvider {
    public final Object seventh;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public SharedServiceProvider(WrapperAdapter first, ConfigProvider second, ConfigProvider third, DownloadHandler2 fourth, ConfigProvider fifth, ConfigProvider sixth, ConfigProvider seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    public SharedServiceProvider(ProviderNode first, ProviderNode second, ProviderNode third, ProviderNode fourth, ProviderHandle fifth, ProviderHandle sixth) {
        // seventh wraps this provider itself, so it is set before the other fields.
        this.seventh = InitializeLambda.of(150, new WrapperAdapter(this));
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public Object get() {
        Context context = (Context) ((WrapperAdapter) this.first).target;
        Settings settings = (Settings) ((ConfigProvider) this.second).get();
        DownloadDatabase database = (DownloadDatabase) ((ConfigProvider) this.third).get();
        DownloadController controller = (DownloadController) ((DownloadHandler2) this.fourth).get();
        Executor executor = (Executor) ((ConfigProvider) this.fifth).get();
        ExecutionGuard guard = (ExecutionGuard) ((ConfigProvider) this.sixth).get();
        // New time sources and a new worker are built on every call; whether the other parts are
        // shared is up to their providers.
        TimeSource timeSource = new TimeSource(2);
        TimeSource timeSource2 = new TimeSource(1);
        MetricsStore metricsStore = (MetricsStore) ((ConfigProvider) this.seventh).get();
        return new UploadWorker(context, settings, database, controller, executor, guard, timeSource, timeSource2, metricsStore);
    }
}
