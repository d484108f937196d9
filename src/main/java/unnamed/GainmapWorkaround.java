/*
 * Tells whether a gainmap decode workaround is needed. Only on API 34, it copies a 1x1 ALPHA_8
 * bitmap to HARDWARE and answers true when that copy returns null. Other API levels give false.
 * Both temporary bitmaps are recycled, and the result is logged at VERBOSE.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

public final class GainmapWorkaround implements ValueProvider {

    @Override
    public final Object get() {
        boolean z = false;
        if (Build.VERSION.SDK_INT == 34) {
            Bitmap createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
            Bitmap copy = createBitmap.copy(Bitmap.Config.HARDWARE, false);
            createBitmap.recycle();
            if (copy == null) {
                z = true;
            }
            if (Log.isLoggable("GainmapWorkaroundCalc", 2)) {
                StringBuilder sb = new StringBuilder("calculateNeedsGainmapDecodeWorkaround=");
                sb.append(z);
                Log.v("GainmapWorkaroundCalc", sb.toString());
            }
            if (copy != null) {
                copy.recycle();
            }
        }
        return Boolean.valueOf(z);
    }
}
