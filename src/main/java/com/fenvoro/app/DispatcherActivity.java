package com.fenvoro.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvoro.appTV.classic.ClassicTVActivity;

/**
 * Runs after the ad screen and hands on to the browser, ClassicTVActivity, with the data and
 * extras of the intent that launched the program. It shows nothing itself.
 */
public class DispatcherActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getIntent();
        Intent intent = new Intent(this, ClassicTVActivity.class);
        if (launch != null) {
            intent.setAction(launch.getAction());
            intent.setData(launch.getData());
            if (launch.getExtras() != null) {
                intent.putExtras(launch.getExtras());
            }
        }
        startActivity(intent);
        finish();
    }
}
