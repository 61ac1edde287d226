/*
 * Splits text held in a PlusAString into lines, words or tokens. Each call removes the piece from
 * the front of the input, so repeated calls walk through it.
 */
package psdi.plusa.util;

public class PlusATokenizer {

    /**
     * Cuts through the first "\n" and drops it, along with one trailing "\r". With no newline the
     * rest is taken whole, and an empty input yields "".
     */
    public static PlusAString NextLine(PlusAString input) {
        String line;
        int newlineIndex = input.IndexOf("\n");
        if (newlineIndex == -1) {
            if (input.Length() > 0) {
                line = input.Value();
                input.SetValue("");
            } else {
                line = "";
            }
        } else {
            line = input.CutHead(newlineIndex + 1);
            line = line.substring(0, line.length() - 1);
        }
        if (line.endsWith("\r"))
            line = line.substring(0, line.length() - 1);
        return new PlusAString(line);
    }

    public static String NextWord(PlusAString input) {
        input.Trim();
        String word = input.Value();
        // A word ends at the first space unless it opens with a quote closed later. For "\"a b\"
        // c", the cut takes "\"a b\"", returns "a b" and leaves " c".
        int end = word.indexOf(' ');
        if (word.startsWith("\"")) {
            int closingQuote = word.indexOf('"', 1);
            if (closingQuote != -1)
                end = closingQuote;
        }
        if (end == -1) {
            if (word.length() > 0) {
                input.SetValue("");
            } else {
                word = "";
            }
        } else {
            word = input.CutHead(end + 1);
        }
        if (word.length() > 1 && word.startsWith("\"") && word.endsWith("\""))
            word = word.substring(1, word.length() - 1);
        return word.trim();
    }

    public static String sDefaultDelimiters = ":\"\\ -;,.'=+|/`~!@#$%^&*()[]{}<>|?";

    public static String NextToken(PlusAString input) {
        return NextToken(input, sDefaultDelimiters);
    }

    /**
     * A delimiter ends a token but goes back into the input for the next call, unless it is the
     * first character, so "ab:c" yields "ab", then ":", then "c". A run of spaces forms one token
     * that ends before the next non-space, so "  ab" yields "  " first.
     */
    public static String NextToken(PlusAString input, String delimiters) {
        String text = input.Value();
        int i = 0;
        String token = "";
        for (; i < text.length(); ) {
            char c = text.charAt(i++);
            token = token + c;
            if (delimiters.indexOf(c) > -1) {
                if (!token.trim().equals("")) {
                    if (i > 1)
                        i--;
                    break;
                }
                if (i != text.length() && text.charAt(i) != ' ')
                    break;
            }
        }

        input.CutHead(i);
        return token.substring(0, i);
    }

}
