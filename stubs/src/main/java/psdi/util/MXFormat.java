package psdi.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Stand-in for the host platform's display formats: yes/no as "Y"/"N" (as MboValue shows them), dates. */
public class MXFormat
{
   public static String getDisplayYesValue( Locale locale ) { return "Y"; }

   public static String getDisplayNoValue( Locale locale ) { return "N"; }

   public static String dateTimeToString( Date date, Locale locale, TimeZone zone )
   {
      if ( date == null )
         return "";
      DateFormat f = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT, locale );
      f.setTimeZone( zone );
      return f.format( date );
   }

   /** The date at midnight. */
   public static Date getDateOnly( Date date )
   {
      Calendar c = Calendar.getInstance();
      c.setTime( date );
      c.set( Calendar.HOUR_OF_DAY, 0 );
      c.set( Calendar.MINUTE, 0 );
      c.set( Calendar.SECOND, 0 );
      c.set( Calendar.MILLISECOND, 0 );
      return c.getTime();
   }
}
