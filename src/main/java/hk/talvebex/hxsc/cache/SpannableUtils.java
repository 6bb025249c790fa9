package hk.talvebex.hxsc.cache;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Styled texts, such as a currency sign followed by an enlarged amount.
 */
public final class SpannableUtils {

    /**
     * Draws the whole text at size times the normal size.
     */
    public static SpannableString applyRelativeSize(SpannableString text, float size) {
        text.setSpan(new RelativeSizeSpan(size), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Draws the whole text in color.
     */
    public static SpannableString applyColor(SpannableString text, int color) {
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * The texts one after another, each keeping its styles.
     */
    public static SpannableStringBuilder concat(CharSequence... texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (CharSequence text : texts) {
            builder.append(text);
        }
        return builder;
    }
}
