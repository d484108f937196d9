/*
 * Shows a full-screen unavailable notice whose only control is a close button. Click and focus
 * handling come from separate listener classes, and the button takes focus at start so the remote
 * can reach it without navigation.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.fenvoro.puffinTV.R;

import unnamed.IndexedClickListener;
import unnamed.CloseButtonFocusListener;

public class TVUnavailableActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
    public Button closeButton;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.tv_unavailable_activity);

        closeButton = (Button) findViewById(R.id.button_close);
        closeButton.setOnClickListener(new IndexedClickListener(this, 1));
        closeButton.setOnFocusChangeListener(new CloseButtonFocusListener(this));

        // Gives focus explicitly so the button is selected as soon as the screen opens.
        closeButton.requestFocus();
    }

    // Back is ignored on this screen
    @Override
    public final void onBackPressed() {
    }
}
