package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

/**
 * Asks for Android runtime permissions on behalf of a page or a download and reports one
 * granted/denied answer to the listener. Permissions already held are answered at once; others go
 * through Activity.requestPermissions, whose result the activity hands to
 * onRequestPermissionsResult.
 */
public final class PermissionHelper {
    /** Receives true only when every requested permission was granted. */
    public interface Listener {
        void onPermissionResult(boolean granted);
    }

    /** Request codes handed out here; the activity passes other codes on elsewhere. */
    public static final int FIRST_REQUEST_CODE = 0x5000;

    private static final SparseArray pending = new SparseArray<>();
    private static int nextRequestCode = FIRST_REQUEST_CODE;

    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, Listener listener) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if (listener != null) {
                listener.onPermissionResult(true);
            }
            return;
        }
        int requestCode;
        synchronized (pending) {
            requestCode = nextRequestCode++;
            if (nextRequestCode > FIRST_REQUEST_CODE + 0xfff) {
                nextRequestCode = FIRST_REQUEST_CODE;
            }
            pending.put(requestCode, listener);
        }
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Returns false for a request code this helper did not hand out. An empty result (the request
     * was interrupted) counts as denied.
     */
    public static boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Listener listener;
        synchronized (pending) {
            if (pending.indexOfKey(requestCode) < 0) {
                return false;
            }
            listener = (Listener) pending.get(requestCode);
            pending.remove(requestCode);
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (listener != null) {
            listener.onPermissionResult(granted);
        }
        return true;
    }
}
