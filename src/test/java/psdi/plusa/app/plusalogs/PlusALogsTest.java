/*
 * Tests operating logs through the host's sets and, in two cases, through a web client session. A
 * setup run once for the class inserts two assets at different locations and a labor record with
 * one dated qualification status. The log() helper adds a log on the first asset with one trip of
 * two and a half hours. The tests check trip durations and required units, crew qualification by
 * status date, and that a crew person must exist as labor. They also check that ticked problems
 * become work orders whose status flows back to the problems, the create-work-order dialog, and
 * incidents and related-record links around problems.
 */
package psdi.plusa.app.plusalogs;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.ticket.PlusACMSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

import static psdi.plusa.webclient.beans.plusacm.PlusACMAppBeanTest.send;

/** Operating logs with trips, crews and problems (J15, J16). */
class PlusALogsTest
{
   /**
    * One user for all sets, matching the site and organization of the inserted rows.
    */
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   /**
    * Runs once for the class, so the rows it commits are shared by all tests; each test uses its
    * own log id to keep its rows apart.
    */
   @BeforeAll
   static void data() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         // The two assets sit at different locations, so the work-order test can tell which
         // problem's asset supplied the location.
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, LOCATION) values (9301, 'LOGA1', 'SITE1', 'ORG1', 'HANGAR9'), (9302, 'LOGA2', 'SITE1', 'ORG1', 'HANGAR2')" );
         s.execute( "insert into LABOR (LABORCODE, ORGID) values ('PILOT1', 'ORG1')" );
         s.execute( "insert into QUALIFICATION (QUALIFICATIONID, ORGID) values ('IFR', 'ORG1')" );
         // This is the only status row for PILOT1 and IFR, so a crew dated before it finds no
         // status at all.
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
      // The trip is added through the log's relationship, so saving the log set saves it too.
      MboRemote trip = log.getMboSet( "PLUSALOGENTRY" ).add();
      trip.setValue( "tripnum", "T1" );
      trip.setValue( "startdatetime", Timestamp.valueOf( "2023-11-14 08:00:00" ) );
      // Running 08:00 to 10:30 on one day gives the 2.5-hour duration the tests expect.
      trip.setValue( "enddatetime", Timestamp.valueOf( "2023-11-14 10:30:00" ) );
      return log;
   }

   @Test
   void tripTakesItsDurationAndQuantitiesNeedUnits() throws Exception
   {
      MboSetRemote logs = MXServer.getMXServer().getMboSet( "PLUSALOGS", user );
      MboRemote trip = log( logs, "L1" ).getMboSet( "PLUSALOGENTRY" ).getMbo( 0 );
      trip.setValue( "fuelqty", 40 );
      // A fuel quantity without units blocks the whole save with unitsRequired; clearing the
      // quantity lets the same set save.
      assertEquals( "unitsRequired", assertThrows( MXApplicationException.class, () -> logs.save() ).getErrorKey() );
      trip.setValueNull( "fuelqty" );
      logs.save();
      // The duration is read after saving: 10:30 minus 08:00 is 2.5. The trip also carries its
      // log's id.
      assertEquals( 2.5, trip.getDouble( "duration" ) );
      assertEquals( "L1", trip.getString( "logid" ) );
   }

   @Test
   void crewIsQualifiedByTheLatestStatusUpToTheDayUsed() throws Exception
   {
      MboSetRemote logs = MXServer.getMXServer().getMboSet( "PLUSALOGS", user );
      MboRemote log = log( logs, "L2" );
      // This instant is earlier than the ACTIVE status row inserted in data(), so no status
      // applies and the crew is not qualified.
      assertFalse( crew( log, new Date( 1500000000000L ) ).getBoolean( "qualified" ) );
      // Saving first gives the trip the saved state that the next crew, which has no date used, is
      // dated from.
      logs.save();
      assertTrue( crew( log, null ).getBoolean( "qualified" ) ); // dated by its saved trip, which ends on the day it starts
      logs.save();
      // Only the second crew row is qualified, so the query returns one row, holding the duration
      // taken from its trip.
      assertEquals( "[[2.5]]", java.util.Arrays.deepToString( MXServer.getMXServer().query(
            "select duration from plusacrew where logid = 'L2' and qualified = 1" ).toArray() ) );
   }

   @Test
   void crewPersonMustBeALabor() throws Exception
   {
      MboSetRemote logs = MXServer.getMXServer().getMboSet( "PLUSALOGS", user );
      MboRemote crew = log( logs, "L6" ).getMboSet( "PLUSACREW" ).add();
      crew.setValue( "tripnum", "T1" );
      // An unknown person is refused with notvalid, while the labor code inserted in data() is
      // accepted.
      assertEquals( "notvalid", assertThrows( MXApplicationException.class, () -> crew.setValue( "person", "NOBODY", 2L ) ).getErrorKey() );
      crew.setValue( "person", "PILOT1", 2L );
      assertEquals( "PILOT1", crew.getString( "person" ) );
   }

   static MboRemote crew( MboRemote log, Date used ) throws Exception
   {
      // Each call adds a new crew row on trip T1 of the given log; the date used is set only when
      // one is given.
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
      // Both problems are on the same trip, but the second is on another asset and is only the
      // current row, so the ticked row alone must drive the work order.
      MboRemote other = problems.add(); // the current row, not ticked
      other.setValue( "plusatripnum", "T1" );
      other.setValue( "assetnum", "LOGA2" );
      logs.save();
      assertTrue( log.getBoolean( "hasproblem" ) );
      // Ticks the first problem; createWOForLogProb then works from the ticked rows.
      problems.select( 0 );
      ( (PlusACMSetRemote)problems ).createWOForLogProb();
      logs.save();
      MboSetRemote wos = MXServer.getMXServer().getMboSet( "WORKORDER", user );
      // The work order is found by its origin record, which points back at the problem's ticket
      // id.
      wos.setWhere( "origrecordclass = 'PLUSACM' and origrecordid = '" + problem.getString( "ticketid" ) + "'" );
      MboRemote wo = wos.getMbo( 0 );
      assertEquals( problem.getString( "plusawonum" ), wo.getString( "wonum" ) );
      // The description joins the log id, the trip number and the problem's mechanic comments.
      assertEquals( "Log L3 trip T1: brake noise", wo.getString( "description" ) );
      assertEquals( "HANGAR9", wo.getString( "location" ) ); // the ticked problem's asset's
      // read on its own (no log), the problem takes its work order's new status
      ( (psdi.app.workorder.WORemote)wo ).changeStatus( "APPR", new Date(), null, 2L );
      // After this save, the problem read from its own set, outside any log, shows the work
      // order's APPR status.
      wos.save();
      MboSetRemote alone = MXServer.getMXServer().getMboSet( "PLUSACM", user );
      alone.setWhere( "ticketid = '" + problem.getString( "ticketid" ) + "'" );
      assertEquals( "APPR", alone.getMbo( 0 ).getString( "plusawostatus" ) );
      // read-only then (approved, with a work order), read in its log it follows the work order on, to its status date
      ( (psdi.app.workorder.WORemote)wo ).changeStatus( "INPRG", new Date(), null, 2L );
      wos.save();
      MboSetRemote again = MXServer.getMXServer().getMboSet( "PLUSALOGS", user );
      again.setWhere( "logid = 'L3'" );
      // count() forces the log's problems to load, so the loaded problem can follow the work
      // order's INPRG status.
      again.getMbo( 0 ).getMboSet( "PLUSACM" ).count();
      // The query compares ticket and work order directly in the database, so it checks what
      // loading stored, including equal status dates.
      assertEquals( "[[INPRG, true]]", java.util.Arrays.deepToString( MXServer.getMXServer().query( "select t.plusawostatus, t.statusdate = w.statusdate"
            + " from ticket t join workorder w on w.wonum = t.plusawonum where t.ticketid = '" + problem.getString( "ticketid" ) + "'" ).toArray() ) );
   }

   @Test
   void createWODialogMakesOneParentWithATaskPerSelectedProblem() throws Exception
   {
      // Drives the application through a session, so the insert, dialog and save events pass
      // through the application's own handling.
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSALOGS" );
      send( s, "INSERT", "plusalogs", null );
      send( s, "gototab", "plusalogs", "main" );
      MboRemote log = s.getCurrentApp().getAppBean().getMbo();
      log.setValue( "logid", "L4" );
      log.setValue( "assetnum", "LOGA1" );
      log.getMboSet( "PLUSALOGENTRY" ).add().setValue( "tripnum", "T1" );
      for ( int i = 0; i < 2; i++ )
         log.getMboSet( "PLUSACM" ).add().setValue( "plusatripnum", "T1" );
      send( s, "SAVE", "plusalogs", null );
      s.loadDialog( "createwo" );
      // Sent before any row is ticked, this call yields the logProbSelEmpty message.
      send( s, "createTasks", "createwo", null );
      // Ticks both problem rows before createTasks is sent a second time.
      s.getDataBean( "plusacwo_table" ).select( 0, 2 );
      s.getDataBean( "plusacwo_table" ).setCurrentRow( 0 );
      send( s, "createTasks", "createwo", null );
      send( s, "SAVE", "plusalogs", null );
      // Only the first call, made with nothing ticked, leaves a message.
      assertEquals( List.of( "plusalogs#logProbSelEmpty" ), s.getMessages() );
      // Two task work orders share one distinct parent, so the dialog made a single parent with
      // one task for each ticked problem.
      assertEquals( "[[2, 1]]", java.util.Arrays.deepToString( MXServer.getMXServer().query( "select count(*), count(distinct parent)"
            + " from workorder where istask = 1 and parent in (select plusawonum from ticket where class = 'PLUSACM')" ).toArray() ) );
   }

   @Test
   void incidentUnderAnOnOffRecordTakesItsAssetAndProblemsLinkNowhere() throws Exception
   {
      try ( Statement st = TestDatabase.connection().createStatement() )
      {
         // Gives asset 9301 (LOGA1) an on/off row that has only an on time.
         st.execute( "insert into PLUSASAONOFF (PLUSASAONOFFID, ASSETID, ONTIME) values (9301, 9301, date '2020-01-01')" );
         st.getConnection().commit();
      }
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", user );
      assets.setWhere( "assetid = 9301" );
      MboRemote onOff = assets.getMbo( 0 ).getMboSet( "PLUSASAONOFF" ).getMbo( 0 );
      // The where clause 1=2 opens an empty incident set under the on/off row, so the added
      // incident takes its asset from the on/off record.
      MboRemote incident = onOff.getMboSet( "$INCIDENT", "INCIDENT", "1=2" ).add();
      assertEquals( "LOGA1", incident.getString( "assetnum" ) );
      // A status date one day after now is refused.
      MXApplicationException future = assertThrows( MXApplicationException.class,
            () -> incident.setValue( "statusdate", new Date( System.currentTimeMillis() + 86400000L ) ) );
      // Checks the English message text rather than only the key.
      assertEquals( "The status date cannot be later than the current date", MXServer.getMXServer().getMessage( future, "EN" ) );
      MboRemote link = MXServer.getMXServer().getMboSet( "RELATEDRECORD", user ).add();
      link.setValue( "relatedrecclass", "PLUSACM" );
      // For a related record of class PLUSACM, the related-record key field gives no application
      // link.
      assertNull( new psdi.plusa.app.ticket.PlusAFldRelatedRecKey( ( (psdi.mbo.Mbo)link ).getMboValue( "relatedreckey" ) ).getAppLink() );
   }
}
