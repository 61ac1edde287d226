/*
 * Checks how work orders on the configuration-managed asset WOA1 behave when saved, given a
 * status, deferred and gathered into work packages. Some tests drive the work-order business
 * objects through the server's mbo sets. Others drive the PLUSAWO application through a web-client
 * session and `send`. Every check reads the result back through a freshly opened set, so it sees
 * saved rows. Each test makes its own work orders from the asset inserted once before all tests.
 */
package psdi.plusa.app.workorder;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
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
import psdi.util.MXApplicationYesNoCancelException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

import static psdi.plusa.webclient.beans.plusacm.PlusACMAppBeanTest.send;

/** Work orders of a configuration-managed asset (J13): life events, status changes, deferrals, work packages. */
class PlusAWOTest
{
   /**
    * One user for every set and session; its site and org match the inserted asset row.
    */
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   @BeforeAll
   static void asset() throws Exception
   {
      // Runs once before every test; the commit makes asset 9101 (WOA1) durable before any work
      // order names it.
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, PLUSACATID) values (9101, 'WOA1', 'SITE1', 'ORG1', 7)" );
         s.getConnection().commit();
      }
   }

   /**
    * Opens a new set on each call, so `count`, `getMbo` and `isEmpty` query saved rows rather than
    * a set already in memory.
    */
   static MboSetRemote set( String object, String where ) throws Exception
   {
      MboSetRemote s = MXServer.getMXServer().getMboSet( object, user );
      s.setWhere( where );
      return s;
   }

   /**
    * The work order is saved before it is returned, so `workorderid` and `wonum` are assigned for
    * the where-clauses the tests build from them.
    */
   static MboRemote workOrder( MboSetRemote wos ) throws Exception
   {
      MboRemote wo = wos.add();
      wo.setValue( "assetnum", "WOA1" );
      wo.setValue( "schedfinish", new Date( 1700000000000L ) );
      wos.save();
      return wo;
   }

   @Test
   void saveKeepsOneLifeEventForTheAsset() throws Exception
   {
      MboSetRemote wos = MXServer.getMXServer().getMboSet( "WORKORDER", user );
      MboRemote wo = workOrder( wos );
      String events = "workorderid = " + wo.getLong( "workorderid" );
      // Saving a work order on WOA1 is expected to create a life event that carries the asset's id
      // 9101.
      assertEquals( 9101, set( "PLUSALFEVENT", events ).getMbo( 0 ).getLong( "assetid" ) );
      // A second save with nothing changed must not add another event: the count stays 1.
      wos.save();
      assertEquals( 1, set( "PLUSALFEVENT", events ).count() );
      // Clearing the asset and saving is expected to delete the work order's events.
      wo.setValueNull( "assetnum" );
      wos.save();
      assertTrue( set( "PLUSALFEVENT", events ).isEmpty() );
   }

   @Test
   void completionInactivatesTheEvents() throws Exception
   {
      MboSetRemote wos = MXServer.getMXServer().getMboSet( "WORKORDER", user );
      StatefulMboRemote wo = (StatefulMboRemote)workOrder( wos );
      Date done = new Date( 1700100000000L );
      // The completion date passed here is expected to become the event's `inactivedate`, with
      // code COMPLETED.
      wo.changeStatus( "COMP", done, null, 0L );
      wos.save();
      MboRemote event = set( "PLUSALFEVENT", "workorderid = " + wo.getLong( "workorderid" ) ).getMbo( 0 );
      assertEquals( done, event.getDate( "inactivedate" ) );
      assertEquals( "COMPLETED", event.getString( "inactivecode" ) );
   }

   @Test
   void activeDeferralMovesTheScheduledFinishAndStaysUntilCancelled() throws Exception
   {
      MboSetRemote wos = MXServer.getMXServer().getMboSet( "WORKORDER", user );
      MboRemote wo = workOrder( wos );
      // A new deferral takes its `origdate` from the work order's scheduled finish.
      MboRemote def = wo.getMboSet( "PLUSADEF" ).add();
      assertEquals( wo.getDate( "schedfinish" ), def.getDate( "origdate" ) );
      // Duration 3 with `adjust` on, once ACTIVE and saved, moves the finish by three days:
      // 1700000000000 + 3 × 86400000 = 1700259200000 ms.
      def.setValue( "duration", 3 );
      def.setValue( "adjust", true );
      ( (StatefulMboRemote)def ).changeStatus( "ACTIVE", new Date(), null, 0L );
      wos.save();
      assertEquals( new Date( 1700000000000L + 3 * 86400000L ), set( "WORKORDER", "wonum = '" + wo.getString( "wonum" ) + "'" ).getMbo( 0 ).getDate( "schedfinish" ) );
      assertTrue( set( "WORKORDER", "wonum = '" + wo.getString( "wonum" ) + "'" ).getMbo( 0 ).getBoolean( "plusadef" ) );
      // An active deferral refuses deletion with this error key.
      MXApplicationException x = assertThrows( MXApplicationException.class, () -> def.delete() );
      assertEquals( "invalidDefStatForDeletion", x.getErrorKey() );
   }

   @Test
   void packageGathersTheWorkOrderAndClosesWithItsChildren() throws Exception
   {
      MboRemote wo = workOrder( MXServer.getMXServer().getMboSet( "WORKORDER", user ) );
      String where = "workorderid = " + wo.getLong( "workorderid" );
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSAWO" );
      // The work order must be the current record of the application bean before CREATEPKG acts on
      // it.
      send( s, "find", "plusawo", wo.getLong( "workorderid" ) );
      assertEquals( 2, send( s, "CREATEPKG", "plusawo", null ) );
      // Ticks package creation and selects the first row of the package table; execute then
      // creates the package with that work order in it.
      s.getDataBean( "plusacreatewopkg" ).getMbo().setValue( "createwopkg", true );
      s.getDataBean( "plusawopkg_table" ).select( 0, 1 );
      send( s, "execute", "plusacreatewopkg", null );
      assertEquals( List.of( "plusawo#woPkgCreated" ), s.getMessages() );
      MboRemote child = set( "WORKORDER", where ).getMbo( 0 );
      // The gathered work order is expected to become an approved child whose reference id is the
      // package's wonum.
      assertEquals( "APPR", child.getString( "status" ) );
      assertEquals( child.getString( "parent" ), child.getString( "plusareferenceid" ) );
      // A work order saved since, naming the package, is added to it and removed again (after a yes) in the same session.
      MboSetRemote others = MXServer.getMXServer().getMboSet( "WORKORDER", user );
      MboRemote other = others.add();
      other.setValue( "assetnum", "WOA1" );
      other.setValue( "plusareferenceid", child.getString( "parent" ) );
      others.save();
      String otherWhere = "workorderid = " + other.getLong( "workorderid" );
      send( s, "find", "plusawo", other.getLong( "workorderid" ) );
      // ADDWO then execute on the first row is expected to set the other work order's parent to
      // the package.
      assertEquals( 2, send( s, "ADDWO", "plusawo", null ) );
      s.getDataBean( "plusaaddwopkg_table" ).select( 0, 1 );
      send( s, "execute", "plusaaddwopkg", null );
      assertEquals( child.getString( "parent" ), set( "WORKORDER", otherWhere ).getMbo( 0 ).getString( "parent" ) );
      s.loadDialog( "removewo" );
      s.getDataBean( "plusaremovewopkg_table" ).select( 0, 1 );
      // The first execute only raises the question plusARemoveWOPkg; the stored answer lets the
      // second execute go through with the removal.
      send( s, "execute", "plusaremovewopkg", null );
      MXApplicationYesNoCancelException.setUserInput( "plusARemoveWOPkg", user, 2 );
      send( s, "execute", "plusaremovewopkg", null );
      // Session messages add up across the whole test, so the list keeps the earlier creation
      // message.
      assertEquals( List.of( "plusawo#woPkgCreated", "plusawo#woAddedToPkg", "plusawo#woRemovedFromPkg" ), s.getMessages() );
      assertEquals( List.of( "plusARemoveWOPkg" ), s.getQuestions() );
      assertTrue( set( "WORKORDER", otherWhere ).getMbo( 0 ).isNull( "parent" ) );
      // Completing the package asks what each open child does: it follows.
      MboRemote pkg = set( "WORKORDER", "wonum = '" + child.getString( "parent" ) + "'" ).getMbo( 0 );
      send( s, "find", "plusawo", pkg.getLong( "workorderid" ) );
      send( s, "gototab", "plusawo", "main" );
      s.loadDialog( "status" );
      s.getDataBean( "status" ).getMbo().setValue( "status", "COMP" );
      // With the new status COMP, showChildren is expected to return 1 and to move to the page
      // that lists the open children.
      assertEquals( 1, send( s, "showChildren", "status", null ) );
      assertEquals( "wo_children_status_change", s.getCurrentPageId() );
      // Ticking `plusachangechildstatus` on the child makes it take the package's COMP status as
      // well.
      s.getDataBean( "wochildren_table" ).getMbo( 0 ).setValue( "plusachangechildstatus", true );
      send( s, "execute", "status", null );
      assertEquals( "COMP", set( "WORKORDER", where ).getMbo( 0 ).getString( "status" ) );
      assertEquals( "COMP", set( "WORKORDER", "wonum = '" + pkg.getString( "wonum" ) + "'" ).getMbo( 0 ).getString( "status" ) );
   }

   @Test
   void packageGathersAChildWorkOrder() throws Exception
   {
      MboSetRemote wos = MXServer.getMXServer().getMboSet( "WORKORDER", user );
      MboRemote wo = workOrder( wos );
      MboRemote other = wos.add();
      other.setValue( "assetnum", "WOA1" );
      // The second work order becomes a child of the first through `parent`, saved in the same
      // set.
      other.setValue( "parent", wo.getString( "wonum" ) );
      wos.save();
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSAWO" );
      send( s, "find", "plusawo", wo.getLong( "workorderid" ) );
      assertEquals( 2, send( s, "CREATEPKG", "plusawo", null ) );
      s.getDataBean( "plusacreatewopkg" ).getMbo().setValue( "createwopkg", true );
      s.getDataBean( "plusacreatewopkg" ).getMbo().setValue( "includechildren", true );
      // `includechildren` only takes effect after the refresh, which lists the child in the
      // package table.
      send( s, "doRefresh", "plusacreatewopkg", null );
      DataBean table = s.getDataBean( "plusawopkg_table" );
      // Scans rows until `getMbo` returns null and selects only the child's row, because its
      // position in the table is not fixed.
      for ( int i = 0; table.getMbo( i ) != null; i++ )
         if ( table.getMbo( i ).getLong( "workorderid" ) == other.getLong( "workorderid" ) )
            table.select( i, 1 );
      send( s, "execute", "plusacreatewopkg", null );
      assertEquals( List.of( "plusawo#woPkgCreated" ), s.getMessages() );
      MboRemote gathered = set( "WORKORDER", "workorderid = " + other.getLong( "workorderid" ) ).getMbo( 0 );
      // Only the child is selected, yet it is expected to be gathered with reference WRKPKG and
      // status APPR.
      assertEquals( "WRKPKG", gathered.getString( "plusareference" ) );
      assertEquals( "APPR", gathered.getString( "status" ) );
   }

   @Test
   void actionsCheckTheWorkOrderAndTheMaterial() throws Exception
   {
      MboRemote wo = workOrder( MXServer.getMXServer().getMboSet( "WORKORDER", user ) );
      try ( Statement st = TestDatabase.connection().createStatement() )
      {
         // Two material rows on the work order: the first names rotating asset WOA1, the second
         // names none.
         st.execute( "insert into MATUSETRANS (MATUSETRANSID, REFWO, SITEID, ROTASSETNUM) values (9111, '" + wo.getString( "wonum" )
               + "', 'SITE1', 'WOA1'), (9112, '" + wo.getString( "wonum" ) + "', 'SITE1', null)" );
         st.getConnection().commit();
      }
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSAWO" );
      send( s, "find", "plusawo", wo.getLong( "workorderid" ) );
      send( s, "gototab", "plusawo", "actuals" );
      // On the first row the action is expected to open its dialog and add no message.
      assertEquals( 2, send( s, "plusainsre1", "actualmaterials_table", null ) );
      assertEquals( List.of( "plusainsre1_dialog" ), s.getDialogs() );
      send( s, "dialogclose", "plusainsre1_dialog", null );
      // Row 1 has no rotating asset, so the action there is expected to add noCMAssetForMat.
      s.getDataBean( "actualmaterials_table" ).setCurrentRow( 1 );
      send( s, "plusainsre1", "actualmaterials_table", null );
      // The status is set directly with access flags 11L, so that PLUSADEF meets a closed work
      // order.
      s.getCurrentApp().getAppBean().getMbo().setValue( "status", "CLOSE", 11L );
      send( s, "PLUSADEF", "plusawo", null );
      // With the asset cleared, CREATEPKG is expected to refuse with noAssetForWOPkg.
      s.getCurrentApp().getAppBean().getMbo().setValueNull( "assetnum", 11L );
      send( s, "CREATEPKG", "plusawo", null );
      // The three messages come in the order of the three refused actions.
      assertEquals( List.of( "plusawo#noCMAssetForMat", "plusawo#invalidWOStatForDefCreation", "plusawo#noAssetForWOPkg" ), s.getMessages() );
   }
}
