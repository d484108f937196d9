/*
 * Runnable that carries up to four objects and a type chosen by constructor. Type 0 closes a
 * popup's open menu and then opens an entry's submenu. Type 1 answers a media browser search
 * request only for clients still registered. The fields are final, so the task acts on exactly
 * what it was given at construction.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.support.v4.os.ResultReceiver;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

public final class DeferredMenuTask implements Runnable {
   public final int type;
   public final Object owner;
   public final Object source;
   public final Object payload;
   public final Object receiver;

   public DeferredMenuTask(ActionHandler owner, PopupInfo source, MenuEntry payload, MenuModel receiver) {
      this.type = 0;
      this.owner = owner;
      this.source = source;
      this.payload = payload;
      this.receiver = receiver;
   }

   public DeferredMenuTask(ColorSelectionListener owner, ByteStreamAdapter source, String payload, Bundle extras, ResultReceiver receiver) {
      this.type = 1;
      this.owner = owner;
      this.source = source;
      this.payload = payload;
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      switch(this.type) {
         case 0:
            PopupInfo info = (PopupInfo)this.source;
            if (info != null) {
               SubmenuPopup popup = (SubmenuPopup)((ActionHandler)this.owner).target;
               // closingImmediately is raised only around the close call so the popup treats this
               // close as immediate, then reset to false.
               popup.closingImmediately = true;
               info.menu.close(false);
               ((SubmenuPopup)((ActionHandler)this.owner).target).closingImmediately = false;
            }

            MenuEntry entry = (MenuEntry)this.payload;
            // Only enabled entries with a submenu are acted on, and flag 4 is passed through to
            // performItemAction.
            if (entry.isEnabled() && entry.hasSubMenu()) {
               ((MenuModel)this.receiver).performItemAction(entry, null, 4);
            }
         // Type 0 falls through to here and stops.
         default:
            break;
         case 1:
            // The client is found by the binder of its reply Messenger; an unregistered client
            // only gets a log warning and no result.
            IBinder binder = ((Messenger)((ByteStreamAdapter)this.source).target).getBinder();
            if (((ClientConnection)((MediaBrowserServiceCompat)((ColorSelectionListener)this.owner).service).g.get(binder)) == null) {
               Log.w("MBServiceCompat", "search for callback that isn't registered query=" + (String)this.payload);
            } else {
               ((ResultReceiver)this.receiver).b(-1, (Bundle)null);
            }
      }

   }
}
