package app.payment.ui.dialogs;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/**
 * Routes soft-keyboard deletions through a backspace key event so the listener can consume them.
 */
public class CardInputConnection extends InputConnectionWrapper {

    /**
     * Optional; when null every key goes straight to the wrapped connection.
     */
    public CardInputConnection.BackspaceListener backspaceListener;

    public interface BackspaceListener {
        boolean onBackspace();
    }

    public CardInputConnection(InputConnection target, boolean mutable) {
        super(target, mutable);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // A one-character deletion before the cursor is sent as a backspace key press
        if (beforeLength == 1 && afterLength == 0) {
            // Down and up are both sent; the up is skipped if the down reports failure.
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        // See if the key is Backspace
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            // And we have valid listener that consumed the event
            if (null != backspaceListener && backspaceListener.onBackspace()) {
                // Consumed by the listener, so the wrapped connection never sees this key down;
                // the matching key up is still passed on.
                return true;
            }
        }
        // Pass any other keys to super
        return super.sendKeyEvent(event);
    }

}
