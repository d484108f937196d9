package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

import stubs.host.Host;
import unnamed.ActivityLauncherBase;

/**
 * A typed query lists the typed text first, then at most 10 suggestions from what the program
 * holds: bookmarks (newest first), the history, the earlier queries; the suggestions also go to
 * the input method as completions (URL, or the query for an earlier query).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UrlSuggestionsJobTest.RecordingInputMethodManager.class)
public class UrlSuggestionsJobTest {
  /** The input method: keeps the completions the screen offers it. */
  @Implements(InputMethodManager.class)
  public static class RecordingInputMethodManager extends ShadowInputMethodManager {
    static CompletionInfo[] completions;

    @Implementation
    @Override
    protected void displayCompletions(View view, CompletionInfo[] offered) {
      completions = offered;
    }
  }

  @Test
  public void aTypedQueryListsItselfThenWhatTheProgramHolds() throws Exception {
    SharedPreferences.Editor saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    for (int n = 1; n <= 8; n++) {
      saved.putString("PuffinTV_TmpBookmark_Title_" + n, "Shop " + n).putString("PuffinTV_TmpBookmark_Url_" + n, "http://shop" + n + ".example.net/");
    }
    saved.putString("PuffinTV_TmpBookmark_Title_9", "Recipes").putString("PuffinTV_TmpBookmark_Url_9", "http://recipes.test/");
    saved.putInt("PuffinTV_TmpBookmark_Count", 9);
    saved.putString("search_suggestion_history", "example maps\nexample fonts\nweather").commit();
    Host host = Host.launch("http://news.example.org/today");
    MainScreen.waitFor(host, () -> {
      try (Cursor visits = ActivityLauncherBase.queryRecent(1)) {
        return visits != null && visits.getCount() == 1;
      }
    });

    SearchScreen.openFromBrowser(host);
    SearchScreen.type(host, "Example");

    List<String> expected = new ArrayList<>(Arrays.asList("Example"));
    for (int n = 8; n >= 1; n--) {
      expected.add("http://shop" + n + ".example.net/");
    }
    expected.add("http://news.example.org/today");
    expected.add("example maps");
    assertEquals(expected, SearchScreen.rows(host));
    List<String> completions = new ArrayList<>();
    for (CompletionInfo completion : RecordingInputMethodManager.completions) {
      completions.add(completion.getText().toString());
    }
    assertEquals(expected.subList(1, 11), completions);
  }
}
