package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenvoro.lemonade.PuffinPage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * The page's context menu (long press / right click) and its popup menus (<select>): the item the
 * user picks reaches the engine; a popup closed with Back is reported as cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class PageMenuJobTest {
  @Test
  public void pickedMenuItemsReachTheEngine() throws IOException {
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();

    // Context menu on a link: "Save link", then (again) "Open link in new tab".
    page.onBrowserPageDidShowContextMenuNativeCallback(menuData(4, "http://example.com/next", "Next"));
    ListView menu = listOf(page.contextMenuDialog);
    assertEquals(6, menu.getAdapter().getCount());
    assertFalse(menu.getAdapter().isEnabled(0));
    click(menu, 7);
    host.settle();
    assertEquals("PuffinPage.sla(\"http://example.com/next\")", NativeCalls.last("PuffinPage.sla"));
    assertEquals(null, page.contextMenuDialog);
    page.onBrowserPageDidShowContextMenuNativeCallback(menuData(4, "http://example.com/next", "Next"));
    click(listOf(page.contextMenuDialog), 5);
    host.settle();
    assertEquals(2, TabManager.instance.tabs.size());
    assertEquals("http://example.com/next", TabManager.instance.getCurrentPage().url);

    // On the page itself: back, forward, reload and bookmark; reload goes to the engine.
    page = TabManager.instance.getCurrentPage();
    page.onBrowserPageDidShowContextMenuNativeCallback(menuData(0, null, ""));
    menu = listOf(page.contextMenuDialog);
    assertEquals(5, menu.getAdapter().getCount());
    int reloads = NativeCalls.of("PuffinPage.e").size();
    click(menu, 3);
    host.settle();
    assertEquals(reloads + 1, NativeCalls.of("PuffinPage.e").size());

    // Single-choice popup: the second row is picked.
    page.onBrowserPageDidShowPopupMenuNativeCallback(new String[] {"One", "Two", "Three"},
        new boolean[] {true, true, true}, new int[] {0, 0, 0}, new boolean[] {true, false, false}, 0, false);
    Dialog popup = page.popupMenuDialog;
    click(listOf(popup), 1);
    host.settle();
    assertEquals("PuffinPage.w([1](1))", NativeCalls.last("PuffinPage.w"));
    assertFalse(popup.isShowing());

    // Multiple choice: "One" unchecked, "Two" checked, Done sends the checked rows.
    page.onBrowserPageDidShowPopupMenuNativeCallback(new String[] {"One", "Two", "Three"},
        new boolean[] {true, true, true}, new int[] {0, 0, 0}, new boolean[] {true, false, true}, -1, true);
    ListView rows = listOf(page.popupMenuDialog);
    click(rows, 0);
    click(rows, 1);
    ((AlertDialog) page.popupMenuDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals("PuffinPage.w([1, 2](2))", NativeCalls.last("PuffinPage.w"));

    // Back on a popup: the engine hears it was cancelled.
    page.onBrowserPageDidShowPopupMenuNativeCallback(new String[] {"One"}, new boolean[] {true},
        new int[] {0}, new boolean[] {false}, -1, false);
    page.popupMenuDialog.onBackPressed();
    host.settle();
    assertEquals(1, NativeCalls.of("PuffinPage.cpm").size());
    assertTrue(page.popupMenuDialog == null);
  }

  /** The context-menu data the engine writes (PuffinPage reads it in this order). */
  private static byte[] menuData(int typeFlags, String linkUrl, String linkText) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(100);
    out.writeInt(200);
    out.writeInt(typeFlags);
    out.writeInt(0);
    for (String s : new String[] {linkUrl, linkUrl, "", null, linkText, "http://example.com/", null}) {
      writeString(out, s);
    }
    out.writeInt(0);
    out.writeInt(0);
    writeString(out, "");
    out.writeInt(0);
    out.writeBoolean(true);
    out.writeBoolean(false);
    for (int i = 0; i < 4; i++) {
      out.writeInt(10);
    }
    return bytes.toByteArray();
  }

  private static void writeString(DataOutputStream out, String s) throws IOException {
    if (s == null) {
      out.writeInt(-1);
      return;
    }
    byte[] utf8 = s.getBytes(StandardCharsets.UTF_8);
    out.writeInt(utf8.length);
    out.write(utf8);
  }

  /** The list a menu dialog shows. */
  private static ListView listOf(Dialog dialog) {
    assertTrue(dialog.isShowing());
    return find(dialog.getWindow().getDecorView());
  }

  private static ListView find(View view) {
    if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
      return (ListView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        ListView found = find(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Clicks the row with this item id (the position for popups), as the remote's centre key does. */
  private static void click(ListView list, long id) {
    ListAdapter adapter = list.getAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      if (adapter.getItemId(i) == id) {
        list.performItemClick(adapter.getView(i, null, list), i, id);
        return;
      }
    }
    throw new AssertionError("no menu item " + id);
  }
}
