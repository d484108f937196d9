package unnamed;

import com.fenvoro.lemonade.PuffinPage;

/**
 * The page a file chooser was opened for and the file types it accepts.
 */
public final class DialogParams {
    public PuffinPage page;
    public String url;
}
