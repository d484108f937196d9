/*
 * Row holder whose item field is left null by the constructor for callers to set.
 */
package unnamed;

import android.view.View;

public final class ViewHolder extends ViewHolderBase {
   public TitledView item;

   public ViewHolder(View view) {
      super(view);
   }
}
