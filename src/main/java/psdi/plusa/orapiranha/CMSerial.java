/*
 * Compares part and serial strings by their shape rather than as plain text. format upper-cases a
 * value and reduces each run of letters to A and each run of digits to N. It keeps every other
 * character as it is and collects the runs in order. compare orders two values only when their
 * shapes match, then formatCompare walks the shape and compares the runs pair by pair. The six
 * operator methods and inRange all go through compare after turning null into an empty string.
 */
package psdi.plusa.orapiranha;

import java.math.BigInteger;
import java.util.ArrayList;

public class CMSerial
{
   // Amongst other things, this is to accommodate mixed-case part numbers
   public static boolean EQ(String left, String right) { return compare((left == null)?"":left, (right == null)?"":right,'E'); }
   public static boolean NE(String left, String right) { return compare((left == null)?"":left, (right == null)?"":right,'N'); }
   public static boolean LT(String left, String right) { return compare((left == null)?"":left, (right == null)?"":right,'<'); }
   public static boolean GT(String left, String right) { return compare((left == null)?"":left, (right == null)?"":right,'>'); }
   public static boolean LTE(String left, String right){ return compare((left == null)?"":left, (right == null)?"":right,'L'); }
   public static boolean GTE(String left, String right){ return compare((left == null)?"":left, (right == null)?"":right,'G'); }

   /**
    * A bound that is null, empty, *Lo* on the left or *Hi* on the right is open, and both ends are
    * inclusive. With left A10 and right A20, a test of A10 is in range, while a test of another
    * shape, such as 10A, is out because LTE fails.
    */
   public static boolean inRange(String left, String right, String test)
   {
      // An empty or null test is never in range, even when both bounds are open.
      if (test == null || test.equals(""))
         return false;

      if (((left  == null || left. equals("") || left. equals("*Lo*")) && (right == null || right.equals("") || right.equals("*Hi*"))))
         return true;

      // They've given us a fixed-left boundary
      else if (left != null && !left.equals("") && !left.equals("*Lo*"))
      {
         // ...and a fixed-right boundary
         if (right != null && !right.equals("") && !right.equals("*Hi*"))
            return (LTE(left, test) && LTE(test, right));

         // ...but a floating-right boundary:
         else
            return (LTE(left, test));
      }

      // They've given us a floating-left boundary
      else
         return (LTE(test, right));
   }

   /**
    * Values of different shape compare under no operator but NE, which is true for them. Nulls
    * arrive here already turned into empty strings.
    */
   private static boolean compare(String left, String right, char operator)
   {
      ArrayList tokensLeft  = new ArrayList();
      ArrayList tokensRight = new ArrayList();

      String formatLeft  = format(left , tokensLeft );
      String formatRight = format(right, tokensRight);

      // If the formats do not match, then they do not compare, and they differ
      if (!formatLeft.equals(formatRight))
         return operator == 'N';

      // Equal shapes mean both token lists hold the same number of runs, which formatCompare
      // relies on when it indexes them together.
      int result = formatCompare(formatLeft, tokensLeft, tokensRight);

      switch (operator)
      {
         case 'E': return (result == 0);
         case 'N': return (result != 0);
         case '<': return (result <  0);
         case '>': return (result >  0);
         case 'L': return (result <= 0);
         case 'G': return (result >= 0);
      }
      // Reached only for an operator code outside the switch, and the six public methods pass only
      // handled codes.
      return false;
   }

   /**
    * Example: ab-0012 becomes AB-0012, returns the shape A-N and adds AB and 0012 to tokens. Any
    * character outside A to Z and 0 to 9, such as a space, stays in the shape and ends the current
    * run.
    */
   private static String format(String s, ArrayList tokens)
   {
      String f = "";
      String token = "";
      int lastLetter = 0;
      int lastNumber = 0;

      s = s.toUpperCase();
      
      for (int pos=0; pos<s.length(); pos++)
      {
         char c = s.charAt(pos);

         // Letter:
         if (c >= 'A' && c <= 'Z')
         {
            // A letter after digits closes the digit run; after a symbol the token is already
            // empty, so nothing is added.
            if (lastNumber != 0)
            {
               tokens.add(token);
               token = "";
            }
            token += c;

            // Only the first letter of a run writes A, so ABC and A both give shape A and are then
            // ordered by their runs.
            if (lastLetter == 0)
            {
               f += 'A';
               lastLetter = 1;
            }
            lastNumber = 0;
         }
         
         // Digit:
         else if (c >= '0' && c <= '9')
         {
            if (lastLetter != 0)
            {
               tokens.add(token);
               token = "";
            }
            token += c;

            if (lastNumber == 0)
            {
               f += 'N';
               lastNumber = 1;
            }
            lastLetter = 0;
         }

         // Symbol:
         else
         {
            if (lastLetter != 0 || lastNumber != 0)
            {
               tokens.add(token);
               token = "";
            }

            f += c;
            lastLetter = 0;
            lastNumber = 0;
         }
      }
      // Catch final token if any
      if (!token.equals(""))
         tokens.add(token);

      return f;
   }

   /**
    * tokenNum advances once per A or N, in the same order format added the runs. Symbol characters
    * are skipped because equal shapes already make them equal.
    */
   private static int formatCompare(String format, ArrayList tokensLeft, ArrayList tokensRight)
   {
      int tokenNum = -1;

      for (int pos=0; pos<format.length(); pos++)
      {
         char c = format.charAt(pos);

         if (c == 'A')
         {
            tokenNum++;
            String left  = (String)tokensLeft. get(tokenNum);
            String right = (String)tokensRight.get(tokenNum);

            // Letter runs compare by length first, so Z is less than AB; runs of equal length then
            // compare alphabetically.
            if (left.length() > right.length())
               return 1;
            if (left.length() < right.length())
               return -1;

            int result = left.compareTo(right);

            if (result != 0)
               return result;
         }

         if (c == 'N')
         {
            tokenNum++;            
            // Leading zeros do not count, so "007" equals "7"; a run of any length compares.
            int result = new BigInteger((String)tokensLeft.get(tokenNum)).compareTo(new BigInteger((String)tokensRight.get(tokenNum)));

            if (result != 0)
               return result;
         }
      }
      // Equal
      return 0;
   }

}
