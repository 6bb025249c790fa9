package hk.talvebex.hxsc.cache;

/**
 * Mobile numbers: 11 digits starting with 1.
 */
public final class PhoneValidator {

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[0-9]{10}");
    }
}
