package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

/**
 * Controls for a video on a page: play it slower or faster (in steps of 0.25).
 */
public final class VideoControlDialog extends Dialog {
    public final PuffinPage page;
    public final long videoId;

    public VideoControlDialog(Context context, PuffinPage page, long videoId) {
        super(context);
        this.page = page;
        this.videoId = videoId;
        setTitle(R.string.video_control_title);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(rateButton(context, R.string.video_control_slower, -0.25f));
        row.addView(rateButton(context, R.string.video_control_faster, 0.25f));
        setContentView(row);
    }

    private Button rateButton(Context context, int label, final float delta) {
        Button button = new Button(context);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoControlDialog.this.page.changePlaybackRate(VideoControlDialog.this.videoId, delta);
            }
        });
        return button;
    }
}
