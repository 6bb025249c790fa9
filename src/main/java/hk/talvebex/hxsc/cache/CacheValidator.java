/*
 * Parses the header that marks a cached value with a save time and a lifetime, and decides whether
 * the value has expired. The header holds 13 characters of save time in milliseconds, a '-' at
 * index 13, lifetime digits in seconds up to the first space, and then the value itself.
 */
package hk.talvebex.hxsc.cache;

final class CacheValidator {

    static final String SPACE = " ";
    static final int SPACE_CHAR_VALUE = 32;

    /**
     * @param data encoded cache header
     * @return whether the entry has expired
     */
    static boolean isExpired(byte[] data) {
        String[] fields = null;
        // Only a header of exactly this shape is parsed; anything else is reported as not expired.
        if (data != null && data.length > 15 && data[13] == '-'
                && indexOfSpace(data) > 14) {
            String saveDate = new String(copyOfRange(data, 0, 13));
            String lifetime = new String(
                    copyOfRange(data, 14, indexOfSpace(data)));
            fields = new String[]{saveDate, lifetime};
        }
        if (null != fields) {
            String saveTimeString = fields[0];
            // Leading zeros are stripped from the padded save time before Long.valueOf.
            while (saveTimeString.startsWith("0")) {
                saveTimeString = saveTimeString.substring(1,
                        saveTimeString.length());
            }
            long saveTime = Long.valueOf(saveTimeString);
            long deleteAfter = Long.valueOf(fields[1]);

            // Example: a save time of 1000 with a lifetime of 60 expires once the clock passes
            // 1000 + 60 * 1000 = 61000 ms.
            if (System.currentTimeMillis() > saveTime + deleteAfter * 1000) {
                return true;
            }
        }
        return false;
    }

    private static byte[] copyOfRange(byte[] original, int from, int to) {
        int newLength = to - from;
        if (newLength < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        byte[] copy = new byte[newLength];
        // Copies at most what remains after from, leaving any tail of the result as zero bytes.
        System.arraycopy(original, from, copy, 0,
                Math.min(original.length - from, newLength));
        return copy;
    }

    static boolean isWellFormed(byte[] value) {
        boolean wellFormed = false;
        // Same shape test as isExpired: length over 15, '-' at index 13 and a first space after
        // index 14.
        if (null != value && value.length > 15 && value[13] == '-'
                && indexOfSpace(value) > 14) {
            wellFormed = true;
        }
        return wellFormed;
    }

    private static int indexOfSpace(byte[] value) {
        for (int i = 0; i < value.length; i++) {
            if (value[i] == SPACE_CHAR_VALUE) {
                return i;
            }
        }
        return -1;
    }
}
