/*
 * Runs the BDI cron task in RunMode C against the seeded engine data and checks what it leaves in
 * the queue and in the status and mapping tables. Each test seeds the data, makes the
 * configuration non-abstract, queues asset 3000 and commits before the runner starts. Rows are
 * counted through the server's query, so only committed results are seen.
 */
package psdi.plusa.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.orapiranha.Rap;
import psdi.plusa.orapiranha.RapTestData;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import standin.TestDatabase;
import standin.cron.CronRunner;

/** J4: the BDI cron task in RunMode C drains the PLUSAANTRAN queue and writes each queued asset's status row. */
class PlusABDIServerTest
{
   /**
    * Takes a from-clause with an optional where and returns the single count value as a long.
    */
   static long count( String rows ) throws Exception
   {
      return ( (Number)MXServer.getMXServer().query( "select count(*) from " + rows ).get( 0 )[0] ).longValue();
   }

   @Test
   void runModeCDrainsQueue() throws Exception
   {
      Connection conn = TestDatabase.connection();
      new RapTestData( new Rap( conn ) );
      // Configuration 3000 must have ABSTRACT set to 0 before the run.
      conn.createStatement().execute( "update PLUSACMCONFIG set ABSTRACT = 0 where PLUSACMCONFIGID = 3000" );
      conn.createStatement().execute( "insert into PLUSAANTRAN (PLUSAANTRANID, ASSETID, PRIORITY) values (3000, 3000, 2)" );
      conn.commit();
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", new UserInfo( "ADMIN", "ADMIN", "SITE1", "ORG1" ) );
      MboRemote spare = assets.add(); // a spare battery, queued by its save
      spare.setValue( "assetnum", "J4SPARE" );
      spare.setValue( "plusacatid", 3002 );
      assets.save();
      // The runner gets the task's class name and the mode as an argument.
      CronRunner.main( new String[] { PlusABDIServer.class.getName(), "RunMode=C" } );
      // A drained queue is expected to hold no rows with a priority above 0.
      assertEquals( 0, count( "PLUSAANTRAN where priority > 0" ) );
      // Exactly one active status row of OK is expected for the queued asset.
      assertEquals( 1, count( "PLUSAANBDISTATUS where assetid = 3000 and inactivetime is null and status = 'OK'" ) );
      // The installed CPU and battery are the parts their positions take, the spare has its build: no mapping rows.
      assertEquals( 0, count( "PLUSANBDIMAPPING where assetid in (3001, 3002, " + spare.getLong( "assetid" ) + ") and inactivetime is null" ) );
   }

   @Test
   void openAogTicketGivesTheAogStatus() throws Exception
   {
      Connection conn = TestDatabase.connection();
      new RapTestData( new Rap( conn ) );
      conn.createStatement().execute( "update PLUSACMCONFIG set ABSTRACT = 0 where PLUSACMCONFIGID = 3000" );
      // The ticket takes asset 3000's assetnum from ASSET and has status AOG.
      conn.createStatement().execute( "insert into TICKET (TICKETUID, TICKETID, CLASS, ASSETNUM, PLUSASTATUS, SITEID, ORGID) "
            + "select 3900, 'J4AOG', 'PROBLEM', ASSETNUM, 'AOG', 'SITE1', 'ORG1' from ASSET where ASSETID = 3000" );
      conn.createStatement().execute( "insert into PLUSAANTRAN (PLUSAANTRANID, ASSETID, PRIORITY) values (3900, 3000, 2)" );
      conn.commit();
      try
      {
         CronRunner.main( new String[] { PlusABDIServer.class.getName(), "RunMode=C" } );
         // The open AOG ticket is expected to give both an active AOG mapping row and an active
         // AOG status row.
         assertEquals( 1, count( "PLUSANBDIMAPPING where assetid = 3000 and map = 'AOG' and inactivetime is null" ) );
         assertEquals( 1, count( "PLUSAANBDISTATUS where assetid = 3000 and inactivetime is null and status = 'AOG'" ) );
      }
      finally
      {
         // The ticket closed, the asset is OK again for the other tests.
         conn = TestDatabase.connection();
         conn.createStatement().execute( "delete from TICKET where TICKETUID = 3900" );
         // A new queue id, 3901, requeues the asset without reusing 3900, and the second run
         // writes its status again.
         conn.createStatement().execute( "insert into PLUSAANTRAN (PLUSAANTRANID, ASSETID, PRIORITY) values (3901, 3000, 2)" );
         conn.commit();
         CronRunner.main( new String[] { PlusABDIServer.class.getName(), "RunMode=C" } );
      }
   }
}
