package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.picker.ColorPickerSimple;
import com.fenvoro.puffinTV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/** A page's <input type=color>: the engine asks, the colour picked in the dialog goes back to it. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerJobTest {
  @Test
  public void pickedColourReachesTheEngineAndCancelGivesBackTheFirst() {
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();

    // Palette: green, then Set.
    page.onBrowserPageDidShowColorChooserNativeCallback(0xff336699);
    ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    ColorPickerSimple palette = dialog.findViewById(R.id.color_picker_simple);
    palette.performItemClick(null, 3, 3);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals("PuffinPage.scc(" + Color.GREEN + ")", NativeCalls.last("PuffinPage.scc"));

    // More colours: the hue bar moved with the D-pad from red, then Set.
    page.onBrowserPageDidShowColorChooserNativeCallback(Color.RED);
    dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.more_colors_button).performClick();
    SeekBar hue = (SeekBar) dialog.advancedPicker.hueRow.second;
    hue.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
    int chosen = Color.HSVToColor(new float[] {hue.getProgress(), 1, 1});
    assertTrue(hue.getProgress() > 0);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals("PuffinPage.scc(" + chosen + ")", NativeCalls.last("PuffinPage.scc"));

    // Back after picking: the colour the page had is answered.
    page.onBrowserPageDidShowColorChooserNativeCallback(Color.BLUE);
    dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
    ((ColorPickerSimple) dialog.findViewById(R.id.color_picker_simple)).performItemClick(null, 0, 0);
    dialog.onBackPressed();
    host.settle();
    assertEquals("PuffinPage.scc(" + Color.BLUE + ")", NativeCalls.last("PuffinPage.scc"));
    assertEquals(3, NativeCalls.of("PuffinPage.scc").size());
  }
}
