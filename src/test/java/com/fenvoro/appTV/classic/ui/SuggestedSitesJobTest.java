package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import com.fenvoro.appTV.classic.data.Site;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import stubs.service.ServiceStandIn;

/**
 * From the start, the main screen fetches the site categories from the web service and shows one
 * row per category of the service's data file, with its sites in order, between the fixed rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestedSitesJobTest {
  @Test
  public void categoriesOfTheDataFileBecomeRows() throws Exception {
    ServiceStandIn.start();
    JsonArray categories;
    try (Reader in = new FileReader("stubs/service/sites.json")) {
      categories = new Gson().fromJson(in, JsonObject.class).getAsJsonArray("recommendedsites");
    }
    List<String> expected = new ArrayList<>(Arrays.asList("Start Page", "New Feature"));
    for (JsonElement category : categories) {
      expected.add(category.getAsJsonObject().get("category").getAsString());
    }
    expected.add("Settings");

    Host host = Host.launch(null);
    MainScreen.waitFor(host, () -> MainScreen.headers(host).size() == expected.size());

    assertEquals(expected, MainScreen.headers(host));
    for (JsonElement element : categories) {
      JsonObject category = element.getAsJsonObject();
      List<Object> cards = MainScreen.items(MainScreen.row(host, category.get("category").getAsString()));
      JsonArray sites = category.getAsJsonArray("sites");
      assertEquals(sites.size(), cards.size());
      for (int i = 0; i < sites.size(); i++) {
        JsonObject site = sites.get(i).getAsJsonObject();
        Site card = (Site) cards.get(i);
        assertEquals(site.get("url").getAsString(), card.siteUrl);
        assertEquals(site.get("title").getAsString(), card.title);
        assertEquals(site.get("description").getAsString(), card.description);
        assertEquals(site.get("color").getAsString(), card.bgColor);
      }
    }
  }
}
