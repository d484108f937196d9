/*
 * Shows a screen with a QR code image and a connection button. On creation it inflates the layout
 * and asks JicamaManager for the controller URL through a ByteStreamAdapter tied to this activity.
 * The button is wired to the shared RemoteConnectionManager instance, which is released when the
 * activity is destroyed.
 */
package com.fenvoro.appTV.classic.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.puffinTV.R;

import unnamed.ByteStreamAdapter;

import unnamed.RemoteConnectionManager;

public class TVRemoteControllerActivity extends Activity {
    public View mView = null;
    public Button connectionButton = null;
    public ImageView codeImageView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = LayoutInflater.from(this).inflate(R.layout.tv_remote_controller, null);
        setContentView(mView);
        codeImageView = mView.findViewById(R.id.qrcode_image_view);
        // The controller page's URL comes back as a string and is drawn into codeImageView as a
        // QR code.
        JicamaManager.getInstance().fetchControllerUrl(new ByteStreamAdapter(this, 23));
        connectionButton = mView.findViewById(R.id.connection_btn);
        connectionButton.setOnClickListener(view -> RemoteConnectionManager.Holder.INSTANCE.connect(TVRemoteControllerActivity.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the connect call on the button: the shared manager is released once this
        // screen goes away.
        RemoteConnectionManager.Holder.INSTANCE.release();
    }
}
