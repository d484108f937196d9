package com.fenvoro.appTV.core;

import android.app.Application;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.chestnut.ChestnutClient;

import unnamed.AppController;
import unnamed.ChestnutStore;
import unnamed.DownloadHandler2;
import unnamed.MediaSessionController;
import unnamed.PuffinTVCommandHandler;
import unnamed.SubscriptionMonitor;
import unnamed.SubscriptionState;

/**
 * The one application of the program (PuffinApplication in the manifest extends it through
 * LemonApplication). Before any screen starts it sets the context LemonUtilities hands out, loads
 * the engine library, creates the one BrowserClient with the application controller and registers
 * the page bridges that answer web-page commands.
 */
public class PuffinTVApplication extends Application {
    public AppController appController;
    public BrowserClient browserClient;

    @Override
    public void onCreate() {
        super.onCreate();
        LemonUtilities.context = this;
        // The engine keeps its data (app_support, puffin_id) under the application's data folder.
        LemonUtilities.appName = getFilesDir().getParent();
        System.loadLibrary("puffin");

        AppController controller = new AppController(this);
        this.appController = controller;
        MediaSessionController mediaSession = new MediaSessionController(this, controller);
        // The holder BrowserClient reads as context, application controller and media session.
        DownloadHandler2 holder = new DownloadHandler2((Object) this, (Object) controller, (Object) mediaSession);
        BrowserClient client = new BrowserClient(this, holder, LemonUtilities.appName, false);
        BrowserClient.sInstance = client;
        this.browserClient = client;
        controller.browserClient = client;
        client.appControllers.addObserver(controller);

        client.commandDispatchers.addObserver(new PuffinTVCommandHandler());
        SubscriptionState subscriptionState = new SubscriptionState();
        client.commandDispatchers.addObserver(subscriptionState);
        client.nativeListeners.addObserver(subscriptionState);
        // The monitor hears the engine's subscription events (and keeps the expiry date) from the start.
        SubscriptionMonitor.getInstance();
        // What the engine's own pages (bookmarks, history, settings) read and change.
        ChestnutClient.backend = new ChestnutStore();
    }
}
