/*
 * Soft-keyboard input connection that forwards text to FbnNativeActivity alongside the base editor
 * handling. Committed text is passed on only when it matches the allowed-character pattern, and a
 * single backspace is also reported as a deletion.
 */
package com.galreto.engine;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import java.util.regex.Pattern;

public class FbnInputConnection extends BaseInputConnection {
    static final String TAG = "example-studio: java";
    /**
     * The whole text must be ASCII letters, digits, spaces or underscores; one other character
     * rejects the entire commit.
     */
    static final Pattern mPattern = Pattern.compile("^[0-9a-zA-Z _]+$");

    public FbnInputConnection(View targetView, boolean fullEditor) {
        super(targetView, fullEditor);
    }

    @Override
    public boolean setComposingText(CharSequence text, int newCursorPosition)
    {
        return super.setComposingText(text, newCursorPosition);

    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition)
    {
        if (mPattern.matcher(text).matches()) {
            FbnNativeActivity.stringFromSoftKeyboard(text.toString());
            return super.commitText(text, newCursorPosition);
        }
        // Rejected text is not committed to the editor either.
        return false;

    }

    @Override
    public boolean sendKeyEvent(KeyEvent event)
    {
        return super.sendKeyEvent(event);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength)
    {
        // Only a one-character deletion before the cursor is forwarded; the base deletion still
        // runs for every call.
        if ((beforeLength == 1) && (afterLength == 0)) {
            FbnNativeActivity.deleteLastSymbol();
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }
}
