package unnamed;

import android.content.DialogInterface;

import com.fenvoro.lemonade.PuffinPage;

import java.util.Arrays;

/**
 * kind 0: "Leave" on a page's certificate error. kind 1: "Done" of a multi-select popup menu,
 * which sends the indices of every checked row.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final PuffinPage page;
    public final int kind;

    public DialogActionListener(PuffinPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PuffinPage page = this.page;
        if (this.kind == 0) {
            page.ice(false);
            return;
        }
        boolean[] checked = page.popupCheckedStates;
        int[] indices = new int[checked.length];
        int count = 0;
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                indices[count++] = i;
            }
        }
        page.popupMenuDialog = null;
        page.w(Arrays.copyOf(indices, count));
    }
}
