package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenvoro.lemonade.BrowserClient;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

/**
 * The engine's freemium event (BrowserClient.onNotifyFreemiumEvent(type, value), called as JNI
 * does) shows "subscription required" for type 0 with value 1 and for type 4; other events show
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class FreemiumToastJobTest {
  @Test
  public void freemiumEventShowsTheSubscriptionRequiredToast() throws Exception {
    Host host = Host.launch(null);
    Method event = BrowserClient.class.getDeclaredMethod("onNotifyFreemiumEvent", int.class, long.class);
    event.setAccessible(true);
    String required = host.top().getString(com.fenvoro.puffinTV.R.string.subscription_required);

    ShadowToast.reset();
    event.invoke(BrowserClient.sInstance, 0, 0L);
    event.invoke(BrowserClient.sInstance, 3, 1L);
    host.settle();
    assertNull(ShadowToast.getLatestToast());

    event.invoke(BrowserClient.sInstance, 0, 1L);
    host.settle();
    assertEquals(required, ShadowToast.getTextOfLatestToast());

    ShadowToast.reset();
    event.invoke(BrowserClient.sInstance, 4, 0L);
    host.settle();
    assertEquals(required, ShadowToast.getTextOfLatestToast());
  }
}
