package com.fenvoro.citrus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Rect;

import com.fenvoro.lemonade.PuffinPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;
import unnamed.TabManager;

/**
 * Text selection reported by the engine (the page's selection controller): the page keeps the
 * selection and its bounds; a selection cleared by the engine is dropped 100 ms later unless a new
 * one arrived in between. On TV the selection popup (cut/copy/paste buttons) is not shown: the
 * page offers it only off TV.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionJobTest {
  @Test
  public void selectionIsKeptUntilTheEngineClearsIt() {
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();
    SelectionPopupController selection = page.selectionController;

    // A caret is placed (insert), then its bounds arrive; a collapsed rect is widened by 1.
    selection.onSelectionEvent(7, 0, 0, 0, 0);
    selection.onSelectionEvent(0, 40, 10, 40, 30);
    assertEquals("", page.selectionInfo.text);
    assertEquals(new Rect(40, 10, 41, 30), page.selectionInfo.rect);
    assertNull(page.selectionPopup);

    // Cleared, but re-selected within 100 ms: kept.
    selection.onSelectionEvent(2, 0, 0, 0, 0);
    host.settle(50);
    selection.onSelectionEvent(0, 40, 10, 80, 30);
    host.settle(100);
    assertNotNull(page.selectionInfo);

    // Cleared for good: dropped after 100 ms.
    selection.onSelectionEvent(8, 0, 0, 0, 0);
    host.settle(50);
    assertNotNull(page.selectionInfo);
    host.settle(100);
    assertNull(page.selectionInfo);
  }
}
