/*
 * The start command (README): runs the program from its launcher under Robolectric, the host
 * here, with the service stand-in running, and prints what the screens show. Run through
 * surefire: `mvn -B -q test -Dtest=Start [-Dstart.url=<url>]`.
 */
package stubs.host;

import android.app.Activity;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ObjectAdapter;

import com.fenvoro.appTV.classic.ui.TVMainActivity;
import com.fenvoro.lemonade.PuffinPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.service.ServiceStandIn;
import unnamed.TabManager;

@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void run() throws Exception {
    ServiceStandIn.start();
    Host host = Host.launch(System.getProperty("start.url"));
    host.settle(2000);
    System.out.println("== screens shown: " + String.join(" -> ", host.shown));
    print(host);
  }

  /** Prints the top activity, the current page and, on the main screen, its rows. */
  public static void print(Host host) {
    Activity top = host.top();
    System.out.println("== on top: " + (top == null ? "nothing" : top.getClass().getName()));
    PuffinPage page = TabManager.instance.getCurrentPage();
    System.out.println("== tabs: " + TabManager.instance.tabs.size()
        + (page == null ? "" : ", current page: " + page.url + " \"" + page.title + "\""));
    if (top instanceof TVMainActivity) {
      ObjectAdapter rows = ((TVMainActivity) top).mainFragment.mRowsAdapter;
      for (int i = 0; i < rows.size(); i++) {
        if (!(rows.get(i) instanceof ListRow)) {
          continue;
        }
        ListRow row = (ListRow) rows.get(i);
        StringBuilder cards = new StringBuilder();
        for (int j = 0; j < row.getAdapter().size(); j++) {
          cards.append(j == 0 ? "" : " | ").append(row.getAdapter().get(j));
        }
        System.out.println("   row \"" + (row.getHeaderItem() == null ? "" : row.getHeaderItem().getName())
            + "\": " + cards);
      }
    }
  }
}
