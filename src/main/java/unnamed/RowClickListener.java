package unnamed;

import android.view.View;

/**
 * Click on a bound-account row's button: hands the account to the row's listener for unbinding.
 */
public final class RowClickListener implements View.OnClickListener {
    public final BoundAccountRow row;

    public RowClickListener(BoundAccountRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        if (row.listener != null) {
            row.listener.onUnbindAccount(row.accountId, row.accountName);
        }
    }
}
