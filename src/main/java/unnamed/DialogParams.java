package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/**
 * The page a file chooser was opened for, the file types it accepts and whether it takes several.
 */
public final class DialogParams {
    public PuffinPage page;
    public String url;
    public boolean multiple;
}
