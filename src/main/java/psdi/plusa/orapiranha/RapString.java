package psdi.plusa.orapiranha;

public class RapString {

	private  String iValue;

	public RapString() {
		this.setValue("");
	}

	public RapString(String sValue) {
		this.setValue(sValue);
	}

	public String value() {
		return iValue;
	}

	public String setValue(String sValue) {
		iValue = sValue;
		return iValue;
	}


	/**
	 * remove leading and trailing white space
	 * 
	 * @return String
	 */
	public String trim() {
		iValue = Rap.trim(iValue);
		return iValue;
	}

	/**
	 * remove trailing white space
	 * 
	 * @return String
	 */
	public String rTrim() {
		iValue = Rap.rTrim(iValue);
		return iValue;
	}

	/**
	 * determines if a string starts with a substring
	 */
	public boolean startsWith(String sStartsWith) {
		return iValue.startsWith(sStartsWith);
	}

	/**
	 * determines if a string ends with a substring
	 */
	public boolean endsWith(String sEndsWith) {
		return iValue.endsWith(sEndsWith);
	}

	public int length() {
		return iValue.length();
	}


	public int indexOf(String s) {
		return iValue.indexOf(s);
	}

	public String substring(int iBegIdx, int iEndIdx) {
		return iValue.substring(iBegIdx,iEndIdx);
	}

	public String cutHead(int n) {
		String head = iValue.substring(0, n);
		iValue = iValue.substring(n);
		return head;
	}


	public String cutTail(int pos) {
		String tail = iValue.substring(pos);
		iValue = iValue.substring(0, pos);
		return tail;
	}

	/**
	 * count occurences of a substring within the value
	 * 
	 * @param String
	 *          sub
	 */
	public int countOccs(String sub) {
		return Rap.count(iValue, sub);
	}

	public String append(String s) {
		iValue += s;
		return iValue;
	}

	public String addHead(String s) {
		iValue = s + iValue;
		return iValue;
	}


	public void insertAt(String s, int ins, int len) {
		insert(s, ins, ins + len);
	}


	public void insertFromTo(String s, int beg, int end) {
		insert(s, beg, end);
	}

	 /**
	   * add multiple "X" strings one after the other
	   * @param String X
	   * @param int number
	   */
	public void Init(String sX, int iNumber) {
		iValue = "";
		for(int i = 0; i < iNumber; i++)
			append(sX);
	}


	private void insert(String s, int beg, int end) {
		String head = null;
		if(iValue.length() <= beg) {
			head = Rap.rPad(iValue, beg);
		} else
			head = iValue.substring(0, beg);
		String body = Rap.rPad(s, end - beg);
		String tail = null;
		if(iValue.length() <= end)
			tail = "";
		else
			tail = iValue.substring(end);
		iValue = head + body + tail;
	}

	public static String subStringOnWord(String s, int iBegIdx, int iEndIdx) {

		// keep the full word - go backwards until find a white space char
		// if none found - do a "full cut"
		if(iEndIdx == s.length())
			return s.substring(iBegIdx, iEndIdx);
		int i = iEndIdx;
		while(!Character.isWhitespace(s.charAt(i)) && (--i > iBegIdx)) {
		}
		if(i == iBegIdx)
			i = iEndIdx;
		return s.substring(iBegIdx, i);
	}

	public static String value(Object o) {
		String s = "";
		if(o!=null) {
			s=o.toString();
		}
		return  s;
	}


	/**
	 * wrap double-quotes around a string
	 * 
	 * @param s
	 *          input string
	 * @return string with added quotes
	 */
	public static String addQuotes(String s) {
		return addBrks(s, '"');
	}

	/**
	 * if string starts and ends with double quotes, remove them
	 * 
	 * @param s
	 *          input string
	 * @return string with removed quotes
	 */
	public static String remQuotes(String s) {
		return remBrks(s, '"');
	}


	/**
	 * does a string have surrounding "brackets"
	 * 
	 * @param s
	 *          input string
	 * @param brk
	 *          starting and ending bracket
	 * @return true if string wrapped in brackets
	 */
	public static boolean hasBrks(String s, char brk) {
		return hasBrks(s, brk, brk);
	}

	/**
	 * does a string have surrounding "brackets"
	 * 
	 * @param s
	 *          input string
	 * @param brk1
	 *          starting bracket
	 * @param brk2
	 *          ending bracket
	 * @return true if string wrapped in brackets
	 */
	public static boolean hasBrks(String s, char brk1, char brk2) {
		return (s.length() > 0 && s.charAt(0) == brk1 && s.charAt(s.length() - 1) == brk2);
	}

	/**
	 * wrap a "bracket" around a string
	 * 
	 * @param s
	 *          input string
	 * @param brk
	 *          starting and ending bracket
	 * @return string with added brackets
	 */
	public static String addBrks(String s, char brk) {
		return addBrks(s, brk, brk);
	}

	/**
	 * wrap two "brackets" surrounding a string
	 * 
	 * @param s
	 *          input string
	 * @param brk1
	 *          starting bracket
	 * @param brk2
	 *          ending bracket
	 * @return string with added brackets
	 */
	public static String addBrks(String s, char brk1, char brk2) {
		if(hasBrks(s, brk1, brk2))
			return s;
		else
			return brk1 + s + brk2;
	}


	/**
	 * if string starts and ends with two "brackets", remove them
	 * 
	 * @param s
	 *          input string
	 * @param brk
	 *          starting and ending bracket
	 * @return string with removed brackets
	 */
	public static String remBrks(String s, char brk) {
		return remBrks(s, brk, brk);
	}

	/**
	 * if string starts and ends with two "brackets", remove them
	 * 
	 * @param s
	 *          input string
	 * @param brk1
	 *          starting bracket
	 * @param brk2
	 *          ending bracket
	 * @return string with removed brackets
	 */
	public static String remBrks(String s, char brk1, char brk2) {
		if(hasBrks(s, brk1, brk2))
			return s.substring(1, s.length() - 1);
		else
			return s;
	}
}
