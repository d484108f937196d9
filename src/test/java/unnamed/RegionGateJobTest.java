package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContextWrapper;
import android.view.View;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;
import stubs.service.RegionGateStandIn;

/**
 * On an AIS build the browser asks the region gate before it opens the main screen: the public IP
 * falls in a listed range, so the "unavailable" overlay shows instead, and Back leaves. The whole
 * list is read, and an empty entry matches nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionGateJobTest {
  @Test
  public void listedRegionSeesTheUnavailableOverlayInsteadOfTheMainScreen() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // longer than one 1024-byte read, with an empty entry; the listed range is at the end
    StringBuilder list = new StringBuilder("10.0.0.0/8,,");
    for (int i = 0; i < 100; i++) {
      list.append("192.168.").append(i).append(".0/24,");
    }
    System.setProperty(RegionGateStandIn.BLACKLIST_SETTING, list.append("127.0.0.0/8").toString());
    RegionGateStandIn.start(app.getString(R.string.ip_blacklist_url), app.getString(R.string.get_public_id_url));
    // the build flavour: this build's package is com.fenvoro.puffinTV; the AIS build's name is what
    // LemonUtilities.isTVAis() asks for
    LemonUtilities.context = new ContextWrapper(app) {
      @Override
      public String getPackageName() {
        return "com.fenvoro.puffinTV.AIS";
      }
    };

    Host host = Host.launch(null);
    TVBrowserController controller = (TVBrowserController) TabManager.instance.controller;
    View overlay = controller.screenOverlay.overlayView;
    for (int i = 0; i < 200 && overlay.getVisibility() != View.VISIBLE; i++) {
      Thread.sleep(25);
      host.settle(50);
    }

    assertEquals(View.VISIBLE, overlay.getVisibility());
    assertEquals(true, controller.isShowingOverlay);
    assertEquals(Arrays.asList("AdsActivity", "DispatcherActivity", "ClassicTVActivity"), host.shown);
    host.back();
    assertNull(host.top());
  }
}
