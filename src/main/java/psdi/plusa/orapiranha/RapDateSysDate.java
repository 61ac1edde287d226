/*
 * Fetches the current timestamp from the database rather than from the JVM. The SQL is built from
 * rap.systimestamp and, when present, rap.systable.
 */
package psdi.plusa.orapiranha;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class RapDateSysDate {
  /*-----------------------------------------------------------------------------------
  / Asks the database what the date/time on the database is
  /----------------------------------------------------------------------------------*/
  
  public static Calendar now(Rap rap) {
    try {
      Date date = selectTimeStamp(rap);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return calendar;
    } catch (Exception e) {
      // Any failure goes to rap.handleException. If that returns, now returns null, so callers
      // receive null instead of an exception.
      rap.handleException(e);
    }
    return null;
  }
  
  private static Date selectTimeStamp(Rap rap) throws RapException,SQLException { 
    String table = rap.systable();
    // With no system table, the query has no FROM clause at all.
    if (table==null||table.equals("")) {
      return rap.queryDate("select "+rap.systimestamp());
    } else {
      return rap.queryDate("select "+rap.systimestamp()+" from "+rap.systable());
    }
  }
}
