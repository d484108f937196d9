package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/**
 * Answers a site's permission request once the Android permissions behind it are known: 0 when
 * all were granted, 1 otherwise.
 */
public final class PermissionRequestCallback implements PermissionHelper.Listener {
    public final PuffinPage page;
    public final int requestId;
    public final int[] permissions;

    public PermissionRequestCallback(PuffinPage page, int requestId, int[] permissions) {
        this.page = page;
        this.requestId = requestId;
        this.permissions = permissions;
    }

    @Override
    public final void onPermissionResult(boolean granted) {
        this.page.respondPermission(this.requestId, granted ? 0 : 1, this.permissions);
    }
}
