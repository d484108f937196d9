/*
 * Variant of the TV activity that enables BrowserClient redirects before the base onCreate runs,
 * so the base setup already sees the flag, and that supplies InteractiveTVController as its
 * browser controller.
 */
package com.fenvoro.appTV.interactive;

import android.os.Bundle;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.BrowserClient;

import unnamed.InteractiveTVController;
import unnamed.TvBrowserController;

public class InteractiveTVActivity extends PuffinTVActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        BrowserClient.sAllowRedirect = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public final TvBrowserController createBrowserController() {
        return new InteractiveTVController(this);
    }
}
