/*
 * Compares serial-number strings by shape and by value, and checks a serial against a per-record
 * format mask. Each comparison method turns null into an empty string and calls Compare, which
 * splits both strings into letter runs, digit runs and literal separators. Only strings of the
 * same shape are ordered: letters as text, digits as whole numbers. InRange builds inclusive,
 * optionally open-ended ranges from LTE, while validateSerial works alone, character by character.
 */
package psdi.plusa.util;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public class PlusACMSerial
{
  public PlusACMSerial()
  {
  }

  public static boolean EQ(String one, String two)
  {
    if (one == null)
      one = "";
    if (two == null)
      two = "";
    return Compare(one, two, 'E');
  }

  public static boolean NE(String one, String two)
  {
    if (one == null)
      one = "";
    if (two == null)
      two = "";
    return Compare(one, two, 'N');
  }

  public static boolean LT(String one, String two)
  {
    if (one == null)
      one = "";
    if (two == null)
      two = "";
    return Compare(one, two, '<');
  }

  public static boolean GT(String one, String two)
  {
    if (one == null)
      one = "";
    if (two == null)
      two = "";
    return Compare(one, two, '>');
  }

  public static boolean LTE(String one, String two)
  {
    if (one == null)
      one = "";
    if (two == null)
      two = "";
    return Compare(one, two, 'L');
  }

  public static boolean GTE(String one, String two)
  {
    if (one == null)
      one = "";
    if (two == null)
      two = "";
    return Compare(one, two, 'G');
  }

  /**
   * Both ends are inclusive; a null or empty bound, or the marker *Lo* or *Hi*, leaves that side
   * open. A null or empty value is never in range. Example: LO SN5, HI SN20, one sn12 gives
   * LTE(SN5,sn12) and LTE(sn12,SN20), both true.
   */
  public static boolean InRange(String LO, String HI, String one)
  {
    if (one == null || one.equals("")) return false;  // If the Mbo doesn't have a value, it should never be in range
    if ((LO == null || LO.equals("") || LO.equals("*Lo*")) && (HI == null || HI.equals("") || HI.equals("*Hi*"))) return true;  // If no LO or HI, then everything qualifies
    if (LO == null || LO.equals("") || LO.equals("*Lo*")) return LTE(one,HI);
    if (HI == null || HI.equals("") || HI.equals("*Hi*")) return LTE(LO,one);
    return LTE(LO,one) && LTE(one,HI);
  }

  /**
   * Strings of different shape are unordered, so every operator except N returns false and LT and
   * GTE can both be false for one pair. Example: AB12 against A-12 gives shapes AN and A-N, so
   * only NE is true. Null and empty compare as equal.
   */
  private static boolean Compare(String one, String two, char c)
  {
    Vector aS1 = new Vector();
    Vector aS2 = new Vector();
    String sF1 = Format(one, aS1);
    if (!sF1.equals(Format(two, aS2)))
      return c == 'N';
    int comparison = FormatCompare(sF1, aS1, aS2);
    switch (c)
    {
    case 60: // '<'
      return comparison < 0;

    case 62: // '>'
      return comparison > 0;

    case 76: // 'L'
      return comparison <= 0;

    case 71: // 'G'
      return comparison >= 0;

    case 69: // 'E'
      return comparison == 0;

    case 78: // 'N'
      return comparison != 0;
    }
    return false;
  }

  // Builds a pattern of 'A' (letter run), 'N' (digit run) and literal separators,
  // collecting the letter and digit runs into aS1.
  private static String Format(String one, Vector aS1)
  {
    String sVal = "";
    String sPart = "";
    boolean bL = false;
    boolean bN = false;
    // Uppercasing makes letter runs compare case-insensitively, and it means a literal can never
    // be A or N, so those codes in the shape always mark runs. Example: ab-12x gives shape A-NA
    // and runs AB, 12, X.
    one = one.toUpperCase();
    int i = 0;
    do
    {
      if (i >= one.length())
        break;
      char c = one.charAt(i);
      if (c >= 'A' && c <= 'Z')
      {
        if (bN)
        {
          aS1.addElement(sPart);
          sPart = "";
        }
        sPart = sPart + c;
        if (!bL)
        {
          sVal = sVal + 'A';
          bL = true;
        }
        bN = false;
      } else
      if (c >= '0' && c <= '9')
      {
        if (bL)
        {
          aS1.addElement(sPart);
          sPart = "";
        }
        sPart = sPart + c;
        if (!bN)
        {
          sVal = sVal + 'N';
          bN = true;
        }
        bL = false;
      } else
      {
        if (bL || bN)
        {
          aS1.addElement(sPart);
          sPart = "";
        }
        sVal = sVal + c;
        bL = false;
        bN = false;
      }
      i++;
    } while (true);
    // The last run has no separator after it to flush it, so it is added here.
    if (!sPart.equals(""))
      aS1.addElement(sPart);
    return sVal;
  }

  /**
   * Shapes already match, so both vectors hold the same number of runs, and i counts runs rather
   * than shape characters. Digit runs compare as BigInteger, so SN9 sorts before SN10 and long
   * runs never overflow.
   */
  private static int FormatCompare(String v1, Vector aS1, Vector aS2)
  {
    int i = -1;
    for (int j = 0; j < v1.length(); j++)
    {
      char c = v1.charAt(j);
      if (c == 'A')
      {
        i++;
        String s1 = (String)aS1.elementAt(i);
        String s2 = (String)aS2.elementAt(i);
        int k = s1.compareTo(s2);
        if (k != 0)
          return k;
      }
      if (c == 'N')
      {
        i++;
        String s1 = (String)aS1.elementAt(i);
        String s2 = (String)aS2.elementAt(i);
        int k = new BigInteger(s1).compareTo(new BigInteger(s2));
        if (k != 0)
          return k;
      }
    }

    return 0;
  }

  /**
   * Each A in the mask needs an ASCII letter of either case, each 9 needs a digit, and any other
   * mask character must appear unchanged. Lengths must match. Example: mask AA-999 accepts ab-123
   * but rejects ab123. A null record or a null serialformat accepts anything.
   */
  public static boolean validateSerial(MboRemote m, String sSerial) throws RemoteException, MXException
  {
		if(m == null || m.isNull("serialformat"))
		{
			return true;
		}
		char formatChars[] = m.getString("serialformat").toCharArray();
		char serialChars[] = sSerial.toCharArray();
		if(formatChars.length != serialChars.length)
		{
			return false;
		}
		for(int i = 0; i < formatChars.length; i++)
		{
			if(formatChars[i] == 'A')
			{
				if(serialChars[i] < 'A' || serialChars[i] > 'z' || (serialChars[i] > 'Z' && serialChars[i] < 'a'))
				{
					return false;
				}
			} else
			if(formatChars[i] == '9')
			{
				if(serialChars[i] < '0' || serialChars[i] > '9')
				{
					return false;
				}
			} else
			if(formatChars[i] != serialChars[i])
			{
				return false;
			}
		}

		return true;
  }
}
