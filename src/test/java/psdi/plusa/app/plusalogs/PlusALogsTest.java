package psdi.plusa.app.plusalogs;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.ticket.PlusACMSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import standin.TestDatabase;

/** Operating logs with trips, crews and problems (J15, J16). */
class PlusALogsTest
{
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   @BeforeAll
   static void data() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID) values (9301, 'LOGA1', 'SITE1', 'ORG1')" );
         s.execute( "insert into LABORQUALSTATUS (LABORCODE, QUALIFICATIONID, ORGID, STATUS, STATUSDATE) values"
               + " ('PILOT1', 'IFR', 'ORG1', 'ACTIVE', date '2020-01-01')" );
         s.getConnection().commit();
      }
   }

   static MboRemote log( MboSetRemote logs, String logid ) throws Exception
   {
      MboRemote log = logs.add();
      log.setValue( "logid", logid );
      log.setValue( "assetnum", "LOGA1" );
      MboRemote trip = log.getMboSet( "PLUSALOGENTRY" ).add();
      trip.setValue( "tripnum", "T1" );
      trip.setValue( "startdatetime", new Date( 1700000000000L ) );
      trip.setValue( "enddatetime", new Date( 1700007200000L ) );
      return log;
   }

   @Test
   void tripTakesItsDurationAndQuantitiesNeedUnits() throws Exception
   {
      MboSetRemote logs = MXServer.getMXServer().getMboSet( "PLUSALOGS", user );
      assertTrue( logs instanceof PlusALogsSet );
      MboRemote trip = log( logs, "L1" ).getMboSet( "PLUSALOGENTRY" ).getMbo( 0 );
      trip.setValue( "fuelqty", 40 );
      assertEquals( "unitsRequired", assertThrows( MXApplicationException.class, () -> logs.save() ).getErrorKey() );
      trip.setValueNull( "fuelqty" );
      logs.save();
      assertEquals( 2.0, trip.getDouble( "duration" ) );
      assertEquals( "L1", trip.getString( "logid" ) );
   }

   @Test
   void crewIsQualifiedByTheLatestStatusUpToTheDayUsed() throws Exception
   {
      MboRemote log = log( MXServer.getMXServer().getMboSet( "PLUSALOGS", user ), "L2" );
      assertTrue( crew( log, null ).getBoolean( "qualified" ) );
      assertFalse( crew( log, new Date( 1500000000000L ) ).getBoolean( "qualified" ) );
   }

   static MboRemote crew( MboRemote log, Date used ) throws Exception
   {
      MboRemote crew = log.getMboSet( "PLUSACREW" ).add();
      crew.setValue( "tripnum", "T1" );
      if ( used != null )
         crew.setValue( "dateused", used );
      crew.setValue( "person", "PILOT1", 2L );
      crew.setValue( "certification", "IFR", 2L );
      return crew;
   }

   @Test
   void problemsOfALogBecomeWorkOrders() throws Exception
   {
      MboSetRemote logs = MXServer.getMXServer().getMboSet( "PLUSALOGS", user );
      MboRemote log = log( logs, "L3" );
      MboSetRemote problems = log.getMboSet( "PLUSACM" );
      MboRemote problem = problems.add();
      problem.setValue( "plusatripnum", "T1" );
      problem.setValue( "plusamechcomments", "brake noise" );
      logs.save();
      assertTrue( log.getBoolean( "hasproblem" ) );
      problems.select( 0 );
      ( (PlusACMSetRemote)problems ).createWOForLogProb();
      MboSetRemote wos = MXServer.getMXServer().getMboSet( "WORKORDER", user );
      wos.setWhere( "origrecordclass = 'PLUSACM' and origrecordid = '" + problem.getString( "ticketid" ) + "'" );
      assertEquals( problem.getString( "plusawonum" ), wos.getMbo( 0 ).getString( "wonum" ) );
      assertEquals( "Log L3 trip T1: brake noise", wos.getMbo( 0 ).getString( "description" ) );
   }
}
