/*
 * Converts booleans to fixed text forms, reads loose values as booleans, and evaluates small logic
 * expressions built from T and F. Each Boolean overload unboxes its argument and forwards to the
 * primitive overload of the same name. value and toBoolean deal with null and Boolean themselves
 * and send anything else to parse, so parse decides truth for every non-Boolean value. evaluate
 * checks the character set, hands the text to the private eval rewriter, and accepts only a single
 * T or F as the result.
 */
package psdi.plusa.orapiranha;

public class RapBoolean
{
	/**
	 * The argument must not be null; unboxing a null Boolean throws NullPointerException, and the
	 * same holds for every Boolean overload below.
	 */
	public static String format(
		Boolean val
	)
	{
		return format(val.booleanValue());
	}

	public static String format(
		boolean val
	)
	{
		if (val) return "True" ;
		
		return "False";
	}

	public static String YN(
		Boolean val
	)
	{
		return YN(val.booleanValue());
	}

	public static String YN(
		boolean val
	)
	{
		if (val) return "Y" ;
		
		return "N";
	}

	public static String YesNo(
		Boolean val
	)
	{
		return YesNo(val.booleanValue());
	}

	public static String YesNo(
		boolean val
	)
	{
		if (val) return "Yes" ;
		
		return "No";
	}

	public static char charBoolean(
		Boolean val
	)
	{
		return charBoolean(val.booleanValue());
	}

	public static char charBoolean(
		boolean val
	)
	{
		if (val) return 'T' ;
		
		return 'F';
	}

	/**
	 * Returns false for null, the wrapped value for a Boolean, and the parse result for anything
	 * else.
	 */
	public static boolean value(
		Object obj
	)
	{
		if (obj == null) return false;
		
		if (obj instanceof Boolean)
		{
			Boolean bool ;
			bool = (Boolean) obj;
			return bool.booleanValue();
		}

		return parse(obj);
	}

	public static Boolean toBoolean(
		Object obj
	)
	{
		boolean val ;

		// A Boolean argument comes back as the same instance, while any other input is wrapped in
		// a new Boolean.
		if (obj == null) return new Boolean(false);
		
		if (obj instanceof Boolean)
			return (Boolean) obj ;

		val = parse(obj);

		return new Boolean(val);
	}

	/**
	 * Only String input can be true. Any other type, such as an Integer 1, falls through to false.
	 */
	public static boolean parse(
		Object obj
	)
	{
		char c ;
		String s ;

		if (obj == null) return false;
		
		if (obj instanceof String)
		{
			s = (String) obj ;
			if (s.equals(""))
				return false;
			// "on" matches in any case. After that only the first character counts, so "yes" and
			// "10" are true while "Off" and "no" are false.
			if (s.toUpperCase().equals("ON"))
				return true ;
			c = s.toUpperCase().charAt(0);
			if (c == 'T') return true;
			if (c == 'Y') return true;
			if (c == '1') return true;
			return false ;
		}

		return false;
	}
	
	/*-------------------------------------------------------------
	/ Evaluates an expression of T, F, (, ), &, | and !
	/-------------------------------------------------------------*/

	public static boolean evaluate(
		String input
	)
	throws RapException
	{
		String s;
		int t,f,lp,rp,a,o,n ;

		// Spaces are stripped first, so "T & F" is checked and evaluated as "T&F".
		s = Rap.replace(input," ","");
		t = Rap.count(s,"T");
		f = Rap.count(s,"F");
		lp = Rap.count(s,"(");
		rp = Rap.count(s,")");
		a = Rap.count(s,"&");
		o = Rap.count(s,"|");
		n = Rap.count(s,"!");

		// The summed counts of the seven allowed symbols fall short of the length only if some
		// other character is present. For "T&X", t=1 and a=1 give 2, which is less than 3, so it
		// throws.
		if (t + f + lp + rp + a + o + n < s.length())
			throw(new RapException("RapBoolean can't evaluate: " + input + 
					" (contains invalid characters)"));

		s = eval(s);
	
		// Anything eval cannot reduce to a single letter is rejected here. That includes empty
		// input, unbalanced brackets such as "(T", and a dangling operator such as "T&".
		if (s.equals("T") || s.equals("F"))
			return s.equals("T") ;

		throw(new RapException("RapBoolean can't evaluate: " + input + 
				" (contains logical error)"));
	}
	
	/**
	 * Reduces by textual rewriting, restarting the rule list from the top after any change. So
	 * negation runs first, then bracketed pairs, then bare & pairs before bare | pairs. "T|F&F"
	 * becomes "T|F" and then "T", and "!!T" becomes "!F" and then "T".
	 */
	private static String eval(
		String str
	)
	{
		String s,o ;

		s = str ;
		
		while (true)
		{
			// Stops once one character or none is left; evaluate then decides whether that
			// remainder is acceptable.
			if (s.length() <= 1) break ;
			
			o = s ;
			// Each rule compares against o, the text at the start of this pass. Any change
			// restarts the list from the top, so the rule order below sets the precedence.
			s = Rap.replace(s,"!T","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"!F","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(T|T)","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(T|F)","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(F|T)","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(F|F)","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(T&T)","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(T&F)","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(F&T)","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(F&F)","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"T&T","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"T&F","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"F&T","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"F&F","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"T|T","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"T|F","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"F|T","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"F|F","F"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(T)","T"); if (!s.equals(o)) continue ;
			s = Rap.replace(s,"(F)","F"); if (!s.equals(o)) continue ;
			
			break ;
		}
		
		return s ;
	}
}
