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
}
