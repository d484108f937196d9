/*
 * Hosts an ad screen: onCreate inflates the tv_ads layout and wires click handling on its
 * container, and the ad lifecycle callbacks decide when to leave. Only failure and skip hand off
 * to DispatcherActivity; loaded and shown events change nothing.
 */
package com.fenvoro.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.fenvoro.puffinTV.R;

import unnamed.AdClickListener;
import unnamed.AdsCallbacks;

public class AdsActivity extends FragmentActivity implements AdsCallbacks.Listener {

    /**
     * Null until onCreate runs.
     */
    public ViewGroup adsContainer = null;

    @Override
    public void onAdLoaded() {

    }

    /**
     * Any ad failure moves on to DispatcherActivity with the launch URL and finishes this one, so
     * Back never returns to the ad screen.
     */
    @Override
    public void onAdFailed(String reason) {
        startActivity(new Intent(this, DispatcherActivity.class).setData(getIntent().getData()));
        finish();
    }

    @Override
    public void onAdShown() {

    }

    @Override
    public void onAdSkipped() {
        // Skipping takes the same hand-off as a failure, forwarding the launch intent's data URI,
        // which may be null.
        startActivity(new Intent(this, DispatcherActivity.class).setData(getIntent().getData()));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tv_ads);
        adsContainer = (ViewGroup)findViewById(R.id.ads_container);
        adsContainer.setOnClickListener(new AdClickListener(this));
    }
}
