/*
 * Builds and shows a full-screen native video player for a PuffinPage when run. It pauses the
 * page's browser client, deactivates the page, creates a NativePlayerView filled from this task's
 * fields, then builds the view tree and opens it in a full-screen Dialog. The container fills the
 * display or takes the video's size, and the surface is scaled to fit inside it with its aspect
 * ratio kept. The player view registers itself as the layout, surface and seek-bar listener, so
 * later playback runs through those callbacks.
 */
package unnamed;

import android.app.Dialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.NativePlayerView;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.lemonade.TaskRunner;
import com.fenvoro.puffinTV.R;

public final class VideoPlayerSetup implements Runnable {
    public final boolean fullscreen;
    public final int height;
    public final PuffinPage page;
    public final int durationSeconds;
    public final String title;
    public final String url;
    public final int width;

    public VideoPlayerSetup(PuffinPage page, String url, String title, int width, int height, int durationSeconds, boolean fullscreen) {
        this.page = page;
        this.url = url;
        this.title = title;
        this.width = width;
        this.height = height;
        this.durationSeconds = durationSeconds;
        this.fullscreen = fullscreen;
    }

    @Override
    public final void run() {
        int viewHeight;
        int viewWidth;
        PuffinPage puffinPage = this.page;
        // getClass() here only forces an early NullPointerException if browserClient is null.
        puffinPage.browserClient.getClass();
        puffinPage.browserClient.pause();
        puffinPage.setActive(false);
        PuffinPage activePage = PuffinPage.activePage;
        NativePlayerView nativePlayerView = new NativePlayerView(puffinPage.activity);
        // Every child view field starts null, prepared and isSeeking start false, and resumeOnSeek
        // starts true.
        nativePlayerView.mediaPlayer = null;
        nativePlayerView.loadingIndicator = null;
        nativePlayerView.statusText = null;
        nativePlayerView.controls = null;
        nativePlayerView.playPauseButton = null;
        nativePlayerView.skipButton = null;
        nativePlayerView.overlay = null;
        nativePlayerView.bottomBar = null;
        nativePlayerView.currentTimeText = null;
        nativePlayerView.durationText = null;
        nativePlayerView.seekBar = null;
        nativePlayerView.prepared = false;
        nativePlayerView.uiRunner = new TaskRunner();
        nativePlayerView.isSeeking = false;
        nativePlayerView.resumeOnSeek = true;
        // The player's url field receives this task's title, and baseUrl receives this task's url.
        nativePlayerView.url = this.title;
        nativePlayerView.videoWidth = this.width;
        nativePlayerView.videoHeight = this.height;
        // Seconds become milliseconds, e.g. 90 gives 90000; values above 2147483 overflow int.
        nativePlayerView.duration = this.durationSeconds * 1000;
        nativePlayerView.isLive = this.fullscreen;
        nativePlayerView.isBuffering = true;
        nativePlayerView.baseUrl = this.url;
        nativePlayerView.pageHost = puffinPage;
        // The view listens to its own layout changes.
        nativePlayerView.addOnLayoutChangeListener(nativePlayerView);
        puffinPage.nativePlayerViewRef = nativePlayerView;
        NativePlayerView nativePlayerView2 = puffinPage.nativePlayerViewRef;
        FrameLayout frameLayout = new FrameLayout(nativePlayerView2.getContext());
        nativePlayerView2.videoContainer = frameLayout;
        frameLayout.setBackgroundColor(0);
        // Fill the screen, or use the video's own size when not filling it.
        if (nativePlayerView2.isBuffering) {
            viewWidth = LemonUtilities.context.getResources().getDisplayMetrics().widthPixels;
            viewHeight = LemonUtilities.context.getResources().getDisplayMetrics().heightPixels;
        } else {
            viewHeight = nativePlayerView2.videoHeight;
            viewWidth = nativePlayerView2.videoWidth;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        // 48 is Gravity.TOP, which pins the container to the top-left corner with zero margins.
        layoutParams.gravity = 48;
        nativePlayerView2.addView(nativePlayerView2.videoContainer, layoutParams);
        // Fit the video into the area while keeping its aspect ratio.
        float f = nativePlayerView2.videoWidth;
        float f2 = nativePlayerView2.videoHeight;
        float f3 = viewWidth;
        float f4 = viewHeight;
        // Example: a 1280x720 video in a 1920x1200 area has the wider ratio, so the height becomes
        // 1920/(1280/720) = 1080. A 640x480 video in 1920x1080 instead gets a width of
        // 1080*(640/480) = 1440. A video height of 0 makes the ratio infinite, which gives a
        // height of 0.
        if (f / f2 >= f3 / f4) {
            viewHeight = (int) (f3 / (f / f2));
        } else {
            viewWidth = (int) (f4 * (f / f2));
        }
        nativePlayerView2.layoutWidth = viewWidth;
        nativePlayerView2.layoutHeight = viewHeight;
        SurfaceView surfaceView = new SurfaceView(nativePlayerView2.getContext());
        nativePlayerView2.surfaceView = surfaceView;
        surfaceView.setBackgroundColor(0);
        SurfaceHolder holder = nativePlayerView2.surfaceView.getHolder();
        nativePlayerView2.surfaceHolder = holder;
        // The surface buffer follows the view's laid-out size rather than a fixed size.
        holder.setSizeFromLayout();
        // The player view receives this surface's created, changed and destroyed callbacks.
        nativePlayerView2.surfaceHolder.addCallback(nativePlayerView2);
        // 3 is SURFACE_TYPE_PUSH_BUFFERS, which the platform ignores from API 11.
        nativePlayerView2.surfaceHolder.setType(3);
        nativePlayerView2.surfaceView.setVisibility(View.GONE);
        // 17 is Gravity.CENTER, which centres the fitted surface inside the container.
        nativePlayerView2.videoContainer.addView(nativePlayerView2.surfaceView, new FrameLayout.LayoutParams(nativePlayerView2.layoutWidth, nativePlayerView2.layoutHeight, 17));
        nativePlayerView2.surfaceView.setVisibility(View.VISIBLE);
        nativePlayerView2.surfaceView.setOnTouchListener(new SurfaceTouchListener(nativePlayerView2, 1));
        ProgressBar progressBar = new ProgressBar(nativePlayerView2.getContext());
        nativePlayerView2.loadingIndicator = progressBar;
        // -2 is WRAP_CONTENT, so the loading indicator keeps its natural size, centred over the
        // surface.
        nativePlayerView2.videoContainer.addView(progressBar, new FrameLayout.LayoutParams(-2, -2, 17));
        TextView textView = new TextView(nativePlayerView2.getContext());
        nativePlayerView2.statusText = textView;
        textView.setText(R.string.video_player_downloading);
        nativePlayerView2.loadingIndicator.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(nativePlayerView2));
        LinearLayout linearLayout = new LinearLayout(nativePlayerView2.getContext());
        nativePlayerView2.controls = linearLayout;
        // -1 is MATCH_PARENT and 80 is Gravity.BOTTOM, so the control row spans the bottom edge.
        nativePlayerView2.videoContainer.addView(linearLayout, new FrameLayout.LayoutParams(-1, -2, 80));
        // As an ARGB colour, Integer.MIN_VALUE is 0x80000000: black at about half opacity.
        nativePlayerView2.controls.setBackgroundColor(Integer.MIN_VALUE);
        nativePlayerView2.controls.setOrientation(0);
        nativePlayerView2.controls.setGravity(17);
        // Controls start hidden.
        nativePlayerView2.controls.setVisibility(View.GONE);
        ImageButton imageButton = new ImageButton(nativePlayerView2.getContext());
        nativePlayerView2.playPauseButton = imageButton;
        imageButton.setBackgroundColor(0);
        nativePlayerView2.playPauseButton.setImageResource(R.drawable.video_pause);
        nativePlayerView2.playPauseButton.setOnClickListener(new ClickDispatcher(nativePlayerView2, 2));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        // 16 is Gravity.CENTER_VERTICAL.
        layoutParams2.gravity = 16;
        nativePlayerView2.controls.addView(nativePlayerView2.playPauseButton, layoutParams2);
        LinearLayout linearLayout2 = new LinearLayout(nativePlayerView2.getContext());
        nativePlayerView2.bottomBar = linearLayout2;
        linearLayout2.setOrientation(1);
        FrameLayout frameLayout2 = new FrameLayout(nativePlayerView2.getContext());
        nativePlayerView2.overlay = frameLayout2;
        TextView textView2 = new TextView(nativePlayerView2.getContext());
        nativePlayerView2.durationText = textView2;
        // -1 as a colour is opaque white.
        textView2.setTextColor(-1);
        nativePlayerView2.durationText.setText("00:00");
        // Gravity 5 is RIGHT and gravity 3 (below) is LEFT, so the duration and current time sit
        // at opposite ends of the overlay above the seek bar.
        nativePlayerView2.overlay.addView(nativePlayerView2.durationText, new FrameLayout.LayoutParams(-2, -2, 5));
        TextView textView3 = new TextView(nativePlayerView2.getContext());
        nativePlayerView2.currentTimeText = textView3;
        textView3.setTextColor(-1);
        nativePlayerView2.currentTimeText.setText("00:00");
        nativePlayerView2.overlay.addView(nativePlayerView2.currentTimeText, new FrameLayout.LayoutParams(-2, -2, 3));
        nativePlayerView2.bottomBar.addView(nativePlayerView2.overlay);
        SeekBar seekBar = new SeekBar(nativePlayerView2.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        nativePlayerView2.seekBar = seekBar;
        seekBar.setProgressDrawable(nativePlayerView2.getContext().getResources().getDrawable(R.drawable.progress_bar_loading));
        // Seek positions run from 0 to 100.
        nativePlayerView2.seekBar.setMax(100);
        nativePlayerView2.seekBar.setOnSeekBarChangeListener(nativePlayerView2);
        // Both dimensions are truncated to whole pixels.
        int barHeight = (int) nativePlayerView2.getContext().getResources().getDimension(R.dimen.progress_bar_height);
        int barPadding = (int) nativePlayerView2.getContext().getResources().getDimension(R.dimen.progress_bar_padding);
        nativePlayerView2.seekBar.setPadding(0, barPadding, 0, barPadding);
        // The bar's height is its own height plus padding above and below; for example, a 4px bar
        // with 8px padding gives 20px.
        nativePlayerView2.seekBar.setLayoutParams(new LinearLayout.LayoutParams(-1, (barPadding * 2) + barHeight));
        nativePlayerView2.bottomBar.addView(nativePlayerView2.seekBar);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        // Weight 1 lets the time and seek column take all the width left between the two buttons.
        layoutParams3.weight = 1.0f;
        layoutParams3.gravity = 16;
        // The bar height is reused as the gap before the skip button.
        layoutParams3.rightMargin = barHeight;
        nativePlayerView2.controls.addView(nativePlayerView2.bottomBar, layoutParams3);
        ImageButton imageButton2 = new ImageButton(nativePlayerView2.getContext());
        nativePlayerView2.skipButton = imageButton2;
        // isBuffering is always true at this point, so the skip button always starts hidden.
        if (nativePlayerView2.isBuffering) {
            imageButton2.setVisibility(View.GONE);
        }
        nativePlayerView2.skipButton.setOnClickListener(new ButtonClickListener(nativePlayerView2, 2));
        nativePlayerView2.skipButton.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        nativePlayerView2.controls.addView(nativePlayerView2.skipButton);
        // This is the same view that was stored into nativePlayerViewRef above.
        NativePlayerView nativePlayerView3 = puffinPage.nativePlayerViewRef;
        nativePlayerView3.getClass();
        // The theme gives a black, full-screen window with no title bar, and the whole player view
        // becomes its content.
        Dialog dialog = new Dialog(nativePlayerView3.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        nativePlayerView3.progressDialog = dialog;
        dialog.setContentView(nativePlayerView3);
        nativePlayerView3.progressDialog.show();
        nativePlayerView3.progressDialog.setOnDismissListener(new DialogDismissListener());
    }
}
