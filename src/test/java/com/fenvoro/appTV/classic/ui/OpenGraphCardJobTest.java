package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.leanback.widget.ListRow;

import com.fenvoro.puffinTV.R;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.host.Host;
import stubs.service.ServiceStandIn;
import unnamed.SiteCardView;

/**
 * Suggested cards show their page's Open Graph preview, which the web service reads from the page
 * (/og/api/fetch.php): its title and its image (a root-relative one on the site's host). A page
 * without an image gets a letter tile in the card's colour, with the first letter of the site's
 * name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenGraphCardJobTest {
  @Test
  public void cardsShowTheOpenGraphPreviewOrALetterTile() throws Exception {
    HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 40; x++) {
      for (int y = 0; y < 30; y++) {
        image.setRGB(x, y, 0xFF3366);
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(image, "png", png);
    serve(site, "/tile.png", png.toByteArray());
    String base = "http://localhost:" + site.getAddress().getPort();
    serve(site, "/tours", ("<html><head><title>Home</title><meta property=\"og:title\" content=\"Lighthouse Tours\">"
        + "<meta property=\"og:image\" content=\"/tile.png\"></head><body></body></html>")
        .getBytes(StandardCharsets.UTF_8));
    serve(site, "/plain", "<html><head><title>Plain Page</title></head></html>".getBytes(StandardCharsets.UTF_8));
    site.start();
    Files.write(Paths.get("target/og-sites.json"), ("{\"recommendedsites\": [{\"category\": \"Previews\", \"sites\": ["
        + "{\"url\": \"" + base + "/tours\", \"color\": \"#101010\"},"
        + "{\"url\": \"" + base + "/plain\", \"color\": \"#204080\"}]}]}").getBytes(StandardCharsets.UTF_8));
    System.setProperty("service.data", "target/og-sites.json");
    ServiceStandIn.start();

    Host host = Host.launch(null);
    MainScreen.waitFor(host, () -> MainScreen.row(host, "Previews") != null);
    ListRow previews = MainScreen.row(host, "Previews");
    SiteCardView tours = (SiteCardView) MainScreen.card(host, previews, previews.getAdapter().get(0));
    SiteCardView plain = (SiteCardView) MainScreen.card(host, previews, previews.getAdapter().get(1));
    MainScreen.waitFor(host, () -> "Lighthouse Tours".contentEquals(tours.getTitleText())
        && "Plain Page".contentEquals(plain.getTitleText()) && shown(tours).getWidth() == 40);

    Bitmap preview = shown(tours);
    assertEquals(30, preview.getHeight());
    assertEquals(Color.rgb(0xFF, 0x33, 0x66), preview.getPixel(20, 15));
    assertEquals("localhost", tours.getContentText().toString());

    Bitmap tile = shown(plain);
    int width = plain.getResources().getDimensionPixelSize(R.dimen.card_width);
    int height = plain.getResources().getDimensionPixelSize(R.dimen.card_height);
    Bitmap expected = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(expected);
    canvas.drawColor(Color.parseColor("#204080"));
    plain.drawCenteredText("L", canvas, expected);
    assertTrue("the card shows an \"L\" tile", expected.sameAs(tile));
    site.stop(0);
  }

  private static Bitmap shown(SiteCardView card) {
    Drawable drawable = card.getMainImageView().getDrawable();
    return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
        : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
  }

  private static void serve(HttpServer server, String path, byte[] body) {
    server.createContext(path, exchange -> {
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
  }
}
