/*
 * Runs the setup command, then the upgrade command, on a database of its own, reached through a
 * jdbc:oracle URL. The connection is shared by the rows the test writes itself, by Configure
 * (which reads query results as string arrays) and by both commands. The test checks what setup
 * alone leaves, writes an organization, a site, groups and rights, then checks what the upgrade
 * adds for them. A second upgrade must report that nothing is left and must leave four row counts
 * unchanged.
 */
package standin.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import standin.oracle.OracleServerDriver;

/** J1: the setup command, rows of one's own, then the upgrade command, on a database of its own. */
class UpgradeTest
{
   @Test
   void setupThenUpgrade() throws Exception
   {
      // Loads the driver class before DriverManager is asked for the jdbc:oracle URL below.
      Class.forName( OracleServerDriver.class.getName() );
      // The try closes the statement and the connection at the end, even when an assertion fails.
      try ( Connection conn = DriverManager.getConnection( "jdbc:oracle:thin:@localhost:1521:upgradetest", "a", "a" );
            Statement s = conn.createStatement() )
      {
         Configure c = new Configure( conn );
         // After setup alone, the expected "0 0 1" joins three counts: no PLUSALOGS table, no
         // PLUSACATID column on ASSET, and one ASSET table.
         Setup.setup( conn );
         // What the steps declare as new waits for the upgrade; what their init() wrote at setup is undone.
         assertEquals( "0 0 1", count( c, "USER_TABLES where TABLE_NAME = 'PLUSALOGS'" ) + " "
               + count( c, "USER_TAB_COLUMNS where TABLE_NAME = 'ASSET' and COLUMN_NAME = 'PLUSACATID'" ) + " "
               + count( c, "USER_TABLES where TABLE_NAME = 'ASSET'" ) );
         // Setup leaves MAXMENU empty; the PLUSALOGS menu entry checked further down comes from
         // the upgrade.
         assertEquals( 0, count( c, "MAXMENU" ) );
         // The upgrade's results below depend on these rows: organization EAGLE and its site,
         // group MAINT with READ on PERSON only, and group LOGS with READ on PLUSALOGS and
         // PLUSAWO.
         for ( String sql : new String[] { "insert into ORGANIZATION (ORGID, ORGANIZATIONID, LANGCODE) values ('EAGLE', 1, 'EN')",
               "insert into SITE (SITEID, SITEUID, ORGID) values ('BEDFORD', 1, 'EAGLE')",
               "insert into MAXGROUP (GROUPNAME) values ('MAINT')", "insert into MAXGROUP (GROUPNAME) values ('LOGS')",
               "insert into APPLICATIONAUTH (GROUPNAME, APP, OPTIONNAME) values ('MAINT', 'PERSON', 'READ')",
               "insert into APPLICATIONAUTH (GROUPNAME, APP, OPTIONNAME) values ('LOGS', 'PLUSALOGS', 'READ')",
               "insert into APPLICATIONAUTH (GROUPNAME, APP, OPTIONNAME) values ('LOGS', 'PLUSAWO', 'READ')" } )
            s.execute( sql );
         conn.commit();
         // The upgrade's report is discarded here; only the second run's report is checked.
         Upgrade.upgrade( conn, new PrintStream( OutputStream.nullOutputStream() ) );

         // MAINT ends with 24 PLUSALOGS rights and LOGS with 6 PLUSAWO rights.
         assertEquals( 24, count( c, "APPLICATIONAUTH where GROUPNAME = 'MAINT' and APP = 'PLUSALOGS'" ) );
         assertEquals( 6, count( c, "APPLICATIONAUTH where GROUPNAME = 'LOGS' and APP = 'PLUSAWO'" ) );
         // Each of these three rows is expected once for organization EAGLE.
         assertEquals( 1, count( c, "AUTOKEY where AUTOKEYNAME = 'PLUSACMID' and ORGID = 'EAGLE'" ) );
         assertEquals( 1, count( c, "MAXVARS where VARNAME = 'PLUSAOFFSETS' and VARVALUE = '0' and ORGID = 'EAGLE'" ) );
         assertEquals( 1, count( c, "WORKTYPE where WORKTYPE = 'LOG' and ORGID = 'EAGLE'" ) );
         assertEquals( 1, count( c, "MAXOBJECT where OBJECTNAME = 'PLUSALOGTRIP' and EXTENDSOBJECT = 'PLUSALOGS'" ) );
         // PLUSACM must carry exactly as many attributes as TICKET.
         assertEquals( count( c, "MAXATTRIBUTE where OBJECTNAME = 'TICKET'" ), count( c, "MAXATTRIBUTE where OBJECTNAME = 'PLUSACM'" ) );
         assertEquals( 1, count( c, "USER_TAB_COLUMNS where TABLE_NAME = 'PLUSACM' and COLUMN_NAME = 'PLUSAPROBLEM'" ) );
         assertEquals( 1, count( c, "MAXAPPS where APP = 'PLUSAWO' and ORIGINALAPP = 'WOTRACK'" ) );
         assertEquals( 1, count( c, "MAXMENU where KEYVALUE = 'PLUSALOGS'" ) );
         // A same-as attribute takes the type of the one it names.
         assertEquals( 2, count( c, "MAXATTRIBUTE where OBJECTNAME = 'ASSET' and ATTRIBUTENAME = 'PLUSATOPASSETID' and MAXTYPE = 'BIGINT'" )
               + count( c, "MAXATTRIBUTECFG where OBJECTNAME = 'ASSET' and ATTRIBUTENAME = 'PLUSATOPASSETID' and MAXTYPE = 'BIGINT'" ) );
         // A second run finds every step committed: it says so and leaves the rows as they were.
         String counts = "select (select count(*) from MAXAPPS), (select count(*) from MAXMENU), (select count(*) from APPLICATIONAUTH), (select count(*) from MAXOBJECT) from dual";
         // Records the four counts as one space-joined string, taken from the single row of the
         // select.
         String before = String.join( " ", c.rows( counts ).get( 0 ) );
         ByteArrayOutputStream again = new ByteArrayOutputStream();
         Upgrade.upgrade( conn, new PrintStream( again ) );
         // The second run's whole report, trimmed, must be exactly this message.
         assertEquals( "Nothing to upgrade.", again.toString().trim() );
         assertEquals( before, String.join( " ", c.rows( counts ).get( 0 ) ) );
         // Taken together with the next line, a second row with the same PLUSACREWID is rejected,
         // so the upgraded table enforces uniqueness on that column.
         s.execute( "insert into PLUSACREW (PLUSACREWID, LOGID, ASSETNUM) values (1, 'L1', 'A1')" );
         assertThrows( SQLException.class, () -> s.execute( "insert into PLUSACREW (PLUSACREWID, LOGID, ASSETNUM) values (1, 'L2', 'A2')" ) );
      }
   }

   private static int count( Configure c, String from ) throws SQLException
   {
      // The argument follows "select count(*) from", so it may carry a where clause; the first
      // column of the first row is parsed as an int.
      return Integer.parseInt( c.rows( "select count(*) from " + from ).get( 0 )[0] );
   }
}
