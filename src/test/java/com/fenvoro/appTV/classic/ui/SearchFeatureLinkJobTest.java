package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * A "puffin-feature://search" launch link opens the main screen with the "feature"="search" extra,
 * which opens the empty search screen over it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFeatureLinkJobTest {
  @Test
  public void theSearchFeatureLinkOpensTheSearchScreen() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch("puffin-feature://search");
    host.settle(600);

    assertEquals(Arrays.asList("AdsActivity", "DispatcherActivity", "ClassicTVActivity", "TVMainActivity",
        "TVSearchActivity"), host.shown);
    assertEquals("", SearchScreen.fragment(host).searchEditText.getText().toString());
  }
}
