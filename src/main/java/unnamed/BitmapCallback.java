/*
 * Delivers a captured bitmap to the observer that a screenshot request registered on a Tab under
 * an int key, removing the registration first so each request is answered at most once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.fenvoro.appTV.core.tabs.Tab;

public final class BitmapCallback implements TaskTarget {
   public final Object target;
   /**
    * Holds the lookup key for the Tab constructor; otherwise it defaults to 255 or copies the
    * source's value.
    */
   public int rotation = 255;

   public BitmapCallback(Drawable drawable) {
      this.target = drawable;
   }

   public BitmapCallback(BitmapCallback source, Drawable drawable) {
      this.target = drawable;
      this.rotation = source.rotation;
   }

   public BitmapCallback(Tab tab, int key) {
      this.target = tab;
      this.rotation = key;
   }

   @Override
   public void call(Object result) {
      Bitmap bitmap = (Bitmap)result;
      Tab tab = (Tab) this.target;
      ObserverBase observer = (ObserverBase)tab.attributes.get(this.rotation);
      // A key with no observer, because it was already answered or never registered, is ignored.
      if (observer == null) {
         return;
      }

      tab.attributes.remove(this.rotation);
      observer.onNext(bitmap);
   }
}
