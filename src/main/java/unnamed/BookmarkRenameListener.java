/*
 * Handles the confirm click of a rename dialog for a bookmarked site. It reads the typed title and
 * ignores an empty one. Otherwise it stores the title in shared preferences under a key built from
 * the site id, and puts a new Site into the bookmark row that copies every other field of the old
 * one.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.classic.ui.TVMainFragment;

public final class BookmarkRenameListener implements DialogInterface.OnClickListener {

    public final int position;

    public final TVMainFragment fragment;
    public final EditText editText;

    public final SharedPreferences preferences;
    public final Site site;

    public BookmarkRenameListener(TVMainFragment fragment, EditText editText, SharedPreferences preferences, Site site, int position) {
        this.fragment = fragment;
        this.editText = editText;
        this.preferences = preferences;
        this.site = site;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        TVMainFragment fragment = this.fragment;
        String title = this.editText.getText().toString();
        // An empty entry leaves both the preference and the row untouched.
        if (title == null || title.equals("")) {
            return;
        }
        SharedPreferences preferences = this.preferences;
        SharedPreferences.Editor edit = preferences.edit();
        Site site = this.site;
        edit.putString("PuffinTV_TmpBookmark_Title_" + site.id, title);
        // commit writes synchronously, so the new title is stored before the row is updated.
        edit.commit();
        String cardImageUrl = site.cardImageUrl;
        long id = site.id;
        Site renamedSite = new Site(id, site.category, title, site.description, site.siteUrl, site.bgImageUrl, site.bgColor, cardImageUrl);
        fragment.mBookmarkRow.replace((int) (this.position - id), renamedSite);
    }
}
