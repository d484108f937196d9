/*
 * Hosts the browser views in one frame: an IME input view, an optional back content view, the
 * front content view and a hidden overlay image, stacked in that order so later children draw
 * above earlier ones. Key events are routed to the active page of the front content view: menus
 * and the autofill popup are dismissed first, then the page's IME adapter is fed. A released Back
 * key is handed to the page's host before the input method sees it.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.citrus.ImeAdapter2;
import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinContentView;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;

import org.chromium.components.autofill.AutofillPopup;

public final class BrowserContainer extends FrameLayout {
    public static final int DEFAULT_FLAG;

    /**
     * Null unless BrowserClient.sAllowRedirect was true during construction; key routing and the
     * active page here use only the front content view.
     */
    public PuffinContentView contentViewBack;
    public final PuffinContentView contentView;

    /**
     * Added first, so it sits beneath every other child in the frame.
     */
    public final ImeInputView inputMethodView;
    public final ImageView overlay;

    static {
        DEFAULT_FLAG = 0;
    }

    public BrowserContainer(PuffinTVActivity puffinTVActivity) {
        super(puffinTVActivity);
        new Handler();
        new ConverterWaitTask(this, 8);
        new PlayerStartTask(this, 11);

        this.inputMethodView = new ImeInputView(this, puffinTVActivity);
        addView(this.inputMethodView);

        // Keeps a touch gesture from being split across overlapping children such as the two
        // content views.
        this.setMotionEventSplittingEnabled(false);

        overlay = new ImageView(this.getContext());
        overlay.setBackgroundColor(Color.TRANSPARENT);
        overlay.setOnClickListener(new ClickListener(this, 2));

        // The back view is added before the front one, so the front content view covers it.
        if (BrowserClient.sAllowRedirect) {
            contentViewBack = new PuffinContentView(puffinTVActivity);
            addView(contentViewBack);
        }
        contentView = new PuffinContentView(puffinTVActivity);
        addView(contentView);

        FrameLayout.LayoutParams paramOverlay = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // The overlay is pinned to the right edge and centred vertically, with a right margin from
        // the size_8_dp dimension truncated to whole pixels.
        paramOverlay.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        paramOverlay.rightMargin =
                (int) getContext().getResources().getDimension(R.dimen.size_8_dp);

        this.addView(overlay, paramOverlay);
        // Starts hidden, and as GONE it takes no layout space.
        overlay.setVisibility(GONE);
    }

    public static PuffinPage getActivePageOf(BrowserContainer browserContainer) {
        return browserContainer.getActivePage();
    }

    public PuffinContentView getContentView() {
        return contentView;
    }

    public PuffinContentView getContentViewBack() {
        return contentViewBack;
    }

    /**
     * The active page always comes from the front content view, so keys routed here never reach
     * the back view.
     */
    private PuffinPage getActivePage() {
        return getContentView().getActivePage();
    }

    public View getInputMethodView() {
        return inputMethodView;
    }

    @Override
    public boolean checkInputConnectionProxy(View view) {
        PuffinPage page = getActivePage();
        // True only when the active page has an IME adapter whose inputType is non-zero; no page,
        // no adapter or an inputType of 0 all give false.
        return page != null && page.getImeAdapter() != null &&
                page.getImeAdapter().inputType != 0;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        ImeAdapter2 imeAdapter;

        // System keys skip page handling and go straight to the default dispatch.
        if (!keyEvent.isSystem()) {
            PuffinPage page = getActivePage();
            if (page != null) {
                // Any key press dismisses the page's context menu, even one that is consumed
                // later.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    page.dismissContextMenu();
                }
                if (page.autofillHelper != null
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // With an autofill helper present, Escape closes its popup if one exists,
                    // drops the helper and consumes the key; other keys continue below.
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                        AutofillPopup autofillPopup = (AutofillPopup)
                                page.autofillHelper.popup;
                        if (autofillPopup != null) {
                            autofillPopup.dismiss();
                        }
                        page.autofillHelper = null;
                        return true;
                    }
                }
                imeAdapter = page.getImeAdapter();
                // Pages without an IME adapter use the default view dispatch.
                if (imeAdapter == null) {
                    return super.dispatchKeyEvent(keyEvent);
                }
                // An active input connection takes the key; otherwise the adapter handles it.
                InputConnection inputConnection = imeAdapter.inputConnection;
                boolean handled;
                if (inputConnection != null) {
                    // The return value of sendKeyEvent is not checked, so a key sent to an open
                    // connection always counts as handled.
                    inputConnection.sendKeyEvent(keyEvent);
                    handled = true;
                } else {
                    handled = imeAdapter.handleKeyEvent(keyEvent);
                }
                // When the adapter declines the key, it falls through to the default dispatch.
                if (handled) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        // Only the release of Back is intercepted; the press passes through, and with no active
        // page the release does too.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP &&
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            PuffinPage page = getActivePage();
            // Back goes to the controller's Back handling (double Back, browsing menu).
            if (page != null) {
                // Returning true consumes Back before the input method sees it.
                page.host.handleBack();
                return true;
            }
        }

        return super.dispatchKeyEventPreIme(keyEvent);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        LemonUtilities.getConfig();
    }
}
