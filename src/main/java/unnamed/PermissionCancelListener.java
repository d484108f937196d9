package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

/**
 * The site permission prompt was dismissed without a choice: the request is answered with 2 and
 * nothing is remembered.
 */
public final class PermissionCancelListener implements DialogInterface.OnCancelListener {
    public final PuffinPage page;
    public final int requestId;
    public final int[] permissions;

    public PermissionCancelListener(PuffinPage page, int requestId, int[] permissions) {
        this.page = page;
        this.requestId = requestId;
        this.permissions = permissions;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.page.respondPermission(this.requestId, 2, this.permissions);
    }
}
