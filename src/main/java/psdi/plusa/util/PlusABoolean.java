/*
 * Converts booleans to text in several fixed styles, reads booleans leniently from objects, and
 * evaluates expressions built from T, F, &, |, ! and parentheses. Evaluate checks that only those
 * characters remain after spaces are removed. Eval then rewrites the text by substitution until
 * one letter is left, and anything other than T or F at the end is an error.
 */
package psdi.plusa.util;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

// ===========================================================================
// PlusA Boolean Class
// ===========================================================================
public class PlusABoolean
{
   // Formatting

   public static String OracleToBoolean(Boolean bool)
   { return OracleToBoolean(bool.booleanValue()); }
   public static String OracleToBoolean(boolean bool)
   {
      // Returns the value with its single quotes, ready to drop into SQL as a 'T' or 'F' literal.
      if (bool) return "'T'";
      return "'F'";
   }
   public static String DatabaseToBoolean(Boolean bool)
   { return DatabaseToBoolean(bool.booleanValue()); }
   public static String DatabaseToBoolean(boolean bool)
   {
      // Quoted as a string literal, '1' or '0', not a bare number.
      if (bool) return "'1'";
      return "'0'";
   }
   public static String Format(Boolean bool)
   { return Format(bool.booleanValue()); }
   public static String Format(boolean bool)
   {
      if (bool) return "True";
      return "False";
   }
   public static String YN(Boolean bool)
   { return YN(bool.booleanValue()); }
   public static String YN(boolean bool)
   {
      if (bool) return "Y";
      return "N";
   }
   public static String YesNo(Boolean bool)
   { return YesNo(bool.booleanValue()); }
   public static String YesNo(boolean bool)
   {
      if (bool) return "Yes";
      return "No";
   }
   public static char VelociBoolean(Boolean bool)
   { return VelociBoolean(bool.booleanValue()); }
   public static char VelociBoolean(boolean bool)
   {
      // Bare char with no quotes, unlike the quoted SQL forms above.
      if (bool) return 'T';
      return 'F';
   }

   // Parses an object and returns a primitive boolean
   public static boolean Value(Object obj)
   {
      // Null reads as false; a Boolean is unwrapped and anything else goes through Parse.
      if (obj == null) return false;

      // Check if it's already a Boolean
      if ((obj instanceof Boolean)) return ((Boolean)obj).booleanValue();

      return Parse(obj);
   }

   // Parses an object and returns a wrapper object
   public static Boolean Boolean(Object obj)
   {
      // Same rules as Value but returns a wrapper; a passed-in Boolean is returned as the same
      // instance.
      if (obj == null) return new Boolean(false);

      // Check if it's already a Boolean
      if ((obj instanceof Boolean)) return (Boolean)obj;

      return new Boolean(Parse(obj));
   }


   // Parsing
   public static boolean Parse(Object obj)
   {
      // Only strings can be true: "on" in any case, or text starting with T, Y or 1. So "yes" and
      // "10" are true, while "off", "N" and an Integer 1 are false.
      if (obj == null) return false;

      if ((obj instanceof String))
      {
         String s = (String)obj;
         if (s.equals("")) return false;
         if (s.toUpperCase().equals("ON")) return true;

         char c = s.toUpperCase().charAt(0);
         return ((c == 'T') || (c == 'Y') || (c == '1'));
      }
      // Unknown object
      return false;
   }

   // Boolean parser
   public static boolean Evaluate(String expression)throws MXException
   {
      // Remove spaces
      String compact = PlusARap.Replace(expression, " ", "");

      // Count valid chars
      if (
         PlusARap.Count(compact, "T") +
         PlusARap.Count(compact, "F") +
         PlusARap.Count(compact, "(") +
         PlusARap.Count(compact, ")") +
         PlusARap.Count(compact, "&") +
         PlusARap.Count(compact, "|") +
         PlusARap.Count(compact, "!") < compact.length())
      {
         // This is not a valid boolean expression
         throw new MXApplicationException("plusautil", "plusaBooleanInvalidChar", new String[]{expression});
      }

      // Evaluated to a logical value
      String evaluated = Eval(compact);

      // Eval stops when no rule applies, so an input such as "T&" comes back unreduced and is
      // rejected here.
      if (!((evaluated.equals("T")) || (evaluated.equals("F"))))
      {
         // Logical error
         throw new MXApplicationException("plusautil", "plusaBooleanLogicalError", new String[]{expression});
      }
      return evaluated.equals("T");
   }

   // Reduces the expression by repeated textual substitution until a single value remains
   private static String Eval(String expression)
   {
      // Each pass applies only the first rule that changes the text, in the order NOT, bracketed
      // OR, bracketed AND, bare AND, bare OR, then bracket removal. For "!(T&F)" the first pass
      // turns (T&F) into F giving "!F", and the second gives T. Because bare AND is tried before
      // bare OR, "T|F&F" becomes "T|F" and then T.
      while (expression.length() > 1)
      {
         // Save the original
         String original = expression;

         // NOT
         expression = PlusARap.Replace(expression, "!T", "F");
         // The equality checks let each later rule run only while the text is still unchanged in
         // this pass.
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "!F", "T");

         // OR
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(T|T)", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(T|F)", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(F|T)", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(F|F)", "F");

         // AND
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(T&T)", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(T&F)", "F");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(F&T)", "F");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(F&F)", "F");

         // AND without brackets
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "T&T", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "T&F", "F");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "F&T", "F");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "F&F", "F");

         // OR without brackets
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "T|T", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "T|F", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "F|T", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "F|F", "F");

         // ( )
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(T)", "T");
         if (expression.equals(original)) expression = PlusARap.Replace(expression, "(F)", "F");

         // Unable to compute further
         if (expression.equals(original)) break;
      }
      // May still hold several characters when no rule matched; Evaluate checks for that.
      return expression;
   }
}
