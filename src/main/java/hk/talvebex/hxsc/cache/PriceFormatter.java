package hk.talvebex.hxsc.cache;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Texts of amounts, backend times ("yyyy-MM-dd HH:mm:ss") and countdowns.
 */
public final class PriceFormatter {

    /**
     * An amount with two decimals, e.g. 1234.5 as "1234.50".
     */
    public static String formatPrice(BigDecimal price) {
        return price.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatPrice(double price) {
        return formatPrice(BigDecimal.valueOf(price));
    }

    public static String formatPrice(String price) {
        return formatPrice(new BigDecimal(price));
    }

    /**
     * The day, e.g. "2017-05-01"; text in another form is returned as it is.
     */
    public static String formatDate(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * The day and the minute, e.g. "2017-05-01 14:30".
     */
    public static String formatTime(String time) {
        return reformat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Days, hours, minutes and seconds of a duration; all but the days in two digits.
     */
    public static String[] splitDuration(long seconds) {
        return new String[]{String.valueOf(seconds / 86400), String.format(Locale.US, "%02d", seconds % 86400 / 3600),
                String.format(Locale.US, "%02d", seconds % 3600 / 60), String.format(Locale.US, "%02d", seconds % 60)};
    }

    private static String reformat(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).format(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
