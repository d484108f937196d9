package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenvoro.puffinTV.R;

/**
 * Builds the file chooser a page asks for: it offers the system's file picker for the accepted
 * types, for several files when the page takes them (request 8); cancelling tells the page no file
 * was chosen.
 */
public final class DialogBuilder extends AlertDialog.Builder {
    public final DialogHolder holder;
    public final String acceptTypes;

    public DialogBuilder(final DialogHolder holder, Context context, String acceptTypes) {
        super(context);
        this.holder = holder;
        this.acceptTypes = acceptTypes;
        setTitle(R.string.file_chooser_title);
        setPositiveButton(R.string.file_chooser_browse, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                String type = DialogBuilder.this.acceptTypes;
                intent.setType(type == null || type.length() == 0 || type.contains(",") ? "*/*" : type);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, holder.params.multiple);
                try {
                    holder.activity.startActivityForResult(intent, 8);
                } catch (Exception e) {
                    holder.cancel();
                }
            }
        });
        setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                holder.cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                holder.cancel();
            }
        });
    }
}
