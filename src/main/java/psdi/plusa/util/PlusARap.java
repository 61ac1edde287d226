/*
 * Stateless static helpers for strings and collections. They split delimited text into a Vector
 * and back into an array, split key=value and key:value pairs, replace and count substrings, pad,
 * trim and fit text to fixed widths, double SQL quotes, round numbers and split dotted
 * entity.column names. Wider helpers are built by chaining narrower ones: LFit trims, cuts and
 * right-pads, and Import trims, escapes and upper-cases.
 */
package psdi.plusa.util;

import java.io.IOException;
import java.util.Vector;

public class PlusARap {

   /**
    * Returns null instead of throwing when the index is past the end.
    */
   public static String Arg(Vector v, int i) { return v.size() <= i ? null : (String)v.elementAt(i); }
   public static Vector Vectorize(String s) { return Vz(s, ';', false, false); }
   public static Vector Vectorize(String s, char c) { return Vz(s, c, false, false); }
   public static Vector VectorizeWithNulls(String s) { return Vz(s, ';', true, false); }
   public static Vector VectorizeWithNulls(String s, char c) { return Vz(s, c, true, false); }
   public static Vector VectorizeSkipNulls(String s) { return Vz(s, ';', true, true); }
   public static Vector VectorizeSkipNulls(String s, char c) { return Vz(s, c, true, true); }

   /**
    * One delimiter is appended so that the last field is emitted, and the string is then cut at
    * each delimiter in turn. Empty fields become "" unless null_intrps is set, in which case they
    * become null, and skip_nulls drops those nulls. For example, "a;;b" gives [a, "", b] from
    * Vectorize, [a, null, b] from VectorizeWithNulls and [a, b] from VectorizeSkipNulls. An empty
    * input gives a single empty field.
    */
   private static Vector Vz(String s, char c, boolean null_intrps, boolean skip_nulls) {

      Vector v = new Vector();
      int i = 0;
      s = s + c;
      while((i = s.indexOf(c)) != -1) {
         String temp = null;
         if(i > 0) temp = s.substring(0, i);
         else temp = null_intrps ? null : "";
         s = s.substring(i + 1);
         if(temp != null || ! skip_nulls) v.addElement(temp);
      }
      return v;
   }

   public static Vector Vectorize(String s[]) {

      Vector v = new Vector();
      for(int i = 0; i < s.length; i++) v.addElement(s[i]);
      return v;
   }

   /**
    * Null elements become empty strings, and every other element uses toString.
    */
   public static String[] Array(Vector v) {

      String s[] = new String[v.size()];
      for(int i = 0; i < v.size(); i++) {
         Object o = v.elementAt(i);
         if(o == null) s[i] = "";
         else s[i] = o.toString();
      }
      return s;
   }

   public static String LE(String s1, String s2) { return s1 + '=' + s2; }
   public static String LEI(String s) { return E1(s, '='); }
   public static String LEV(String s) { return E2(s, '='); }
   public static String E1(String s) { return E1(s, ':'); }
   public static String E2(String s) { return E2(s, ':'); }
   /**
    * Both return null when the separator is absent; only the first occurrence splits, so
    * E2("a:b:c") is "b:c".
    */
   public static String E1(String s, char c) { return s.indexOf(c) > -1 ? s.substring(0, s.indexOf(c)) : null; }
   public static String E2(String s, char c) { return s.indexOf(c) > -1 ? s.substring(s.indexOf(c) + 1) : null; }

   public static void GC() { Runtime.getRuntime().gc(); }
   public static void Sleep(int millis) { try { Thread.sleep(millis); } catch(InterruptedException e) { Thread.currentThread().interrupt(); } }

   public static String Replace(String s, String s1, String s2) { return Replace(s, 0, s1, s2, 0); }

   /**
    * Replaces occurrences of s1 from position ind onward. A max_count of 0 replaces all of them, a
    * positive value caps the number, and a negative value returns s unchanged. A null s gives "",
    * and a null s2 deletes the matches. For example, Replace("a-b-c", 0, "-", "+", 1) gives
    * "a+b-c".
    */
   public static String Replace(String s, int ind, String s1, String s2, int max_count) {

      if(s == null) return "";
      if(ind < 0 || ind > s.length()) return s;
      if(s1 == null) return s;
      if(s2 == null) s2 = "";
      if(max_count < 0) return s;

      int count = 0;
      while(true) {
         int i = s.indexOf(s1, ind);
         if(i == -1) break;
         String head = s.substring(0, i);
         head = head + s2;
         ind = i + s2.length(); // continue after the replacement so an s2 containing s1 is not matched again
         String replaced = head + s.substring(i + s1.length());
         s = replaced;
         if(max_count == 0 || max_count > ++count) continue;
         else break;
      }
      return s;
   }

   public static String DePunctuateString(String s) {

      s = PlusARap.Replace(s, "/", null);
      s = PlusARap.Replace(s, "\\", null);
      s = PlusARap.Replace(s, " ", null);
      s = PlusARap.Replace(s, ",", null);
      s = PlusARap.Replace(s, "-", null);
      s = PlusARap.Replace(s, "_", null);
      return s;
   }

   /**
    * Counts non-overlapping matches, cutting s just after each hit so that the search restarts at
    * the new start. For example, Count("aaaa", "aa") is 2.
    */
   public static int Count(String s, String s1) {

      int ind = 0;
      int total = 0;
      while(true) {
         int i = s.indexOf(s1, ind);
         if(i == -1) break;
         int next = i + s1.length();
         ++total;
         s = s.substring(next);
      }
      return total;
   }

   /**
    * Backslashes become hyphens first, then each single quote is doubled for use inside an SQL
    * string literal.
    */
   public static String SanitizeSQL(String s) { return Replace(Replace(s, "\\", "-"), "'", "''"); }
   public static String Import(String s) { return SanitizeSQL(Trim(s)).toUpperCase(); }
   public static String ImportText(String s) { return SanitizeSQL(Trim(s)); }

   /**
    * Reads characters up to a newline or end of input and trims them; an I/O error returns null.
    */
   public static String ReadSystemIn(String prompt) {

      try {
         StringBuffer buff = new StringBuffer();
         System.out.print(prompt);
         System.out.flush();
         int in_char = System.in.read();
         while(in_char != '\n' && in_char != -1) {
            buff.append((char)in_char);
            in_char = System.in.read();
         }
         return buff.toString().trim();
      } catch(IOException ioe) {
         return null;
      }
   }

   public static String String(Object x) { return (x == null) ? "" : x.toString(); }

   public static String Width(String s, int x) { return Width(s, x, 1); }

   /**
    * Cuts s to w - margin characters and then right-pads it with spaces to w. For example,
    * Width("abcdef", 4) is "abc ".
    */
   public static String Width(String s, int w, int margin) {
      return RPad(RTrim(s, w - margin), ' ', w);
   }
   public static String RPad(String s, int w) { return RPad(s, ' ', w); }
   public static String LPad(String s, int w) { return LPad(s, ' ', w); }
   public static String LZeroPad(int i, int w) { return LPad(i + "", '0', w); }
   public static String LZeroPad(long l, int w) { return LPad(l + "", '0', w); }

   /**
    * Adds nothing when s already has at least w characters; null is treated as empty.
    */
   public static String RPad(String s, char c, int w) {

      if(s == null) s = "";
      int d = w - s.length();
      for(int i=0; i<d; i++) s = s + c;
      return s;
   }

   public static String LPad(String s, char c, int w) {

      if(s == null) s = "";
      int d = w - s.length();
      for(int i=0; i<d; i++) s = c + s;
      return s;
   }

   /**
    * Only prepends half of the spare width and adds no trailing spaces; for example, Center("ab",
    * 7) prepends (7-2)/2 = 2 spaces.
    */
   public static String Center(String s, int l) {

      if(s == null) s = "";
      int d = (l - s.length()) / 2;
      for(int i=0; i<d; i++)
         s = ' ' + s;
      return s;
   }

   public static String Trim(String s) {

      if(s == null) s = ""; 
      return s.trim();
   }

   /**
    * Scans back from the end past whitespace and keeps everything up to the last non-whitespace
    * character.
    */
   public static String RTrim(String s) {

      if(s == null) s = "";
      int d = s.length();
      while(--d >= 0 && Character.isWhitespace(s.charAt(d)));
      return s.substring(0, d + 1);
   }

   public static String RTrim(String s, int w) { 

      if(s == null) s = "";
      // Keeps the first w characters, whereas LTrim keeps the last w.
      if(s.length() > w) return s.substring(0, w);
      else return s;
   }
   
   public static String LTrim(String s, int w) { 
      if(s == null) s = "";
      if(s.length() > w) return s.substring(s.length() - w);
      else return s;
   }
   public static String LTP(String s, int w) { return LPad(LTrim(s, w), w); }
   public static String RTP(String s, int w) { return RPad(RTrim(s, w), w); }

   public static String LFit(String s, int w) { return RTP(Trim(s), w); }
   public static String RFit(String s, int w) { return LTP(Trim(s), w); }

   /**
    * Scales by 10^places held as an int, rounds to the nearest whole number and scales back; for
    * example, Round(1.2345, 1) goes 12.345 to 12 to 1.2.
    */
   public static double Round(double x, int places) {

      int i = (int)Math.pow(10, places);
      return (double)Math.round(x * i) / i;
   }

   /**
    * Gives the text before the first dot, or "" when there is none; ColumnName gives the text
    * after it, or the whole name.
    */
   public static String EntityName(String fully_qualified_name) {
      int i = fully_qualified_name.indexOf('.');
      return i > -1 ? fully_qualified_name.substring(0, i) : "";
   }

   public static String ColumnName(String fully_qualified_name) {
      int i = fully_qualified_name.indexOf('.');
      return i > -1 ? fully_qualified_name.substring(i + 1) : fully_qualified_name;
   }
}
