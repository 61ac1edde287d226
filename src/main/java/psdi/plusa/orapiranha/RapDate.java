/*
 * Builds date text for SQL and for display, and parses a fixed-layout date-time string back into a
 * Date. dbToDate picks the literal syntax from rap.isDB2, isOracle or isSqlServer, in that order,
 * and throws for any other database. Every form combines dbDate and userTime, which both zero-pad
 * through f00. A null Date means the database's current time, fetched through RapDateSysDate.
 * Calendars come from Calendar.getInstance, so fields are read in the JVM's default time zone.
 */
package psdi.plusa.orapiranha;

import java.util.Calendar;
import java.util.Date;

public class RapDate {
  /*-------------------------------------------------------------
  / Transform a compound java type 'Date' into a 
  / database specific date expression
  /-------------------------------------------------------------*/

  public static String dbToDate(Rap rap,Date pDate ) throws RapException {
    Calendar calendar;
    if (pDate==null) {
      // A null date means "now" as reported by the database server, not by the local clock.
      calendar = RapDateSysDate.now(rap);
    } else {
      calendar = Calendar.getInstance();
      calendar.setTime(pDate);
    }
    return dbToDate(rap,calendar);
  }
  
  public static String dbToDate(Rap rap,Calendar calendar ) throws RapException {
    if (rap.isDB2()) {
      return "'"+dbDate(calendar)+" "+userTime(calendar)+"'";
    } else if (rap.isOracle()) {
      // The Oracle mask matches the "YYYY-MM-DD HH:MM:SS" text built from dbDate and userTime.
      return "to_date('"+dbDate(calendar)+" "+userTime(calendar)+"', 'YYYY-MM-DD HH24:MI:SS')";
    } else if (rap.isSqlServer()) { 
      return "convert(datetime, '"+dbDate(calendar)+" "+userTime(calendar)+"')";
    } else {
      throw( new RapException(rap.unknowndb()) );
    }
  }
  
  /*-------------------------------------------------------------------------
  / Returns YYYY-MM-DD
  /------------------------------------------------------------------------*/

  public static String dbDate(Calendar calendar) {
    // Calendar.MONTH is zero-based, so 1 is added. A month index of 0 ends up as "01".
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int year = calendar.get(Calendar.YEAR);
    return year + "-" + f00(month) + "-" + f00(day);
  }

  /*-------------------------------------------------------------------------
  / Returns MM/DD/YYYY
  /------------------------------------------------------------------------*/
  
  public static String userDate(Calendar calendar) {
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    int year = calendar.get(Calendar.YEAR);
    return f00(month) + "/" + f00(day) + "/" + year;
  }

  /*-----------------------------------------------------------------------------
  / Returns HH:MM:SS
  /----------------------------------------------------------------------------*/
  
  public static String userTime(Calendar calendar) {
    int hours = calendar.get(Calendar.HOUR_OF_DAY);
    int minutes = calendar.get(Calendar.MINUTE);
    int seconds = calendar.get(Calendar.SECOND);
    return f00(hours) + ":" + f00(minutes) + ":" + f00(seconds);
  }

  /**
   * Pads one-digit values only. 7 becomes "07", while 12 and -5 are returned as they are. A year
   * is never padded because it is not passed here.
   */
  private static String f00(int val) {
    String str = val + "";
    if (str.length() == 1) {
      str = "0" + str;
    }
    return str;
  }

  /*** Description ************************************************* UserDate
   * Returns the date in a user readable string format.
   */
  public static String userDateTime(Date pDate) {
    // Null gives an empty string. Otherwise the result is "MM/DD/YYYY HH:MM:SS" in local time.
    if (pDate==null) {
      return "";
    } else {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(pDate);
      return userDate(calendar)+" "+userTime(calendar);
    }
  }  

  public static Date dateNow(Rap rap){
    return RapDateSysDate.now(rap).getTime();
  }  
  
  public static Date parseDescDateTimeString(String dateString) {
    Calendar calendar = Calendar.getInstance();
    // clear() resets every field. A null input therefore returns the epoch instant in the default
    // zone, and fields not parsed stay zero.
    calendar.clear();
    
    if (dateString != null) {
    	// The string must have at least 19 characters, with numeric fields at offsets 0-4, 5-7,
    	// 8-10, 11-13, 14-16 and 17-19. The separators between them are never checked. A shorter
    	// string throws StringIndexOutOfBoundsException, and a non-digit field throws
    	// NumberFormatException.
    	parseDateStringSetComponent(calendar, dateString.substring(0,4), Calendar.YEAR);
    	parseDateStringSetComponent(calendar, dateString.substring(5,7), Calendar.MONTH);
    	parseDateStringSetComponent(calendar, dateString.substring(8,10), Calendar.DAY_OF_MONTH);
    	parseDateStringSetComponent(calendar, dateString.substring(11,13), Calendar.HOUR_OF_DAY);
    	parseDateStringSetComponent(calendar, dateString.substring(14,16), Calendar.MINUTE);
    	parseDateStringSetComponent(calendar, dateString.substring(17,19), Calendar.SECOND);
    }
    
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTime();
  }
  
  private static void parseDateStringSetComponent(Calendar calendar, String part, int field) {
	int value = Integer.parseInt(part);
	switch(field) {
	case Calendar.YEAR:
		// Two-digit years are widened: 0 to 50 add 2000, 51 to 99 add 1900, and 100 and above are
		// kept. A field of "0045" parses to 45 and is stored as 45 + 2000.
		if (value <= 50) {
			value += 2000;
		} else if (value > 50 && value < 100) {
			value += 1900;
		}
		calendar.set(Calendar.YEAR, value);
		break;
	case Calendar.MONTH:
		value--; //Java months are 0 ~ 11 based
		calendar.set(Calendar.MONTH, value);
		break;
	case Calendar.DAY_OF_MONTH:
		calendar.set(Calendar.DAY_OF_MONTH, value);
		break;
	case Calendar.HOUR_OF_DAY:
		calendar.set(Calendar.HOUR_OF_DAY, value);
		break;
	case Calendar.MINUTE:
		calendar.set(Calendar.MINUTE, value);
		break;
	case Calendar.SECOND:
		calendar.set(Calendar.SECOND, value);
		break;
	}
  }
  
}
