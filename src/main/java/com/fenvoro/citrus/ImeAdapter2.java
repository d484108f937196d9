package com.fenvoro.citrus;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import org.chromium.base.UserData;

import unnamed.WebContentsHolder;

/**
 * A page's input-method adapter. It is kept as user data of the page's web contents, so
 * PuffinPage.getImeAdapter() finds it there. nativeAdapter is the engine's IME adapter (0 until
 * the engine binds one); key events go to it as raw-key-down (7) and key-up (9) events.
 * Selection and composition offsets mirror the focused editable field.
 */
public final class ImeAdapter2 implements UserData {
    public static final int EVENT_RAW_KEY_DOWN = 7;
    public static final int EVENT_KEY_UP = 9;

    public final WebContentsHolder webContents;
    public final View containerView;
    public long nativeAdapter;
    /** 0 while no editable field has focus. */
    public int inputType;
    public int selectionStart;
    public int selectionEnd;
    public int compositionStart;
    public int compositionEnd;
    /** The connection an input method opened on the container view, if any. */
    public InputConnection inputConnection;

    public ImeAdapter2(WebContentsHolder webContents, View containerView) {
        this.webContents = webContents;
        this.containerView = containerView;
        webContents.webContents.setUserData(ImeAdapter2.class, this);
    }

    public final boolean isValid() {
        return this.nativeAdapter != 0 && this.webContents.nativePointer != 0;
    }

    /** Tells the input method the current selection and composition. */
    public final void updateState() {
        InputMethodManager imm = (InputMethodManager) this.containerView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.updateSelection(this.containerView, this.selectionStart, this.selectionEnd, this.compositionStart, this.compositionEnd);
        }
    }

    /** Sends a key press or release to the engine; false when no engine adapter is bound. */
    public final boolean handleKeyEvent(KeyEvent event) {
        int type;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            type = EVENT_RAW_KEY_DOWN;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            type = EVENT_KEY_UP;
        } else {
            return false;
        }
        if (!isValid()) {
            return false;
        }
        return J.N.MJV0BGsY(this.nativeAdapter, this, event, type, event.getMetaState(), event.getEventTime(), event.getKeyCode(),
                event.getScanCode(), event.isSystem(), event.getUnicodeChar());
    }

    @Override
    public final void destroy() {
        this.nativeAdapter = 0;
        this.inputConnection = null;
    }
}
