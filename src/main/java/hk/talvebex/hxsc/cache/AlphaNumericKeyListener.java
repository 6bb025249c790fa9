/*
 * Restricts a text field to the 62 ASCII letters and digits and reports a password input type,
 * masked or visible according to the flag given at construction.
 */
package hk.talvebex.hxsc.cache;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets only letters and digits into a password field, shown in clear text when visible.
 */
public final class AlphaNumericKeyListener extends NumberKeyListener {
    private static final char[] ACCEPTED =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final boolean visible;

    public AlphaNumericKeyListener(boolean visible) {
        this.visible = visible;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        // With visible true the type is TEXT plus VISIBLE_PASSWORD, otherwise TEXT plus PASSWORD.
        return InputType.TYPE_CLASS_TEXT | (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
