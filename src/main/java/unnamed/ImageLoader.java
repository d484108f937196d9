package unnamed;

import android.content.Context;

/**
 * The program's one image loader, bound to the application context.
 */
public final class ImageLoader {
    public static ImageLoader instance;
    public final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }
}
