package psdi.plusa.orapiranha;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import standin.TestDatabase;

/** J3: RapTest's checks on the data RapTestData seeds, and the rules of the judge and the flags they rest on. */
class RapTestDataTest
{
   @Test
   void seededEndItemPartsAndFlags() throws Exception
   {
      Connection conn = TestDatabase.connection();
      new RapTestData( new Rap( conn ) );
      assertTrue( RapCall.isValid( conn, 3000, null, true ).isPositive() );
      assertTrue( RapCall.isValidForInstall( conn, 3002, 3003, null ).isPositive() );
      // The seeded MEL flag rows: 1 at revision 0, 0 at 3, 1 at 6.
      assertTrue( RapCall.getFlagValue( conn, 2, 3000, 3000, "MEL" ) );
      assertFalse( RapCall.getFlagValue( conn, 5, 3000, 3000, "MEL" ) );
      assertTrue( RapCall.getFlagValue( conn, 6, 3000, 3000, "MEL" ) );
      try ( Statement s = conn.createStatement() )
      {
         // A negative configuration rule for the airframe's part.
         s.execute( "insert into PLUSACMAPPLE (PLUSACMAPPLEID, REVISION, APPLETYPE, RULEPOSITIVE, PRIMARY, RX1, RY1, RY2)"
               + " values (3000, 0, 'HO', 0, 1, 3000, 3000, 3000)" );
         CMJudgement j = RapCall.isValid( conn, 3000, null, true );
         assertFalse( j.isPositive() );
         assertEquals( "[Part not valid in this position for the configuration]", j.getMessages().toString() );
      }
      finally
      {
         conn.rollback();
      }
   }

   @Test
   void promotedActualReadingOfAComponent() throws Exception
   {
      Connection conn = TestDatabase.connection();
      new RapTestData( new Rap( conn ) );
      java.util.Date d = new java.util.GregorianCalendar( 1993, java.util.Calendar.JANUARY, 1 ).getTime();
      // Anchor 10 and the seven tomahawk deltas.
      assertEquals( 486.0, RapCall.calcLife( conn, 3000, "FH", d, "BEDFORD" ) );
      // The CPU gets no extension, so its extended life is its plain life.
      assertEquals( 488.0, LFCalculateLifeExt.calcLifeExt( new Rap( conn ), 3001, "FH", d, true, 0, "BEDFORD" ) );
      assertEquals( "TOMAHAWK", SAAsset.model( new Rap( conn ), 3000, d ) );
      try ( Statement s = conn.createStatement() )
      {
         // The tomahawk as a platform (no parent) with the CPU installed under it, and an ACTUAL
         // reading of 300 on the CPU on 06-JAN-90 promoted to it: 300 then replaces the 309 of that
         // date, and the later deltas 160 and 17 follow.
         s.execute( "update PLUSASAONOFF set PARENTASSETID = null where PLUSASAONOFFID = 3000" );
         RapSet onOff = new RapSet( new Rap( conn ), "PLUSASAONOFF" );
         onOff.set( "PLUSASAONOFFID", 3001L );
         onOff.set( "LCN", "L" );
         onOff.update();
         s.execute( "insert into METERREADING (METERREADINGID, ASSETNUM, METERNAME, READINGTYPE, READING, DELTA,"
               + " READINGDATE, INSPECTOR, ENTERBY, ENTERDATE, SITEID, ORGID, MODIFIED, ASSETID, DIDROLLOVER, PLUSAPROMOTE)"
               + " values (3010, '3001', 'FH', 'ACTUAL', 300, 0, '06-JAN-90', 'RAP', 'RAP', '06-JAN-90', 'BEDFORD',"
               + " 'EAGLENA', 0, 3001, 0, 1)" );
         assertEquals( 477.0, RapCall.calcLife( conn, 3000, "FH", d, "BEDFORD" ) );
      }
      finally
      {
         conn.rollback();
      }
   }
}
