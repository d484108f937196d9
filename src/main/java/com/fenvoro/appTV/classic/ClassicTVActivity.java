/*
 * Sets up the classic TV browser screen. It turns off redirects on the shared browser client
 * before the base setup runs, and supplies a TVBrowserController and a PuffinTVActivityAdapter as
 * its browser controller and screen overlay.
 */
package com.fenvoro.appTV.classic;

import android.os.Bundle;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.BrowserClient;

import unnamed.PuffinTVActivityAdapter;
import unnamed.ScreenOverlay;
import unnamed.TVBrowserController;
import unnamed.TvBrowserController;

public class ClassicTVActivity extends PuffinTVActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// This static flag is set before super.onCreate, so any setup done by the base class
		// already sees redirects turned off.
		BrowserClient.sAllowRedirect = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	public final TvBrowserController createBrowserController() {
		return new TVBrowserController(this);
	}

	@Override
	public final ScreenOverlay createScreenOverlay() {
		return new PuffinTVActivityAdapter(this);
	}
}
