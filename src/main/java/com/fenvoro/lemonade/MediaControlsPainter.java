/*
 * Supplies bitmaps for media player controls and keeps one shared set for all live instances by
 * reference counting. createNativeCallback makes an instance from LemonUtilities.context, and it
 * builds the shared MediaControlBitmaps only when the count goes from 0 to 1. finalize drops that
 * set when the count returns to 0, so the shared getters need at least one live instance. The
 * gesture tutorial bitmap is instead cached per instance.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.fenvoro.puffinTV.R;

import unnamed.MediaControlBitmaps;

public class MediaControlsPainter {
  public Context context;
  public Bitmap gestureTutorialBitmap;
  public static int refCount;
  public static MediaControlBitmaps bitmaps;

  private static MediaControlsPainter createNativeCallback() {
    MediaControlsPainter mediaControlsPainter = new MediaControlsPainter();
    Context context = mediaControlsPainter.context = LemonUtilities.context;
    synchronized (MediaControlsPainter.class) {
      // The increment and the check share the class lock, so concurrent creations build the shared
      // set only once.
      if (refCount++ == 0) {
        bitmaps = new MediaControlBitmaps(mediaControlsPainter, context);
      }
    }
    return mediaControlsPainter;
  }

  private Bitmap getExitFullscreenBitmapNativeCallback() {
    return bitmaps.exitFullscreenBitmap;
  }

  private Bitmap getFullscreenBitmapNativeCallback() {
    return bitmaps.fullscreenBitmap;
  }

  private Bitmap getGestureTutorialBitmapNativeCallback(int width, int height) {
    // Rebuilt only when it is missing or the requested size has changed; otherwise the cached
    // bitmap is returned.
    if (gestureTutorialBitmap == null || gestureTutorialBitmap.getWidth() != width ||
        gestureTutorialBitmap.getHeight() != height) {
      Resources resources = context.getResources();
      gestureTutorialBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(gestureTutorialBitmap);
      Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.player_tutorial_seek);
      // Centers the tutorial image: at 400x300 with a 100x80 image, top is 110 and left is 150.
      int top = (height - decodeResource.getHeight()) / 2;
      canvas.drawBitmap(decodeResource, (width - decodeResource.getWidth()) / 2, top, null);
      Paint paint = new Paint();
      // Draws white bold text at 16 scaled pixels, centered horizontally, with its baseline 40
      // pixels below the image top.
      paint.setColor(-1);
      paint.setTypeface(Typeface.defaultFromStyle(1));
      paint.setTextSize(resources.getDisplayMetrics().scaledDensity * 16.0f);
      paint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(resources.getString(R.string.gesture_tutorial_seek), width / 2, top + 40, paint);
    }
    return gestureTutorialBitmap;
  }

  private Bitmap getMuteOffBitmapNativeCallback() {
    return bitmaps.muteOffBitmap;
  }

  private Bitmap getMuteOnBitmapNativeCallback() {
    return bitmaps.muteOnBitmap;
  }

  private Bitmap getPauseBitmapNativeCallback() {
    return bitmaps.pauseBitmap;
  }

  private Bitmap getPlayBitmapNativeCallback() {
    return bitmaps.playBitmap;
  }

  @Override
  public final void finalize() throws Throwable {
    synchronized (MediaControlsPainter.class) {
      if (--refCount == 0) {
        bitmaps = null;
      }
    }
    super.finalize();
  }
}
