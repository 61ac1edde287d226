/*
 * Tests PMs on assets through the PM set and, for the applications, through web client sessions. A
 * setup run once for the class inserts three assets of the same category, a continuous meter, and
 * on/off rows with no off time for two of the assets. The tests check that generated work orders
 * and life events point at each other, and that completing a work order claims a secondary PM's
 * event. They check that deleting a generated work order unlinks its event, that the
 * create-associated-PMs dialog makes one PM per selected asset, and that a PM cannot be saved
 * without an asset. The last two check the interval and due-date expression rules, and the due
 * dates derived from expressions.
 */
package psdi.plusa.app.pm;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

import static psdi.plusa.webclient.beans.plusacm.PlusACMAppBeanTest.send;

/** PMs of a configuration-managed asset (J14): work generation with life events, interval and due-date fields. */
class PlusAPMTest
{
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   @BeforeAll
   static void asset() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         // PMB2 and PMB3 share a prefix so the dialog test can pick exactly those two by query,
         // and PMA1 serves the work-generation test.
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, PLUSACATID) values (9201, 'PMA1', 'SITE1', 'ORG1', 7), (9202, 'PMB2', 'SITE1', 'ORG1', 7), (9203, 'PMB3', 'SITE1', 'ORG1', 7)" );
         s.execute( "insert into METER (METERID, METERNAME, METERTYPE) values (9202, 'PMHOURS', 'CONTINUOUS')" );
         // Only PMB2 and PMB3 get on/off rows, each with an on time and no off time.
         s.execute( "insert into PLUSASAONOFF (PLUSASAONOFFID, ASSETID, ONTIME) values (9202, 9202, date '2020-01-01'), (9203, 9203, date '2020-01-01')" );
         s.getConnection().commit();
      }
   }

   /**
    * Returns the first row matching the where clause, or null when none matches.
    */
   static MboRemote first( String object, String where ) throws Exception
   {
      MboSetRemote s = MXServer.getMXServer().getMboSet( object, user );
      s.setWhere( where );
      return s.getMbo( 0 );
   }

   @Test
   void generatedWorkOrderTakesTheLifeEvent() throws Exception
   {
      MboSetRemote pms = MXServer.getMXServer().getMboSet( "PM", user );
      MboRemote pm = pms.add();
      pm.setValue( "assetnum", "PMA1" );
      pm.setValue( "frequency", 30 );
      pm.setValue( "frequnit", "DAYS" );
      pm.setValue( "status", "ACTIVE", 11L );
      pms.save();
      ( (PlusAPMRemote)pm ).generateWork( false, 0 );
      pms.save();
      MboRemote wo = first( "WORKORDER", "pmnum = '" + pm.getString( "pmnum" ) + "'" );
      MboRemote event = first( "PLUSALFEVENT", "pmuid = " + pm.getLong( "pmuid" ) );
      // The PM's event carries the generated work order's id.
      assertEquals( wo.getLong( "workorderid" ), event.getLong( "workorderid" ) );
      // a COMPLETE action: completing the primary's work order claims the secondary's open event; a new one follows
      MboRemote secondary = pms.add();
      secondary.setValue( "assetnum", "PMA1" );
      secondary.setValue( "frequency", 60 );
      secondary.setValue( "status", "ACTIVE", 11L );
      MboRemote action = pm.getMboSet( "PLUSASAPMACTION" ).add();
      action.setValue( "primarypmuid", pm.getLong( "pmuid" ) );
      action.setValue( "secondarypmuid", secondary.getLong( "pmuid" ) );
      action.setValue( "actiontype", "COMPLETE" );
      // This save stores the secondary PM and the COMPLETE action that links it to the primary.
      pms.save();
      ( (StatefulMboRemote)wo ).changeStatus( "COMP", new Date(), null, 0L );
      wo.getThisMboSet().save();
      // After completion, the secondary's first event is CLAIMED, has an inactive date and points
      // at the work order, and a second open event without a work order follows.
      assertEquals( "[[CLAIMED, true, " + wo.getLong( "workorderid" ) + "], [null, false, null]]", rows( "select inactivecode, inactivedate is not null,"
            + " workorderid from plusalfevent where pmuid = " + secondary.getLong( "pmuid" ) + " order by plusalfeventid" ) );
   }

   @Test
   void deletedGeneratedWorkOrderLeavesItsLifeEventUnlinked() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, PLUSACATID) values (9204, 'PMA4', 'SITE1', 'ORG1', 7)" );
         s.getConnection().commit();
      }
      MboSetRemote pms = MXServer.getMXServer().getMboSet( "PM", user );
      MboRemote pm = pms.add();
      pm.setValue( "assetnum", "PMA4" );
      pm.setValue( "frequency", 30 );
      pm.setValue( "frequnit", "DAYS" );
      pm.setValue( "status", "ACTIVE", 11L );
      pms.save();
      ( (PlusAPMRemote)pm ).generateWork( false, 0 );
      pms.save();
      MboRemote wo = first( "WORKORDER", "pmnum = '" + pm.getString( "pmnum" ) + "'" );
      // Deletes the generated work order and saves the deletion.
      wo.delete();
      wo.getThisMboSet().save();
      // The work order itself is gone once the delete is saved.
      assertNull( first( "WORKORDER", "pmnum = '" + pm.getString( "pmnum" ) + "'" ) );
      // as on cancel, the PM's event stays and no longer points at the deleted work order
      assertEquals( "[[null]]", rows( "select workorderid from plusalfevent where pmuid = " + pm.getLong( "pmuid" ) ) );
   }

   @Test
   void createAssociatedPMsDialogMakesAPMForEachSelectedAsset() throws Exception
   {
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSAMASPM" );
      send( s, "INSERT", "plusamaspm", null );
      MboRemote master = s.getCurrentApp().getAppBean().getMbo();
      master.setValue( "masterpmnum", "MP2" );
      master.setValue( "frequency", 30 );
      master.setValue( "plusaalertint", 10 );
      // The master's meter, which the new PMs and the asset meters below carry over.
      master.getMboSet( "MASTERPMMETER" ).add().setValue( "metername", "PMHOURS" );
      send( s, "SAVE", "plusamaspm", null );
      s.loadDialog( "createassocpm" );
      DataBean dialog = s.getDataBean( "createassocpm" );
      // The PMB% pattern narrows the asset list to PMB2 and PMB3, and both rows are then ticked.
      dialog.setQbe( "assetnum", "PMB%" );
      dialog.select( 0, 2 );
      send( s, "execute", "createassocpm", null );
      assertEquals( List.of(), s.getMessages() );
      // Each new PM takes the master's alert interval of 10.
      assertEquals( "[[PMB2, 10], [PMB3, 10]]", rows( "select assetnum, plusaalertint from pm where masterpm = 'MP2' order by 1" ) );
      // each asset gets the master's meter on its own open on/off row
      assertEquals( "[[PMB2, PMHOURS], [PMB3, PMHOURS]]", rows( "select assetnum, metername from assetmeter where assetnum in ('PMB2', 'PMB3') order by 1" ) );
   }

   static String rows( String sql ) throws Exception
   {
      // Renders the query rows as nested lists, so each expected string lists the rows and their
      // column values in order.
      return java.util.Arrays.deepToString( MXServer.getMXServer().query( sql ).toArray() );
   }

   @Test
   void pmApplicationSavesNoPMWithoutAsset() throws Exception
   {
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSAPM" );
      send( s, "INSERT", "plusapm", null );
      // Saving an inserted PM with no asset leaves the assetnumRequired message in the session.
      send( s, "SAVE", "plusapm", null );
      assertEquals( List.of( "plusapm#assetnumRequired" ), s.getMessages() );
   }

   @Test
   void intervalsAndDueDateExpressionFollowTheirRules() throws Exception
   {
      MboRemote pm = MXServer.getMXServer().getMboSet( "PM", user ).add();
      pm.setValue( "frequency", 10 );
      pm.setValue( "plusaalertint", 5 );
      pm.setValue( "plusaintaction", "PERCENT" );
      // Switching the interval action to PERCENT turns an alert of 5 on a frequency of 10 into 50.
      assertEquals( 50, pm.getDouble( "plusaalertint" ) );
      assertEquals( "warningPercent", assertThrows( MXApplicationException.class,
            () -> pm.setValue( "plusawarnint", 120 ) ).getErrorKey() );
      // With frequency set to zero, an expression lacking the due: prefix is refused with
      // dueDateExpInvalid.
      pm.setValue( "frequency", 0 );
      assertEquals( "dueDateExpInvalid", assertThrows( MXApplicationException.class,
            () -> pm.setValue( "plusaduedateexp", "month = 6" ) ).getErrorKey() );
      // The same condition with the prefix is accepted and sets the checked flag on frequency.
      pm.setValue( "plusaduedateexp", "due: month = 6" );
      assertTrue( ( (psdi.mbo.Mbo)pm ).getMboValue( "frequency" ).isFlagSet( 7L ) );
   }

   @Test
   void lifeEventIsDueOnTheNextDayTheExpressionHolds() throws Exception
   {
      // expression, active date, due date (worked out by hand)
      String[][] cases = { { "due: day >= 10", "2024-03-25 00:00", "2024-03-26 00:00" },
            { "due: month <= 6", "2024-08-15 00:00", "2025-01-01 00:00" },
            { "due: month <> 12", "2024-12-15 00:00", "2025-01-01 00:00" },
            { "due: month = every/2", "2024-03-15 00:00", "2024-05-01 00:00" },
            { "due: day = 20 and hour < 12", "2024-03-15 00:00", "2024-03-20 00:00" } };
      SimpleDateFormat f = new SimpleDateFormat( "yyyy-MM-dd HH:mm" );
      // In the first case the active date already satisfies day >= 10, yet the due date is the
      // following midnight, so the search starts after the active date. The other cases land on
      // the first midnight after the active date at which the condition holds, such as the start
      // of the next month that passes.
      for ( String[] c : cases )
      {
         MboSetRemote pms = MXServer.getMXServer().getMboSet( "PM", user );
         MboRemote pm = pms.add();
         // Each case saves its own PM with only the expression set.
         pm.setValue( "plusaduedateexp", c[0] );
         pms.save();
         MboRemote event = MXServer.getMXServer().getMboSet( "PLUSALFEVENT", user ).add();
         event.setValue( "pmuid", pm.getLong( "pmuid" ), 11L );
         // Setting the active date is enough to derive the due date, which is read back without
         // saving the event.
         event.setValue( "activedate", f.parse( c[1] ) );
         // Parse and format share one formatter and its time zone, so the expected text compares
         // directly; the message names the expression that failed.
         assertEquals( c[2], f.format( event.getDate( "duedate" ) ), c[0] );
      }
   }
}
