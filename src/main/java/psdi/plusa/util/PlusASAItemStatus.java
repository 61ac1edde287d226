/*
 * Maps status strings to color names. The two-argument getColor handles only the non-serialized
 * null and "OK" cases and passes every other status to the one-argument form. That form compares
 * the string against fixed codes in order and returns the color of the first match.
 */
package psdi.plusa.util;

public class PlusASAItemStatus {
    /**
     * When nonSerialized is set, a null or "OK" status becomes Pink instead of the Black it would
     * otherwise get. Every other status keeps its own color whatever nonSerialized is.
     */
    public static String getColor(boolean nonSerialized, String status) {
        if (nonSerialized && (status == null || status.equals("OK"))) {
            return "Pink";
        } else {
            return getColor(status);
        }
    }

    /**
     * Matching is exact and case-sensitive, so "aog" does not get Red. Codes not listed fall
     * through to the final Black, the same color null and "OK" get; for example getColor("XYZ")
     * and getColor("OK") both return Black, while getColor(false, "AOG") returns Red.
     */
    public static String getColor(String s) {
        if (s == null) {
            return "Black";
        } else if (s.equals("AOG")) {
            return "Red";
        } else if (s.equals("SIR")) {
            return "Red";
        } else if (s.equals("SSR")) {
            return "Red";
        } else if (s.equals("ISR")) {
            return "Red";
        } else if (s.equals("SMM")) {
            return "Red";
        } else if (s.equals("SEI")) {
            return "Red";
        } else if (s.equals("BMR")) {
            return "Red";
        } else if (s.equals("ENR")) {
            return "Red";
        } else if (s.equals("EBD")) {
            return "Red";
        } else if (s.equals("XDP")) {
            return "Red";
        } else if (s.equals("EBW")) {
            return "Orange";
        } else if (s.equals("NAD")) {
            return "Orange";
        } else if (s.equals("EBA")) {
            return "Orange";
        } else if (s.equals("SED")) {
            return "Orange";
        } else if (s.equals("EMC")) {
            return "Green";
        } else if (s.equals("EID")) {
            return "Green";
        } else if (s.equals("BMD")) {
            return "Green";
        } else if (s.equals("SMO")) {
            return "Green";
        } else if (s.equals("SEO")) {
            return "Blue";
        } else if (s.equals("OK")) {
            return "Black";
        } else if (s.equals("INACTIVE")) {
            return "Gray";
        } else if (s.equals("INVALID")) {
            return "Red";
        } else if (s.equals("ALERT")) {
            return "Orange";
        } else if (s.equals("CONVERSIONS PENDING")) {
            return "Green";
        } else {
            return "Black";
        }
    }
}
