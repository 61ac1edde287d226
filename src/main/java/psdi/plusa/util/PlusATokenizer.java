package psdi.plusa.util;

public class PlusATokenizer {

    /**
     * Removes one line, including its "\n", from the input. The line is returned without the "\n"
     * or a single trailing "\r". Empty input gives an empty line.
     */
    public static PlusAString NextLine(PlusAString plusastring) {
        String s;
        int i = plusastring.IndexOf("\n");
        if (i == -1) {
            if (plusastring.Length() > 0) {
                s = plusastring.Value();
                plusastring.SetValue("");
            } else {
                s = "";
            }
        } else {
            s = plusastring.CutHead(i + 1);
            s = s.substring(0, s.length() - 1);
        }
        if (s.endsWith("\r"))
            s = s.substring(0, s.length() - 1);
        return new PlusAString(s);
    }

    /**
     * A word ends at the first space, or at the matching quote when it starts with one.
     * Surrounding quotes are stripped from the result.
     */
    public static String NextWord(PlusAString plusastring) {
        plusastring.Trim();
        String s = plusastring.Value();
        int i = s.indexOf(' ');
        if (s.startsWith("\"")) {
            int j = s.indexOf('"', 1);
            if (j != -1)
                i = j;
        }
        if (i == -1) {
            if (s.length() > 0) {
                plusastring.SetValue("");
            } else {
                s = "";
            }
        } else {
            s = plusastring.CutHead(i + 1);
        }
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\""))
            s = s.substring(1, s.length() - 1);
        return s.trim();
    }

    public static String sDefaultDelimiters = ":\"\\ -;,.'=+|/`~!@#$%^&*()[]{}<>|?";

    public static String NextToken(PlusAString plusastring) {
        return NextToken(plusastring, sDefaultDelimiters);
    }

    /**
     * A delimiter after text stays in the input, so "ab:c" yields "ab", then ":", then "c". A run
     * of leading spaces comes back as its own token.
     */
    public static String NextToken(PlusAString plusastring, String s) {
        String s1 = plusastring.Value();
        int i = 0;
        String s2 = "";
        for (; i < s1.length(); ) {
            char c = s1.charAt(i++);
            s2 = s2 + c;
            if (s.indexOf(c) > -1) {
                if (!s2.trim().equals("")) {
                    if (i > 1)
                        i--;
                    break;
                }
                if (i != s1.length() && s1.charAt(i) != ' ')
                    break;
            }
        }

        plusastring.CutHead(i);
        return s2.substring(0, i);
    }

}
