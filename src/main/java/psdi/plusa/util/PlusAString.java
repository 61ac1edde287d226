/*
 * Wraps one mutable string that most instance methods read or replace in place, so calls such as
 * CutHead and Trim change what later calls see. The static helpers work on plain strings and add,
 * test or strip a pair of bracketing characters such as double quotes.
 */
package psdi.plusa.util;

public class PlusAString {
    /**
     * Starts as "" from the no-arg constructor. SetValue accepts null, after which Length, IndexOf
     * and the other String calls throw NullPointerException.
     */
    private String m_sValue;

    public PlusAString() {
        SetValue("");
    }

    public PlusAString(String s) {
        SetValue(s);
    }

    public String Value() {
        return m_sValue;
    }

    public String SetValue(String s) {
        m_sValue = s;
        return m_sValue;
    }

    public String Trim() {
        m_sValue = PlusARap.Trim(m_sValue);
        return m_sValue;
    }

    public String RTrim() {
        m_sValue = PlusARap.RTrim(m_sValue);
        return m_sValue;
    }

    public boolean StartsWith(String s) {
        return m_sValue.startsWith(s);
    }

    public boolean EndsWith(String s) {
        return m_sValue.endsWith(s);
    }

    public int Length() {
        return m_sValue.length();
    }

    public int IndexOf(String s) {
        return m_sValue.indexOf(s);
    }

    public String Substring(int i, int j) {
        return m_sValue.substring(i, j);
    }

    /**
     * Splits at index i, returning the first i characters and keeping the rest: on "abcdef",
     * CutHead(2) returns "ab" and leaves "cdef". An i outside 0..length throws.
     */
    public String CutHead(int i) {
        String s = m_sValue.substring(0, i);
        m_sValue = m_sValue.substring(i);
        return s;
    }

    /**
     * The opposite split: on "abcdef", CutTail(2) returns "cdef" and keeps "ab".
     */
    public String CutTail(int i) {
        String s = m_sValue.substring(i);
        m_sValue = m_sValue.substring(0, i);
        return s;
    }

    public int CountOccs(String s) {
        return PlusARap.Count(m_sValue, s);
    }

    public String Append(String s) {
        m_sValue += s;
        return m_sValue;
    }

    public String AddHead(String s) {
        m_sValue = s + m_sValue;
        return m_sValue;
    }

    /**
     * Here j is a width counted from i, while InsertFromTo takes an end index; InsertAt("x", 3, 4)
     * writes over positions 3 to 7.
     */
    public void InsertAt(String s, int i, int j) {
        Insert(s, i, i + j);
    }

    public void InsertFromTo(String s, int i, int j) {
        Insert(s, i, j);
    }

    /**
     * Replaces the value with s repeated i times; an i of zero or less leaves "".
     */
    public void Init(String s, int i) {
        SetValue("");
        for (int j = 0; j < i; j++)
            Append(s);
    }

    /**
     * Replaces positions i to j with s passed through PlusARap.RPad at width j - i, then keeps
     * whatever followed j. When the value is no longer than i, its RPad form becomes the head;
     * when it is no longer than j, there is no tail.
     */
    private void Insert(String s, int i, int j) {
        String head;
        if (m_sValue.length() <= i)
            head = PlusARap.RPad(m_sValue, i);
        else
            head = m_sValue.substring(0, i);
        String inserted = PlusARap.RPad(s, j - i);
        String tail;
        if (m_sValue.length() <= j)
            tail = "";
        else
            tail = m_sValue.substring(j);
        m_sValue = head + inserted + tail;
    }

    /**
     * Walks back from j to the last whitespace after i and cuts there. For "hello world foo" with
     * i 0 and j 13, it stops at the space at 11 and returns "hello world". The character at i is
     * never tested, and with no whitespace in between the cut falls at j, so j must be a valid
     * index.
     */
    public static String SubStringOnWord(String s, int i, int j) {
        int k;
        for (k = j; !Character.isWhitespace(s.charAt(k)) && --k > i; )
            ;
        if (k == i) k = j;
        return s.substring(i, k);
    }

    public static String Value(Object obj) {
        if (obj == null) return "";
        else return obj.toString();
    }

    public static String addQuotes(String s) {
        return addBrks(s, '"');
    }

    public static String remQuotes(String s) {
        return remBrks(s, '"');
    }

    public static boolean hasBrks(String s, char c) {
        return hasBrks(s, c, c);
    }

    /**
     * Reads the first and last character, so an empty string throws
     * StringIndexOutOfBoundsException.
     */
    public static boolean hasBrks(String s, char c, char c1) {
        return s.charAt(0) == c && s.charAt(s.length() - 1) == c1;
    }

    public static String addBrks(String s, char c) {
        return addBrks(s, c, c);
    }

    public static String addBrks(String s, char c, char c1) {
        // Adds the pair only when both ends are not already in place: addQuotes leaves "\"a\""
        // unchanged but turns "a" into "\"a\"".
        if (hasBrks(s, c, c1)) return s;
        else return c + s + c1;
    }

    public static String remBrks(String s, char c) {
        return remBrks(s, c, c);
    }

    public static String remBrks(String s, char c, char c1) {
        if (hasBrks(s, c, c1)) return s.substring(1, s.length() - 1);
        else return s;
    }
}
