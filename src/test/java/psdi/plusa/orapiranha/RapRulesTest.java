/*
 * Checks the engine's helpers that need no server. `CMSRExp` matches serials against
 * comma-separated ranges and single values. `RapBoolean` evaluates T/F expressions and parses flag
 * texts. `RapDate` formats dates for the database and for users and parses a date text.
 */
package psdi.plusa.orapiranha;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import standin.TestDatabase;

/** The engine's serial ranges, boolean expressions and date texts. */
class RapRulesTest
{
   @Test
   void serialRanges()
   {
      CMSRExp exp = new CMSRExp( "AA..ZZ, AAA..DDD, SN10..SN20, X7" );
      assertTrue( exp.inRange( "CCC" ) );
      assertTrue( exp.inRange( "AA" ) && exp.inRange( "ZZ" ) && exp.inRange( "SN10" ) && exp.inRange( "SN20" ) );
      assertFalse( exp.inRange( "sn9" ) || exp.inRange( "SN21" ) || exp.inRange( "EEE" ) );
      // X07 matches the single value X7, so the numeric tail is expected to compare by value, not
      // by text.
      assertTrue( exp.inRange( "X7" ) && exp.inRange( "X07" ) && !exp.inRange( "X8" ) );
      // A range written high to low still matches values between its bounds.
      assertTrue( new CMSRExp( "SN20..SN10" ).inRange( "SN15" ) );
      // Text with no prefix, empty text and null are all expected to match nothing.
      assertFalse( exp.inRange( "12" ) || exp.inRange( "" ) || exp.inRange( null ) );
      // Bounds of different shape are expected to match nothing.
      assertFalse( new CMSRExp( "A1..B" ).inRange( "A5" ) );
   }

   @Test
   void booleans() throws Exception
   {
      assertTrue( RapBoolean.evaluate( "T & !(F | F)" ) );
      assertFalse( RapBoolean.evaluate( "!!T & F" ) );
      assertTrue( RapBoolean.evaluate( "T | F & F" ) ); // & binds before |
      // Unknown operands and unbalanced brackets are expected to throw RapException rather than
      // return false.
      assertThrows( RapException.class, () -> RapBoolean.evaluate( "T&X" ) );
      assertThrows( RapException.class, () -> RapBoolean.evaluate( "(T" ) );
      assertTrue( RapBoolean.parse( "yes" ) && RapBoolean.parse( "on" ) && RapBoolean.parse( "1" ) );
      // Only the recognised texts count as true; an Integer 1 is false.
      assertFalse( RapBoolean.parse( "no" ) || RapBoolean.parse( "" ) || RapBoolean.parse( Integer.valueOf( 1 ) ) );
   }

   @Test
   void dates() throws Exception
   {
      Calendar c = new GregorianCalendar( 2024, Calendar.MARCH, 4, 5, 6, 59 );
      assertEquals( "to_date('2024-03-04 05:06:59', 'YYYY-MM-DD HH24:MI:SS')",
            RapDate.dbToDate( new Rap( TestDatabase.connection() ), c ) );
      // User formats put the month first: March 4 gives 03/04.
      assertEquals( "03/04/2024 05:06:59", RapDate.userDateTime( c.getTime() ) );
      assertEquals( "03/04/2024", RapDate.userDate( c ) );
      // The year 0049 is expected to be read as 2049.
      assertEquals( new GregorianCalendar( 2049, Calendar.MARCH, 4, 5, 6, 7 ).getTime(),
            RapDate.parseDescDateTimeString( "0049-03-04 05:06:07" ) );
      assertNotNull( RapDate.dateNow( new Rap( TestDatabase.connection() ) ) );
   }
}
