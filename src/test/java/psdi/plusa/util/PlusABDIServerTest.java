package psdi.plusa.util;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import psdi.plusa.orapiranha.Rap;
import psdi.plusa.orapiranha.RapTestData;
import psdi.server.MXServer;
import standin.TestDatabase;
import standin.cron.CronRunner;

/** J4: the BDI cron task in RunMode C drains the PLUSAANTRAN queue and writes each queued asset's status row. */
class PlusABDIServerTest
{
   static long count( String rows ) throws Exception
   {
      return ( (Number)MXServer.getMXServer().query( "select count(*) from " + rows ).get( 0 )[0] ).longValue();
   }

   @Test
   void runModeCDrainsQueue() throws Exception
   {
      Connection conn = TestDatabase.connection();
      new RapTestData( new Rap( conn ) );
      conn.createStatement().execute( "update PLUSACMCONFIG set ABSTRACT = 0 where PLUSACMCONFIGID = 3000" );
      conn.createStatement().execute( "insert into PLUSAANTRAN (PLUSAANTRANID, ASSETID, PRIORITY) values (3000, 3000, 2)" );
      conn.commit();
      CronRunner.main( new String[] { PlusABDIServer.class.getName(), "RunMode=C" } );
      assertEquals( 0, count( "PLUSAANTRAN where priority > 0" ) );
      assertEquals( 1, count( "PLUSAANBDISTATUS where assetid = 3000 and inactivetime is null" ) );
      // The installed CPU's part is not valid for the configuration: an SIR mapping.
      assertEquals( 1, count( "PLUSANBDIMAPPING where assetid = 3001 and map = 'SIR' and inactivetime is null" ) );
   }
}
