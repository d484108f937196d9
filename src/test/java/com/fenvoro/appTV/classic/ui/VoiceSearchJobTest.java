package com.fenvoro.appTV.classic.ui;

import static org.junit.Assert.assertEquals;

import android.speech.RecognizerIntent;
import android.view.KeyEvent;

import com.fenvoro.puffinTV.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

/**
 * Voice search with no speech recognizer on the machine: the remote's voice key in the browser
 * finds no recognizer for request 10 and opens the search screen instead (onSearchRequested); the
 * search screen's speech orb sends its recognizer request (16) out, which nobody answers, and the
 * screen says to try again.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchJobTest {
  @Test
  public void withNoRecognizerVoiceSearchFallsBackAndAsksToTryAgain() throws Exception {
    Host host = Host.launch("http://news.example.org/today");

    host.press(KeyEvent.KEYCODE_VOICE_ASSIST);
    host.settle(500);
    TVSearchActivity screen = host.top(TVSearchActivity.class);
    assertEquals(0, host.external.size());

    screen.findViewById(R.id.lb_search_bar_speech_orb).performClick();
    host.settle();
    assertEquals(1, host.external.size());
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, host.external.get(0).getAction());
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tv_toast_try_again),
        ShadowToast.getTextOfLatestToast());
    host.top(TVSearchActivity.class);
  }
}
