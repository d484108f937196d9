package unnamed;

import android.view.View;

import com.fenvoro.appTV.classic.ui.TVConnectChatBotActivity;
import com.fenvoro.puffinTV.R;

/**
 * Focus of a bound-account row's button: the focused row is highlighted and its button shows the
 * unbind icon; without focus the button is blank again.
 */
public final class RowFocusListener implements View.OnFocusChangeListener {
    public final BoundAccountRow row;
    public final TVConnectChatBotActivity activity;

    public RowFocusListener(BoundAccountRow row, TVConnectChatBotActivity activity) {
        this.row = row;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            row.setBackgroundColor(activity.getResources().getColor(R.color.transparent_gray));
            row.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.tv_btn_unbind));
        } else {
            row.setBackgroundColor(0);
            row.actionButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.transparent));
        }
    }
}
