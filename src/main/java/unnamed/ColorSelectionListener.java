package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/** Receives the colour chosen in a page's colour chooser and hands it to the page. */
public final class ColorSelectionListener {
    public final Object target;

    public ColorSelectionListener(PuffinPage page) {
        this.target = page;
    }

    public final void onColorChosen(int color) {
        ((PuffinPage) this.target).scc(color);
    }
}
