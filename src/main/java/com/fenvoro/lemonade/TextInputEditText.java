/*
 * An EditText with adjusted key handling: on TV it lets D-pad and gamepad navigation and Back pass
 * before the input method, it consumes unmodified Enter and Tab presses, and it ignores touch.
 * While pendingKeys holds entries, releasing Back, Enter or Tab, or pressing a navigation key,
 * throws the exception built from its iterator instead of being handled.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.ArrayList;

import unnamed.CommonUtils;

public class TextInputEditText extends EditText {

    public final ArrayList pendingKeys = new ArrayList();

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // On TV, navigation keys from D-pad or gamepad sources are not handled here
        if (LemonUtilities.isTV() && (((event.getSource() & 0x301) == 0x301) ||
                                      ((event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD))) {
            // Returning false here also skips the super call and the pendingKeys check below.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_BACK:
                    event.toString();
                    return false;
            }
        }

        // Only the release of Back is checked.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (pendingKeys.size() > 0) {
                throw CommonUtils.unexpectedElement(pendingKeys.iterator());
            }
        }

        final boolean result = super.onKeyPreIme(keyCode, event);
        event.toString();

        return result;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the press keeps the EditText's own Enter and Tab handling from running;
        // Shift+Tab carries a modifier and passes through.
        if ((event.getModifiers() == 0) && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_TAB))) {
            return true; // ignore
        }

        if (event.getModifiers() == 0 || event.isShiftPressed()) {
            // The DPAD_UP..DPAD_RIGHT range covers the four arrow keys.
            if (((keyCode >= KeyEvent.KEYCODE_DPAD_UP) && (keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT)
                 || keyCode == KeyEvent.KEYCODE_PAGE_UP
                 || keyCode == KeyEvent.KEYCODE_PAGE_DOWN
                 || keyCode == KeyEvent.KEYCODE_MOVE_HOME
                 || keyCode == KeyEvent.KEYCODE_MOVE_END)
                && (pendingKeys.size() > 0)) {
                throw CommonUtils.unexpectedElement(pendingKeys.iterator());
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches are never consumed, and the EditText's own touch handling is skipped.
        return false;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only releases without modifiers are checked.
        if (event.getModifiers() == 0) {
            final ArrayList downKeys = pendingKeys;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (downKeys.size() > 0) {
                    throw CommonUtils.unexpectedElement(downKeys.iterator());
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_TAB) {
                if (downKeys.size() > 0) {
                    throw CommonUtils.unexpectedElement(downKeys.iterator());
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }
}
