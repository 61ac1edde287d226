package standin.oracle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import standin.TestDatabase;

/** A date literal under the session's date format; RR years take Oracle's century. */
class DateLiteralTest
{
   @Test
   void literalUnderSessionFormat() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement();
            ResultSet rs = s.executeQuery( "select extract(year from '05-JAN-85'), extract(year from '05-JAN-30') from dual" ) )
      {
         rs.next();
         assertEquals( "1985 2030", rs.getInt( 1 ) + " " + rs.getInt( 2 ) );
      }
   }
}
