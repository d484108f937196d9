/*
 * Builds a video control bar out of ordinary Android views (play, time, duration, mute and
 * fullscreen buttons plus a seek bar) inside a FrameLayout placed in PuffinContentView's
 * container. It then renders each piece into its own ARGB bitmap, which the getter methods return.
 * The expected order is the constructor, then bindMediaPlayerNativeCallback, then
 * setUIAttributeNativeCallback to size and attach the layout. Bitmaps exist only once
 * prepareDrawingCacheNativeCallback runs after layout has given the views a width. Icon setters
 * clear a bitmap and call iv(), touch coordinates are replayed into the seek bar, and seek bar
 * callbacks update the time text and seek the shared PuffinMediaPlayer.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import unnamed.PuffinMediaPlayer;
import com.fenvoro.puffinTV.R;
import unnamed.TouchActions;

public class PuffinMediaPlayerControlView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String LOGTAG = PuffinMediaPlayerControlView.class.getCanonicalName();

    private int mNativeClass;
    private PuffinMediaPlayer mediaPlayer;

    /**
     * Pixel sizes derived from a density by setDensityScale; they are static, so every instance
     * shares the values from the latest call by any instance.
     */
    private static int buttonSize;
    private static int buttonPadding;
    private static int marginSize;
    private static int seekBarPadding;
    private static int volumeBarWidth;
    private static int timeTextSize;
    private static int timeTextWidth;
    /**
     * Last density passed to setDensityScale; it also scales the video size into the layout size
     * and is returned by prepareDrawingCacheNativeCallback once the views are laid out.
     */
    private float density;

    private int videoWidth;
    private int videoHeight;

    /**
     * Package-visible so the one-shot layout listener in PuffinMediaPlayerControlView$1 can reach
     * its tree observer.
     */
    FrameLayout controlLayout;
    private LinearLayout barLayout;
    SeekBar seekBar;
    private TextView timeView;
    private TextView durationView;
    private ImageView playButton;
    private ImageView fullscreenButton;
    private ImageView muteButton;
    /**
     * When false, getFullscreenBitmapNativeCallback returns null even if a fullscreen bitmap
     * exists; the constructor sets it to true.
     */
    boolean fullscreenEnabled;

    /**
     * Cached renderings of the views, each sized to its view when created and dropped by
     * setDensityScale so they are rebuilt at new sizes.
     */
    private Bitmap playBtnBitmap;
    private Bitmap muteBtnBitmap;

    private Bitmap seekBarBitmap;
    private Bitmap seekBarThumbBitmap;
    private Bitmap volumeBarBitmap;
    private Bitmap timeBitmap;
    private Bitmap durationBitmap;
    private Bitmap fullscreenBitmap;

    /**
     * Uptime of the last ACTION_DOWN replayed into each bar; later events of the same gesture
     * reuse it as their down time.
     */
    private long lastSeekDownTime = 0;
    private long lastVolumeDownTime = 0;

    private static PuffinMediaPlayerControlView createNativeCallback() {
        return new PuffinMediaPlayerControlView();
    }

    /**
     * Detaches the control layout from the container and unregisters this view from the player;
     * mediaPlayer must already be bound, or the setControlView call throws NullPointerException.
     */
    private void willDeleteNativeCallback() {
        final FrameLayout containerView = PuffinContentView.getContainerView();
        containerView.removeView(controlLayout);

        mediaPlayer.setControlView((PuffinMediaPlayerControlView) null);
        mNativeClass = 0;
    }

    public void bindMediaPlayerNativeCallback(PuffinMediaPlayer mediaPlayer)
    {
        this.mediaPlayer = mediaPlayer;
        this.mediaPlayer.setControlView(this);

        // The play icon is shown when the player is not playing, and the pause icon when it is.
        setPlayIcon(!this.mediaPlayer.isPlaying());
    }

    private void setUIAttributeNativeCallback(final int videoWidth,
                                              final int  videoHeight,
                                              final float density) {

        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;

        // Recomputes the static sizes and drops every cached bitmap, so the next
        // prepareDrawingCacheNativeCallback rebuilds them at the new view sizes.
        setDensityScale(density);

        // One params object is shared by all three buttons, each a buttonSize square; for example,
        // density 2 gives 96 px squares with 24 px padding.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                buttonSize, buttonSize);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.setMargins(0, 0, 0, 0);
        playButton.setLayoutParams(lp2);
        playButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

        fullscreenButton.setLayoutParams(lp2);
        fullscreenButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

        muteButton.setLayoutParams(lp2);
        muteButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, buttonSize);
        lp3.gravity = Gravity.CENTER;
        lp3.setMargins(0, 0, 0, 0);
        timeView.setLayoutParams(lp3);
        timeView.setPadding(0, 0, 0, 0);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        timeView.setWidth(timeTextWidth);
        // measure(0, 0) passes UNSPECIFIED specs, so the view takes its text's natural size ahead
        // of the next layout pass.
        timeView.measure(0, 0);
        final Configuration configuration =
                PuffinContentView.getInstance().getContext().getResources().getConfiguration();
        // The current time is shown only in landscape while the player is fullscreen; otherwise
        // the view leaves the layout and its bitmap is dropped, so getTimeBitmapNativeCallback
        // returns null.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE &&
            mediaPlayer.isFullscreen()) {
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
            timeBitmap = null;
        }

        durationView.setLayoutParams(lp3);
        durationView.setPadding(0, 0, 0, 0);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        durationView.setWidth(timeTextWidth);
        durationView.measure(0, 0);

        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, buttonSize);
        lp4.gravity = Gravity.CENTER;
        lp4.setMargins(0, 0, 0, 0);
        seekBar.setLayoutParams(lp4);
        seekBar.setPadding(seekBarPadding, 0, seekBarPadding, 0);

        // The video size is multiplied by density and rounded; for example, 320x180 at density 1.5
        // gives a 480x270 pixel control layout.
        final int scaledVideoWidth = Math.round(this.videoWidth * this.density);
        final int scaledVideoHeight = Math.round(this.videoHeight * this.density);

        // The first call adds the layout to the container and later calls only resize it, so it is
        // never added twice.
        if (controlLayout.getParent() == null) {
            final FrameLayout containerView = PuffinContentView.getContainerView();
            containerView
                    .addView(controlLayout,
                            new FrameLayout.LayoutParams(
                                    scaledVideoWidth, scaledVideoHeight));
        } else {
            controlLayout.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            scaledVideoWidth, scaledVideoHeight));
        }

        // Each call registers a fresh one-shot listener that calls iv() after the next layout,
        // when the views have their new sizes.
        final ViewTreeObserver vto = controlLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new PuffinMediaPlayerControlView$1(this));
    }

    /**
     * Returns an unscaled 48, the same base value that setDensityScale multiplies into buttonSize.
     */
    private static int getControlHeightNativeCallback() {
        return 48;
    }

    private Bitmap getPlayBtnBitmapNativeCallback() {
        return playBtnBitmap;
    }

    private Bitmap getMuteBtnBitmapNativeCallback() {
        return muteBtnBitmap;
    }

    private Bitmap getSeekBarBitmapNativeCallback() {
        return seekBarBitmap;
    }

    private Bitmap getSeekBarThumbBitmapNativeCallback() {
        return seekBarThumbBitmap;
    }

    private Bitmap getVolumeBarBitmapNativeCallback() {
        return volumeBarBitmap;
    }

    private Bitmap getTimeBitmapNativeCallback() {
        return timeBitmap;
    }

    private Bitmap getDurationBitmapNativeCallback() {
        return durationBitmap;
    }

    private Bitmap getFullscreenBitmapNativeCallback()
    {
        return fullscreenEnabled? fullscreenBitmap : null;
    }

    /**
     * Returns 0 without drawing until the play button has a width; otherwise it creates any
     * missing bitmap at its view's current size, redraws the bitmaps and returns density.
     */
    private float prepareDrawingCacheNativeCallback()
    {
        if(playButton.getWidth()==0) {
            return 0;
        }
        // Each bitmap is created once and kept, so a view that changes size keeps its old bitmap
        // until setDensityScale clears it.
        if(playBtnBitmap==null && playButton.getWidth()>0) {
            playBtnBitmap = Bitmap.createBitmap(playButton.getWidth(),
                                                playButton.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if(seekBarBitmap==null && seekBar.getWidth()>0) {
            seekBarBitmap = Bitmap.createBitmap(seekBar.getWidth(),
                                                seekBar.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if(seekBarThumbBitmap==null && seekBar.getWidth()>0) {
            seekBarThumbBitmap = Bitmap.createBitmap(seekBar.getWidth(),
                                                     seekBar.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The time bitmap is skipped while the time view is GONE, which matches the null set in
        // setUIAttributeNativeCallback.
        if(timeBitmap==null && timeView.getWidth()>0 && timeView.getVisibility() != View.GONE) {
            timeBitmap = Bitmap.createBitmap(timeView.getWidth(),
                                             timeView.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if(durationBitmap==null && durationView.getWidth()>0) {
            durationBitmap = Bitmap.createBitmap(durationView.getWidth(),
                                                 durationView.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if(muteBtnBitmap==null && muteButton.getWidth()>0) {
            muteBtnBitmap = Bitmap.createBitmap(muteButton.getWidth(),
                                                muteButton.getHeight(), Bitmap.Config.ARGB_8888);
        }
        if(fullscreenBitmap==null && fullscreenButton.getWidth()>0) {
            fullscreenBitmap = Bitmap.createBitmap(fullscreenButton.getWidth(),
                                                   fullscreenButton.getHeight(), Bitmap.Config.ARGB_8888);
        }

        // The play, mute and fullscreen bitmaps are drawn here without erasing; the icon setters
        // erase them so that a new icon does not land on the old pixels.
        Canvas canvas = new Canvas(playBtnBitmap);
        playButton.draw(canvas);

        if(seekBarBitmap!=null) {
            // The seek, time and duration bitmaps change with progress and text, so each is
            // cleared before every redraw.
            seekBarBitmap.eraseColor(Color.TRANSPARENT);
            canvas = new Canvas(seekBarBitmap);
            seekBar.draw(canvas);
        }
        // The seek bar's own thumb is a transparent drawable, so the thumb is drawn here as a
        // tintColor circle of radius seekBarPadding centred on the progress position.
        if(seekBarThumbBitmap!=null) {
            seekBarThumbBitmap.eraseColor(Color.TRANSPARENT);
            canvas = new Canvas(seekBarThumbBitmap);
            // For example, width 400, padding 16 and progress 30000 of 120000 give factor 0.25 and
            // x = 0.25*368 + 16 = 108, so the circle spans 92 to 124. With max 0 the factor is
            // NaN, and the int cast gives x = seekBarPadding.
            float factor = (float)seekBar.getProgress()/(float)seekBar.getMax();
            int x = (int)(factor * (seekBar.getWidth()-2*seekBarPadding)) + seekBarPadding;
            int y = seekBar.getHeight()/2;
            RectF rect = new RectF(x-seekBarPadding, y-seekBarPadding, x+seekBarPadding, y+seekBarPadding);
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(PuffinContentView.getInstance().getContext(),
                                                    R.color.tintColor));
            canvas.drawOval(rect, paint);
        }
        if(muteBtnBitmap!=null) {
            canvas = new Canvas(muteBtnBitmap);
            muteButton.draw(canvas);
        }

        if(timeBitmap!=null) {
            timeBitmap.eraseColor(Color.TRANSPARENT);
            canvas = new Canvas(timeBitmap);
            timeView.draw(canvas);
        }
        if(durationBitmap!=null) {
            durationBitmap.eraseColor(Color.TRANSPARENT);
            canvas = new Canvas(durationBitmap);
            durationView.draw(canvas);
        }
        if(fullscreenBitmap!=null) {
            canvas = new Canvas(fullscreenBitmap);
            fullscreenButton.draw(canvas);
        }

        return density;
    }

    /**
     * Replays a touch at (x, y) into the seek bar, which reads the point as its own coordinates;
     * its touch handling moves the progress and, on release, ends in onStopTrackingTouch, which
     * seeks the player.
     */
    private void onSeekTouchEventNativeCallback(
            final int x, final int y, final int action) {

        final int motionEvent = TouchActions.toMotionEventAction(action);
        // Only a down starts a new gesture time; later move and up events reuse it so they belong
        // to the same gesture.
        if(motionEvent == MotionEvent.ACTION_DOWN) {
            lastSeekDownTime = SystemClock.uptimeMillis();
        }

        MotionEvent event = MotionEvent.obtain(lastSeekDownTime,
                SystemClock.uptimeMillis(),
                motionEvent,
                x, y, 0);
        seekBar.dispatchTouchEvent(event);
    }

    private void onVolmeTouchEventNativeCallback(
            final int x, final int y, final int action) {

        final int motionEvent = TouchActions.toMotionEventAction(action);
        if(motionEvent == MotionEvent.ACTION_DOWN) {
            lastVolumeDownTime = SystemClock.uptimeMillis();
        }

        MotionEvent event = MotionEvent.obtain(lastVolumeDownTime,
                SystemClock.uptimeMillis(),
                motionEvent,
                x, y, 0);
    }

    /**
     * Pauses when the player is playing and resumes it otherwise.
     */
    private void onTogglePlayNativeCallback()
    {
        if(mediaPlayer.isPlaying())
            mediaPlayer.onPause();
        else
            mediaPlayer.onResume();
    }

    private void onToggleMuteNativeCallback()
    {
        if(mediaPlayer.isMuted())
            mediaPlayer.setMute(false);
        else
            mediaPlayer.setMute(true);
    }

    /**
     * Only swaps the fullscreen icon; this method does not change the player's fullscreen state.
     */
    private void onToggleFullscreenNativeCallback(final boolean fullscreen) {
        setFullscreenIcon(fullscreen);
    }



    /**
     * Builds the view tree with sizes from LemonUtilities.getDensity(); the layout stays INVISIBLE
     * and unattached until setUIAttributeNativeCallback adds it to the container.
     */
    PuffinMediaPlayerControlView() {

        Context context = PuffinContentView.getInstance().getContext();

        setDensityScale(LemonUtilities.getDensity());

        controlLayout = new FrameLayout(context);

        barLayout = new LinearLayout(context);
        barLayout.setOrientation(LinearLayout.HORIZONTAL);
        barLayout.setBackgroundColor(Color.BLACK);
        // The bar sits at the bottom of controlLayout at full width, and its height follows its
        // children.
        controlLayout.addView(barLayout,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controlLayout.setVisibility(View.INVISIBLE);

        // Play
        playButton = new ImageButton(context);
        playButton.setBackgroundColor(Color.TRANSPARENT);
        playButton.setImageResource(R.drawable.icon_video_play);
        playButton.setOnClickListener(this);
        playButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        playButton.setAdjustViewBounds(true);
        playButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                buttonSize, buttonSize);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, 0, 0);
        // Children are added in the order play, time, duration, mute, fullscreen, seek bar, which
        // is their left-to-right order in the horizontal bar.
        barLayout.addView(playButton, lp);

        // Time
        timeView = new TextView(context);
        timeView.setText("00:00");
        timeView.setTextColor(Color.WHITE);
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        timeView.setPadding(0, 0, 0, 0);
        timeView.setGravity(Gravity.CENTER);
        timeView.setWidth(timeTextWidth);

        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, buttonSize);
        lp3.gravity = Gravity.CENTER;
        lp3.setMargins(0, 0, 0, 0);
        barLayout.addView(timeView, lp3);

        // Duration
        durationView = new TextView(context);
        durationView.setText("00:00");
        durationView.setTextColor(Color.WHITE);
        durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        durationView.setPadding(0, 0, 0, 0);
        durationView.setGravity(Gravity.CENTER);
        durationView.setWidth(timeTextWidth);


        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, buttonSize);
        lp2.gravity = Gravity.CENTER;
        lp2.setMargins(0, 0, 0, 0);
        barLayout.addView(durationView, lp2);

        // Mute/Volume
        muteButton = new ImageButton(context);
        muteButton.setBackgroundColor(Color.TRANSPARENT);
        muteButton.setImageResource(R.drawable.icon_video_sound_on);
        muteButton.setOnClickListener(this);
        muteButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        muteButton.setAdjustViewBounds(true);
        muteButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);


        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
                buttonSize, buttonSize);
        lp5.gravity = Gravity.CENTER_VERTICAL;
        lp5.setMargins(0, 0, 0, 0);
        barLayout.addView(muteButton, lp5);

        // Fullscreen
        fullscreenButton = new ImageButton(context);
        fullscreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton.setImageResource(R.drawable.icon_video_fullscreen);
        fullscreenButton.setOnClickListener(this);
        fullscreenButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullscreenButton.setAdjustViewBounds(true);
        fullscreenButton.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
                buttonSize, buttonSize);
        lp4.gravity = Gravity.CENTER_VERTICAL;
        lp4.setMargins(0, 0, 0, 0);
        barLayout.addView(fullscreenButton, lp4);
        fullscreenEnabled = true;

        // Seek bar
        seekBar = new SeekBar(context);

        // A transparent thumb hides the built-in one, because prepareDrawingCacheNativeCallback
        // draws its own thumb into a separate bitmap.
        seekBar.setThumb(new ColorDrawable(Color.parseColor("#00000000")));

        // A max of 0 means no duration is known yet; setCurrentTime then writes the time text
        // directly instead of moving the bar.
        seekBar.setMax(0);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setPadding(seekBarPadding, 0, seekBarPadding, 0);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp6.gravity = Gravity.CENTER;
        lp6.setMargins(0, 0, 0, 0);
        barLayout.addView(seekBar, lp6);
    }


    /**
     * Each size is its base value times density, rounded. At density 1.5, buttons are 72 px with
     * 18 px padding, seek bar padding is 12, text is 24 px and the time width is 108.
     */
    private void setDensityScale(final float density) {
        this.density = density;

        this.buttonSize = Math.round(48 * density);
        this.buttonPadding = Math.round(12 * density);
        this.marginSize = Math.round(18 * density);
        this.seekBarPadding = Math.round(8 * density);
        this.volumeBarWidth = Math.round(100 * density);
        this.timeTextSize = Math.round(16 * density);
        this.timeTextWidth = Math.round(72 * density);

        // The cached bitmaps were sized for the old values, so all of them are dropped and
        // recreated later.
        this.playBtnBitmap = null;
        this.muteBtnBitmap = null;

        this.seekBarBitmap = null;
        this.seekBarThumbBitmap = null;
        this.volumeBarBitmap = null;
        this.timeBitmap = null;
        this.durationBitmap = null;
        this.fullscreenBitmap = null;
    }

    /**
     * Formats the duration in milliseconds as H:MM:SS from one hour up and MM:SS below, and makes
     * it the seek bar's maximum; for example, 3725000 gives 1:02:05 and 95000 gives 01:35.
     */
    public final void setDuration(int duration) {

        int hour = duration/1000/3600;
        int minute = duration/1000%3600/60;
        int second = duration/1000%60;

        String formated;
        if(hour>0) {
            formated = String.format("%d:%02d:%02d", hour, minute, second);
        }
        else {
            formated = String.format("%02d:%02d", minute, second);
        }

        durationView.setText(formated);

        // -1 counts as unknown: integer division already turned it into 00:00, and the max is set
        // to 0.
        if (duration != -1) {
            seekBar.setMax(duration);
        }
        else {
            seekBar.setMax(0);
        }
    }

    /**
     * With a known duration, setting progress fires onProgressChanged, which updates the text;
     * with max 0 the progress stays clamped at 0, so the text is written directly.
     */
    final void setCurrentTime(int time) {
        if (seekBar.getMax() != 0) {
            seekBar.setProgress(time);
        } else {
            setTimeText(time);
        }
    }


    final void setFullscreenIcon(boolean isFullscreen) {

        // Erasing first lets the next prepareDrawingCacheNativeCallback draw the new icon onto a
        // clear bitmap, since that method does not erase button bitmaps.
        if (fullscreenBitmap != null) {
            fullscreenBitmap.eraseColor(Color.TRANSPARENT);
        }

        if (isFullscreen) {
            fullscreenButton.setImageResource(R.drawable.icon_video_exit_fullscreen);
        } else {
            fullscreenButton.setImageResource(R.drawable.icon_video_fullscreen);
        }

        iv();
    }

    /**
     * When showPlay is true the play icon is shown, and when it is false the pause icon is shown.
     */
    final void setPlayIcon(boolean showPlay) {

        // This uses the same erase-then-redraw step as setFullscreenIcon.
        if (playBtnBitmap != null) {
            playBtnBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (showPlay) {
            playButton.setImageResource(R.drawable.icon_video_play);
        } else {
            playButton.setImageResource(R.drawable.icon_video_pause);
        }
        iv();
    }

    final void setMuteIcon(boolean isMute) {

        // This uses the same erase-then-redraw step as setFullscreenIcon.
        if(muteBtnBitmap != null) {
            muteBtnBitmap.eraseColor(Color.TRANSPARENT);
        }

        if(isMute) {
            muteButton.setImageResource(R.drawable.icon_video_sound_off);
        }
        else {
            muteButton.setImageResource(R.drawable.icon_video_sound_on);
        }

        iv();
    }

    final native void iv();

    @Override
    public void onClick(View view)
    {
    }

    /**
     * Runs for both user and programmatic changes, so setCurrentTime and replayed touches both
     * refresh the time text.
     */
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress,
                                  boolean byUser) {
        if (seekbar == seekBar) {
            setTimeText(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {

        // Seeks only when a touch on the seek bar ends, so dragging updates the text but does not
        // seek until release; progress is in the same milliseconds as setDuration.
        if (seekbar == seekBar) {
            mediaPlayer.seekTo(seekBar.getProgress());
        }
    }

    /**
     * Uses the same formatting as setDuration but writes to the current time view and then calls
     * iv(); for example, 61000 gives 01:01.
     */
    private void setTimeText(int time) {

        int hour = time/1000/3600;
        int minute = time/1000%3600/60;
        int second = time/1000%60;

        String formated;
        if(hour>0) {
            formated = String.format("%d:%02d:%02d", hour, minute, second);
        } else {
            formated = String.format("%02d:%02d", minute, second);
        }

        timeView.setText(formated);

        iv();
    }
}
