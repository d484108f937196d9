package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.puffinTV.R;

/**
 * The dialog a page's download opens: the file name and where to save it (this device, the SD
 * card, or a cloud storage). A choice goes to the listener (startDownload with the storage type,
 * 1 device or 3 SD card, or saveToCloudStorage); cancelling tells the page through
 * CancelRdpListener.
 */
public final class DownloadPrompt {
    public final PuffinTVActivity activity;
    public final String fileName;
    public final CallbackProvider listener;
    public AlertDialog dialog;

    public DownloadPrompt(PuffinTVActivity activity, String fileName, CallbackProvider listener) {
        this.activity = activity;
        this.fileName = fileName;
        this.listener = listener;
    }

    public void show() {
        String[] items = {
                activity.getString(R.string.download_to_device),
                activity.getString(R.string.download_to_sd_card),
                activity.getString(R.string.save_to_dropbox),
                activity.getString(R.string.save_to_google_drive),
                activity.getString(R.string.save_to_onedrive),
        };
        dialog = new AlertDialog.Builder(activity)
                .setTitle(fileName == null || fileName.isEmpty() ? activity.getString(R.string.download_prompt_title) : fileName)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        switch (which) {
                            case 0:
                                listener.startDownload(1);
                                break;
                            case 1:
                                listener.startDownload(3);
                                break;
                            case 2:
                                listener.saveToCloudStorage(CloudProvider.DROPBOX);
                                break;
                            case 3:
                                listener.saveToCloudStorage(CloudProvider.GOOGLE_DRIVE);
                                break;
                            default:
                                listener.saveToCloudStorage(CloudProvider.ONEDRIVE);
                                break;
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new CancelRdpListener(listener))
                .create();
        dialog.show();
    }
}
