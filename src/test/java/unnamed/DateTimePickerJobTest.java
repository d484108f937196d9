package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.fenvoro.lemonade.PuffinPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.engine.NativeCalls;
import stubs.host.Host;

/**
 * A page's date, time and month inputs: the engine asks for a chooser, the value set in it goes
 * back in the input's unit (ms since 1970 UTC, ms of the day, months since January 1970).
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerJobTest {
  @Test
  public void chosenDateTimeAndMonthReachTheEngineAndCancelIsReported() {
    Host host = Host.launch("http://example.com/");
    PuffinPage page = TabManager.instance.getCurrentPage();

    // Date: opens at the page's value (2024-03-15), the user sets 2024-05-20.
    page.onBrowserPageDidShowDateTimeChooserNativeCallback(8, 1710460800000.0, 0, 0, 1);
    DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
    DatePicker picker = date.getDatePicker();
    assertEquals("2024-2-15", picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
    picker.updateDate(2024, 4, 20);
    date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals("PuffinPage.sdtc(1716163200000)", NativeCalls.last("PuffinPage.sdtc"));

    // Time: opens at 13:45, the user sets 09:05 (ms of the day).
    page.onBrowserPageDidShowDateTimeChooserNativeCallback(12, (13 * 60 + 45) * 60000.0, 0, 0, 60000);
    TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
    assertEquals(13, shadowOf(time).getHourOfDay());
    time.updateTime(9, 5);
    time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals("PuffinPage.sdtc(" + (9 * 60 + 5) * 60000 + ")", NativeCalls.last("PuffinPage.sdtc"));

    // Month before 1970: -1 is December 1969; the user scrolls to November (-2).
    page.onBrowserPageDidShowDateTimeChooserNativeCallback(11, -1, 0, 0, 1);
    BitmapTileFactory month = (BitmapTileFactory) ShadowDialog.getLatestDialog();
    NumberPicker months = month.picker.getPositionInYearSpinner();
    assertEquals(1969, month.picker.getYearSpinner().getValue());
    assertEquals(11, months.getValue());
    months.setValue(10);
    shadowOf(months).getOnValueChangeListener().onValueChange(months, 11, 10);
    month.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    host.settle();
    assertEquals("PuffinPage.sdtc(-2)", NativeCalls.last("PuffinPage.sdtc"));

    // Back on a date chooser, and Cancel on a date-time chooser, tell the engine no value came.
    page.onBrowserPageDidShowDateTimeChooserNativeCallback(8, 1710460800000.0, 0, 0, 1);
    ShadowDialog.getLatestDialog().onBackPressed();
    page.onBrowserPageDidShowDateTimeChooserNativeCallback(9, 1710460800000.0, 0, 0, 1);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    host.settle();
    assertEquals(2, NativeCalls.of("PuffinPage.cdtc").size());
    assertEquals(3, NativeCalls.of("PuffinPage.sdtc").size());
  }
}
