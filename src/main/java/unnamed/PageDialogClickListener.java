/*
 * Handles a dialog click that answers a page's permission prompt. It first records on the page's
 * browser client that the request for fileName and mimeType was made. With no Android permissions
 * to ask for, it answers the page at once; otherwise it requests the permissions in items and lets
 * a PermissionRequestCallback answer with the same position and ids.
 */
package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

public final class PageDialogClickListener implements DialogInterface.OnClickListener {

  public final PuffinPage page;
  public final String fileName;
  public final String mimeType;
  public final String[] items;
  public final int position;
  public final int[] selectedIds;

  public PageDialogClickListener(PuffinPage page, String fileName, String mimeType, String[] items, int position, int[] selectedIds) {
    this.page = page;
    this.fileName = fileName;
    this.mimeType = mimeType;
    this.items = items;
    this.position = position;
    this.selectedIds = selectedIds;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    PuffinPage puffinPage = this.page;
    puffinPage.browserClient.setHasRequestedSitePermission(this.fileName, this.mimeType, true);
    int[] selectedIds = this.selectedIds;
    int position = this.position;
    String[] items = this.items;
    if (items == null) {
      puffinPage.respondPermission(position, 0, selectedIds);
      return;
    }
    PermissionRequestCallback callback = new PermissionRequestCallback(puffinPage, position, selectedIds);
    PermissionHelper.requestPermissions(puffinPage.activity, items, callback);
  }
}
