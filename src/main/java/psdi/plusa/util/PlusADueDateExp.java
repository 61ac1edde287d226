/*
 * Decides whether a date satisfies a due-date expression and finds the next date that does. An
 * expression is a semicolon-separated list of "name: syntax" definitions, which DateExp parses
 * into a map, and the definition named "due" is the root. makeBoolean keeps substituting defined
 * names into that root until nothing changes. doReplaces then turns each "field operator value"
 * comparison into T or F from the anchor date's calendar fields, joining them with &, |, ! and
 * parentheses, and PlusABoolean.Evaluate reduces that string. setExp must run before the
 * two-argument evaluate or nextDate, which throw while no expression has parsed.
 */
package psdi.plusa.util;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusADueDateExp {
	public PlusADueDateExp() {
		m_sExp = null;
		m_sError = null;
		m_DateExp = null;
	}

	/**
	 * Lowercases before parsing, so keywords and month or weekday names match in any case. A parse
	 * failure is kept as text in m_sError and clears m_DateExp instead of throwing. A missing
	 * "due" definition is not caught here, only when evaluate runs.
	 */
	public void setExp(String expression) {
		m_sExp = expression;
		try {
			m_DateExp = new DateExp(expression.toLowerCase());
			m_sError = null;
		} catch (Exception e) {
			m_sError = e.toString();
			m_DateExp = null;
		}
	}

	/**
	 * False both before any setExp and after one whose parse failed.
	 */
	public boolean isValid() {
		if (m_sExp == null)
			return false;
		else
			return m_sError == null;
	}

	/**
	 * today feeds the every/N and weekday/N forms; anchor is the date whose fields are tested.
	 */
	public boolean evaluate(Date today, Date anchor) throws MXException {
		if (m_DateExp == null)
			throw new MXApplicationException("plusautil", "cannotEvaluateDueDateExp", new String[] { m_sExp });
		String simple = makeBoolean(m_DateExp);
		String bool = doReplaces(today, anchor, simple);
		return PlusABoolean.Evaluate(bool);
	}

	/**
	 * Parses sExp afresh on every call and leaves the stored expression untouched; parse errors
	 * propagate to the caller.
	 */
	public boolean evaluate(Date today, Date anchor, String sExp) throws MXException {
		String simple = makeBoolean(new DateExp(sExp.toLowerCase()));
		String bool = doReplaces(today, anchor, simple);
		return PlusABoolean.Evaluate(bool);
	}

	/**
	 * Walks forward one day at a time from anchor for at most 1000 steps, testing each candidate
	 * with anchor passed as "today", so every/N counts from the starting anchor. Calendar.add
	 * keeps anchor's time of day on each candidate. Returns null when none of the 1000 days
	 * matches.
	 */
	public Date nextDate(Date anchor) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.setTime(anchor);
		for (int i = 0; i < 1000; i++) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
			Date next = new Date(cal.getTimeInMillis());
			if (evaluate(anchor, next))
				return next;
		}
		return null;
	}

	/**
	 * Holds the name-to-syntax definitions of one expression, with both names and syntax trimmed.
	 */
	private class DateExp {
		private HashMap m_map;

		public DateExp(String sExp) throws MXException {
			m_map = buildMetaIdentifiers(sExp);
		}

		/**
		 * Tokens that are only ";" are skipped. Every other token must split at ':' into a
		 * non-empty name and a non-empty syntax, or the whole expression is rejected. A repeated
		 * name keeps its last definition, because HashMap.put overwrites it.
		 */
		private HashMap buildMetaIdentifiers(String sExp) throws MXException {
			HashMap map = new HashMap();
			PlusAString ps = new PlusAString(sExp);
			for (; ps.Trim().length() > 0;) {
				String word = PlusATokenizer.NextToken(ps, ";");
				if (word.trim().equals(";"))
					continue;
				String sMetaIdentifier = PlusARap.E1(word, ':').trim();
				String sSyntax = PlusARap.E2(word, ':').trim();
				if (sMetaIdentifier.equals("") || sSyntax.equals(""))
					throw new MXApplicationException("plusautil", "cannotEvaluateDueDateExp", new String[] { word });
				map.put(PlusARap.E1(word, ':').trim(), PlusARap.E2(word, ':').trim());
			}
			return map;
		}

		/**
		 * With bErrorNotFound true, an unknown name yields null, which makeBooleanPass reads as an
		 * ordinary token. With false it throws undefinedMetaIdentifier, which is how the required
		 * "due" root is enforced.
		 */
		private String getSyntax(String metaIdentifier, boolean bErrorNotFound) throws MXException {
			if (!m_map.containsKey(metaIdentifier)) {
				if (bErrorNotFound)
					return null;
				throw new MXApplicationException("plusautil", "undefinedMetaIdentifier",
						new String[] { metaIdentifier });
			} else {
				return (String) m_map.get(metaIdentifier);
			}
		}
	}

	/**
	 * Expands nested definitions. For example, with "due: q1 and year > 1; q1: month < 4", the
	 * first pass replaces q1 with "(month < 4)". A later pass that finds no defined names leaves
	 * the text unchanged and ends the loop.
	 */
	private String makeBoolean(DateExp dateExp) throws MXException {
		String sOld = "";
		String sNew = dateExp.getSyntax("due", false);
		do {
			sOld = sNew;
			sNew = makeBooleanPass(dateExp, sOld);
		} while (!sNew.equals(sOld));
		return sOld;
	}

	/**
	 * Rebuilds the text token by token, separated by spaces. Each substituted definition is
	 * wrapped in parentheses so its operators keep their grouping inside the enclosing expression.
	 */
	private String makeBooleanPass(DateExp dateExp, String sExp) throws MXException {
		String sNew = "";
		PlusAString ps = new PlusAString(sExp);
		for (; ps.Trim().length() > 0;) {
			String word = PlusATokenizer.NextToken(ps);
			String sBool = dateExp.getSyntax(word, true);
			if (sBool == null)
				sNew = sNew + " " + word;
			else
				sNew = sNew + " (" + sBool + ")";
		}
		return sNew;
	}

	/**
	 * Each comparison is evaluated on the spot. A parameter keyword sets sParameter and the
	 * anchor's value iParameterIf, an operator sets sRelational, and the next value token closes
	 * the comparison, appending T or F and resetting all three. Example: with anchor in March,
	 * "month = mar" gives iParameterIf 3, relational "==" and value 3, so T. sText collects a
	 * readable trace that goes into the error messages.
	 */
	private String doReplaces(Date today, Date anchor, String sExp) throws MXException {
		Calendar cal = Calendar.getInstance();
		cal.setTime(anchor);
		// Calendar months are 0-based, so one is added to get the 1 to 12 that expression values
		// use.
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DAY_OF_MONTH);
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DAY_OF_WEEK);
		int week = cal.get(Calendar.WEEK_OF_MONTH);
		int woy = cal.get(Calendar.WEEK_OF_YEAR);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		String sParameter = null;
		int iParameter = 0;
		int iParameterIf = 0;
		String sRelational = null;
		// Joins spaced slashes, so "every / 2" becomes the single token "every/2".
		String sExp_ = PlusARap.Replace(sExp, " / ", "/");
		// makeBooleanPass splits "<=", ">=" and "<>" into two tokens: join them back into one operator.
		sExp_ = PlusARap.Replace(PlusARap.Replace(PlusARap.Replace(sExp_, "< =", "<="), "> =", ">="), "< >", "<>");
		String sBoolean = "";
		String sText = "";
		PlusAString ps = new PlusAString(sExp_);
		for (; ps.Trim().length() > 0;) {
			String word = PlusATokenizer.NextWord(ps);
			// A lone '!', '<', '=' or '>' falls through to the operator checks below. Parentheses
			// pass straight into the output, and any other lone symbol is rejected.
			if ((word.length() == 1) && !Character.isLetterOrDigit(word.charAt(0))) {
				switch (word.charAt(0)) {
				case 33: // '!'
				case 60: // '<'
				case 61: // '='
				case 62: // '>'
					break;

				case 40: // '('
				case 41: // ')'
					sBoolean = sBoolean + word;
					sText = sText + word;
					continue;

				default:
					throw new MXApplicationException("plusautil", "unidentifiedCharacter", new String[] { word });
				}
			}
			// A second parameter keyword before the first comparison is closed is an error, as in
			// each keyword branch below.
			if (word.equals("month")) {
				if (sParameter != null)
					throw new MXApplicationException("plusautil", "unknownEvalContextError", new String[] { "(01)" });
				sParameter = word;
				iParameterIf = month;
				sText = sText + "[" + month;
				continue;
			}
			if (word.equals("day")) {
				if (sParameter != null)
					throw new MXApplicationException("plusautil", "unknownEvalContextError", new String[] { "(02)" });
				sParameter = word;
				iParameterIf = date;
				sText = sText + "[" + date;
				continue;
			}
			if (word.equals("year")) {
				if (sParameter != null)
					throw new MXApplicationException("plusautil", "unknownEvalContextError", new String[] { "(03)" });
				sParameter = word;
				iParameterIf = year;
				sText = sText + "[" + year;
				continue;
			}
			if (word.equals("dayofweek") || word.equals("weekday")) {
				if (sParameter != null)
					throw new MXApplicationException("plusautil", "unknownEvalContextError", new String[] { "(04)" });
				sParameter = word;
				iParameterIf = day;
				sText = sText + "[" + day;
				continue;
			}
			if (word.equals("weekofmonth")) {
				if (sParameter != null)
					throw new MXApplicationException("plusautil", "unknownEvalContextError", new String[] { "(05)" });
				sParameter = word;
				iParameterIf = week;
				sText = sText + "[" + week;
				continue;
			}
			if (word.equals("weekofyear") || word.equals("week")) {
				if (sParameter != null)
					throw new MXApplicationException("plusautil", "unknownEvalContextError", new String[] { "(06)" });
				// Both spellings are stored as "weekofyear", so value parsing and everyValue see a
				// single name.
				sParameter = "weekofyear";
				iParameterIf = woy;
				sText = sText + "[" + woy;
				continue;
			}
			if (word.equals("hour")) {
				if (sParameter != null)
					throw new MXApplicationException("plusautil", "unknownEvalContextError", new String[] { "(07)" });
				sParameter = word;
				iParameterIf = hour;
				sText = sText + "[" + hour;
				continue;
			}
			if (word.equals("and")) {
				sBoolean = sBoolean + "&";
				sText = sText + "&";
				continue;
			}
			if (word.equals("or")) {
				sBoolean = sBoolean + "|";
				sText = sText + "|";
				continue;
			}
			if (word.equals("not") || word.equals("!")) {
				sBoolean = sBoolean + "!";
				sText = sText + "!";
				continue;
			}
			// Operators require a pending parameter, so an expression starting "= month" fails
			// here.
			if (word.equals("=") || word.equals("==")) {
				if (sParameter == null)
					throw new MXApplicationException("plusautil", "evalContextError", new String[] { "(11)", sText });
				sRelational = "==";
				sText = sText + "=";
				continue;
			}
			if (word.equals("<>") || word.equals("!=")) {
				if (sParameter == null)
					throw new MXApplicationException("plusautil", "evalContextError", new String[] { "(12)", sText });
				sRelational = "!=";
				sText = sText + "<>";
				continue;
			}
			if (word.equals("<")) {
				if (sParameter == null)
					throw new MXApplicationException("plusautil", "evalContextError", new String[] { "(13)", sText });
				sRelational = "<";
				sText = sText + "<";
				continue;
			}
			if (word.equals(">")) {
				if (sParameter == null)
					throw new MXApplicationException("plusautil", "evalContextError", new String[] { "(14)", sText });
				sRelational = ">";
				sText = sText + ">";
				continue;
			}
			if (word.equals("<=")) {
				if (sParameter == null)
					throw new MXApplicationException("plusautil", "evalContextError", new String[] { "(15)", sText });
				sRelational = "<=";
				sText = sText + "<=";
				continue;
			}
			if (word.equals(">=")) {
				if (sParameter == null)
					throw new MXApplicationException("plusautil", "evalContextError", new String[] { "(16)", sText });
				sRelational = ">=";
				sText = sText + ">=";
				continue;
			}
			// A value token with no pending parameter keyword is unknown.
			if (sParameter == null)
				throw new MXApplicationException("plusautil", "unknownToken", new String[] { word });
			// "every/N" computes the target from today instead of reading a constant.
			if (word.startsWith("every/")) {
				iParameter = everyValue(sParameter, word, iParameterIf, today);
			} else if (sParameter.equals("month")) {
				if (Character.isLetter(word.charAt(0)))
					iParameter = nummonth(word);
				else
					iParameter = parseInt(word);
			} else if (sParameter.equals("day")) {
				if (word.equals("firstdayofmonth"))
					iParameter = 1;
				else if (word.equals("lastdayofmonth"))
					iParameter = lastDayOfMonth(month, year);
				else
					iParameter = parseInt(word);
			} else if (sParameter.equals("weekday")) {
				if (word.indexOf("/") > 0) {
					// "mon/2" means the second Monday of today's month. Because the target is a
					// day of the month, the comparison switches to the anchor's day of month. With
					// no today, the anchor's own day is used, which makes "=" true.
					iParameter = today == null ? date : everyValueWeekday(word, iParameterIf, today);
					iParameterIf = date;
					sText = sText + "~";
				} else if (Character.isLetter(word.charAt(0)))
					iParameter = numweekday(word);
				else
					iParameter = parseInt(word);
			} else if (sParameter.equals("hour")) {
				if (word.equals("noon"))
					iParameter = 12;
				else if (word.equals("midnight"))
					iParameter = 24;
				else
					iParameter = parseInt(word);
			} else {
				iParameter = parseInt(word);
			}
			// Closes the comparison. The resets below let the next keyword start a fresh one.
			sText = sText + iParameter + "]";
			sBoolean = sBoolean + booleanValue(iParameterIf, iParameter, sRelational);
			sParameter = null;
			iParameterIf = 0;
			iParameter = 0;
			sRelational = null;
		}

		return sBoolean;
	}

	private int parseInt(Object value) {
		try {
			return Integer.parseInt((String) value);
		} catch (Exception e) {
			return 0;
		}
	}

	// month is 1-based: set as a 0-based month it points to the next month, one millisecond back is the last day
	private int lastDayOfMonth(int month, int year) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// 0xffffffff is the int -1; the lenient Calendar rolls that negative millisecond back into
		// the previous day.
		cal.set(Calendar.MILLISECOND, 0xffffffff);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Returns the value the anchor must have to be N units after today. Month, day and weekofyear
	 * wrap through Calendar: today in November with every/3 gives month 2. Year, weekofmonth and
	 * hour just add N. With no today, the anchor's own value is returned. N below 1 is rejected,
	 * and weekday parameters throw cannotCalculateEveryN. substring(6) skips the "every/" prefix.
	 */
	private int everyValue(String sParameter, String word, int iParameterIf, Date today) throws MXException {
		if (today == null)
			return iParameterIf;
		String sVal = word.substring(6);
		int iVal = parseInt(sVal);
		if (iVal < 1)
			throw new MXApplicationException("plusautil", "cannotCalculateEveryNCount", new String[] { sVal });
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		if (sParameter.equals("month")) {
			cal.add(Calendar.MONTH, iVal);
			return cal.get(Calendar.MONTH) + 1;
		}
		if (sParameter.equals("day")) {
			cal.add(Calendar.DAY_OF_MONTH, iVal);
			return cal.get(Calendar.DAY_OF_MONTH);
		}
		if (sParameter.equals("year"))
			return cal.get(Calendar.YEAR) + iVal;
		if (sParameter.equals("weekofmonth"))
			return cal.get(Calendar.WEEK_OF_MONTH) + iVal;
		if (sParameter.equals("weekofyear")) {
			cal.add(Calendar.WEEK_OF_YEAR, iVal);
			return cal.get(Calendar.WEEK_OF_YEAR);
		}
		if (sParameter.equals("hour"))
			return cal.get(Calendar.HOUR_OF_DAY) + iVal;
		else
			throw new MXApplicationException("plusautil", "cannotCalculateEveryN", new String[] { sParameter });
	}

	/**
	 * Finds the first of days 1 to 7 in today's month with the wanted weekday (1 is Sunday, as in
	 * Calendar), then adds whole weeks. If the month starts on a Wednesday, "mon/2" finds Monday
	 * on day 6 and returns 13. The weekday must be 1 to 7 and the count 1 to 5.
	 */
	private int everyValueWeekday(String word, int iParameterIf, Date today) throws MXException {
		String sDay = word.substring(0, word.indexOf("/"));
		int iDay = parseInt(sDay);
		if (Character.isLetter(sDay.charAt(0)))
			iDay = numweekday(sDay);
		if ((iDay < 1) || (iDay > 7))
			throw new MXApplicationException("plusautil", "cannotCalculateWeekday", new String[] { sDay });
		String sVal = word.substring(word.indexOf("/") + 1);
		int iVal = parseInt(sVal);
		if ((iVal < 1) || (iVal > 5))
			throw new MXApplicationException("plusautil", "cannotCalculateWeekdayCount", new String[] { sVal });
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		int d = 0;
		for (d = 1; d <= 7; d++) {
			cal.set(Calendar.DAY_OF_MONTH, d);
			if (cal.get(Calendar.DAY_OF_WEEK) == iDay)
				break;
		}

		return d + (iVal - 1) * 7;
	}

	/**
	 * Matches by prefix, so full names and abbreviations both work. The order matters: "ja" is
	 * tested before "jun" and "jul", and "mar" and "may" need three letters to be told apart.
	 * Unknown names give 0.
	 */
	private int nummonth(String word) {
		if (word.startsWith("ja"))
			return 1;
		if (word.startsWith("f"))
			return 2;
		if (word.startsWith("mar"))
			return 3;
		if (word.startsWith("ap"))
			return 4;
		if (word.startsWith("may"))
			return 5;
		if (word.startsWith("jun"))
			return 6;
		if (word.startsWith("jul"))
			return 7;
		if (word.startsWith("au"))
			return 8;
		if (word.startsWith("s"))
			return 9;
		if (word.startsWith("o"))
			return 10;
		if (word.startsWith("n"))
			return 11;
		return !word.startsWith("d") ? 0 : 12;
	}

	/**
	 * Returns Calendar DAY_OF_WEEK numbers, 1 for Sunday through 7 for Saturday; two letters are
	 * needed to tell su from sa and tu from th.
	 */
	private int numweekday(String word) {
		if (word.startsWith("su"))
			return 1;
		if (word.startsWith("m"))
			return 2;
		if (word.startsWith("tu"))
			return 3;
		if (word.startsWith("w"))
			return 4;
		if (word.startsWith("th"))
			return 5;
		if (word.startsWith("f"))
			return 6;
		return !word.startsWith("sa") ? 0 : 7;
	}

	/**
	 * A zero value throws. parseInt and the name lookups give 0 for input they cannot read.
	 */
	private String booleanValue(int iParameterIf, int iParameter, String sRelational) throws MXException {
		if (iParameter == 0)
			throw new MXApplicationException("plusautil", "zeroValue");
		if (sRelational == null)
			throw new MXApplicationException("plusautil", "unknownToken", new String[] { Integer.toString(iParameter) });
		if (sRelational.equals("==") && (iParameterIf == iParameter))
			return "T";
		if (sRelational.equals("!=") && (iParameterIf != iParameter))
			return "T";
		if (sRelational.equals("<") && (iParameterIf < iParameter))
			return "T";
		if (sRelational.equals(">") && (iParameterIf > iParameter))
			return "T";
		if (sRelational.equals("<=") && (iParameterIf <= iParameter))
			return "T";
		if (sRelational.equals(">=") && (iParameterIf >= iParameter))
			return "T";
		else
			return "F";
	}

	/**
	 * Last text given to setExp, quoted in the error thrown when evaluation is impossible.
	 */
	private String m_sExp;

	/**
	 * Parse failure text; null after a successful parse.
	 */
	private String m_sError;
	private DateExp m_DateExp;
}
