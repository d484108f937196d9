package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.leanback.widget.ListRow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * The "Puffin TV Controller" card opens the remote-controller screen, which asks the service for
 * the remote page's address and shows it as a 480x480 QR code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RemoteControllerJobTest {
  @Test
  public void controllerCardShowsTheRemoteAddressAsACode() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(null);
    ListRow row = MainScreen.row(host, "New Feature");
    MainScreen.click(host, row, "Puffin TV Controller");
    TVRemoteControllerActivity screen = host.top(TVRemoteControllerActivity.class);
    MainScreen.waitFor(host, () -> screen.codeImageView.getDrawable() != null);

    Bitmap code = ((BitmapDrawable) screen.codeImageView.getDrawable()).getBitmap();
    assertEquals(480, code.getWidth());
    assertEquals(480, code.getHeight());
    int[] pixels = new int[480 * 480];
    code.getPixels(pixels, 0, 480, 0, 0, 480, 480);
    String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(480, 480, pixels)))).getText();
    assertEquals("https://" + ServiceStandIn.start().host() + "/jicama/remote/", text);
  }
}
