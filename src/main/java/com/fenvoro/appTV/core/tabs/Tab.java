/*
 * Holds the state of one browser tab: its id, title, URL, live page, thumbnail and navigation
 * history, plus a free-form attribute map. setPage keeps a two-way link between the tab and its
 * page and destroys any page it replaces. saveThumbnail feeds a bitmap through an asynchronous
 * chain whose result reaches BitmapCallback together with this tab. The tab can be written to a
 * Parcel, with CREATOR supplying the reverse step.
 */
package com.fenvoro.appTV.core.tabs;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvoro.lemonade.NavigationHistoryInfo;
import com.fenvoro.lemonade.PuffinPage;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import unnamed.ActionHandler;
import unnamed.BitmapCallback;
import unnamed.FlexibleDispatcher;
import unnamed.HandlerScheduler;
import unnamed.Pipeline;
import unnamed.PromoteListener;
import unnamed.ScheduledDelivery;
import unnamed.ScheduledOperation;
import unnamed.SchedulerHooks;
import unnamed.SchedulerProvider;
import unnamed.TabCreator;
import unnamed.ThumbnailCallback;
import unnamed.ThumbnailSource;
import unnamed.ThumbnailStore;

public class Tab implements Parcelable {

    public int tabId;

    public String title;
    public String url;

    public PuffinPage page;
    public static Bitmap defaultThumbnail;
    /**
     * A soft reference lets the garbage collector reclaim the thumbnail bitmap under memory
     * pressure instead of the tab keeping it alive.
     */
    public SoftReference thumbnailRef;

    public NavigationHistoryInfo navigationHistory;

    public boolean loaded;

    public Tab() {
        this.page = null;
        this.thumbnailRef = null;
        this.loaded = false;

        Handler handler = new Handler();
        // The id comes from the object's hash code at construction time, so it stays fixed even
        // when the tab's other fields change later.
        this.tabId = hashCode();
        // History is non-null from the start, built with two empty arrays.
        this.navigationHistory = new NavigationHistoryInfo(-1, new String[0], new String[0]);
        this.attributes = new HashMap<>();
    }

    // Runs the bitmap through an async chain and delivers the result to this tab.
    public final void saveThumbnail(final int width, final Bitmap thumbnail) {
        ThumbnailSource source = new ThumbnailSource(thumbnail);
        FlexibleDispatcher mapped = new FlexibleDispatcher(source, 10);
        Pipeline sourcePipeline = new Pipeline(mapped);
        ThumbnailStore store = ThumbnailStore.getInstance();
        ScheduledOperation scheduled = new ScheduledOperation(sourcePipeline, store.scheduler, 9);
        Pipeline scheduledPipeline = new Pipeline(scheduled);
        ActionHandler handler = new ActionHandler(this, 27);
        PromoteListener withAction = new PromoteListener(scheduledPipeline, handler);
        SchedulerHooks.instance.getHook();
        HandlerScheduler scheduler = SchedulerProvider.get();
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        ScheduledDelivery delivery = new ScheduledDelivery(withAction, scheduler, 11, false);
        Pipeline deliveryPipeline = new Pipeline(delivery);
        BitmapCallback callback = new BitmapCallback(this, width);
        // Subscribing attaches BitmapCallback, built from this tab and the requested width, as the
        // final consumer of the chain.
        deliveryPipeline.subscribe(new ThumbnailCallback(callback));
    }

    public final void setPage(PuffinPage page) {
        // The old page loses its back-link to this tab before it is destroyed, so it no longer
        // points at a tab that has moved on to another page.
        if (this.page != null) {
            this.page.tab = null;
            this.page.destroy();
            this.page = null;
        }

        this.page = page;
        if (page != null) {
            page.tab = this;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: id, URL, title, a null string, the history, then a
        // byte of 1; the creator has to read the fields back in this same order.
        dest.writeInt(tabId);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(null);
        dest.writeParcelable(navigationHistory, flags);
        dest.writeByte((byte) 1);
    }

    public static final Parcelable.Creator<Tab> CREATOR = new TabCreator(4);

    public final HashMap attributes;
}
