/*
 * Checks the rules of the on/off tree on assets made by `PlusASAOnOffTreeBeanTest`. They cover
 * history edits and deletes, secondary PM actions, count offsets, display lines, and the serial,
 * registration and category updates. They also cover the BDI interpreter's check mode and the
 * tree's map update. `ready` builds and checks an end item and backdates its rows ten days.
 * `install` fits the CPU into position L0001 through the tree five days back. The tests then edit
 * or delete history rows through the asset's `$J9` set and read the results back with SQL.
 */
package psdi.plusa.webclient.beans.asset;

import static org.junit.jupiter.api.Assertions.*;
import static psdi.plusa.webclient.beans.asset.PlusASAOnOffTreeBeanTest.*;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.plusa.app.plusasa.PlusASAOnOff;
import psdi.plusa.util.PlusABDIInterpreter;
import psdi.plusa.util.PlusABDIServer;
import psdi.server.MXServer;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

/** J9's rules on the on/off tree (history edits and deletes, secondary-PM actions, history rows, display) and J10's check and update modes. */
class PlusASAOnOffRulesTest
{
   /**
    * One day in milliseconds, for dates five days back and for moving times one day.
    */
   static final long DAY = 86400000L;

   /**
    * Commits each statement so later server queries and sets see it.
    */
   static void sql( String sql ) throws Exception
   {
      TestDatabase.connection().createStatement().execute( sql );
      TestDatabase.connection().commit();
   }

   /**
    * Ends with "assetid " so callers can add either "is null …" for the empty slot or "= id" for
    * an installed part in position L0001.
    */
   static String under( long[] a )
   {
      return " from plusasaonoff where parentassetid = " + a[0] + " and lcn = 'L0001' and assetid ";
   }

   /** The assets of PlusASAOnOffTreeBeanTest, their BDI map checked, all rows started ten days back. */
   static long[] ready( String name ) throws Exception
   {
      long[] a = assets( name );
      PlusABDIServer.checkConfigurations( MXServer.getMXServer().getMboSet( "PLUSASAONOFF", USER ).getMboForUniqueId(
            id( "select plusasaonoffid from plusasaonoff where parentassetid is null and assetid = " + a[0] ) ) );
      // ONTIME - 10 applies to the end item, the CPU and every row under the end item, so that
      // later installs fall after every row's start.
      sql( "update PLUSASAONOFF set ONTIME = ONTIME - 10 where ASSETID in (" + a[0] + ", " + a[1] + ") or PARENTASSETID = " + a[0] );
      return a;
   }

   /** The CPU installed into L0001 through the tree five days back; its on/off row. */
   static long install( long[] a, String cpu ) throws Exception
   {
      WebClientSession s = tree( a[0] );
      // The one open empty row of L0001 is the row on which the install is made.
      MboRemote empty = select( s, id( "select plusasaonoffid" + under( a ) + "is null and offtime is null" ) );
      empty.setValue( "installasset", cpu );
      empty.setValue( "transactiondate", new Date( System.currentTimeMillis() - 5 * DAY ) );
      send( s, "installRemove", "plusasaonoff_tree", null );
      // The CPU's new row in L0001 is what callers edit, delete or select.
      return id( "select plusasaonoffid" + under( a ) + "= " + a[1] );
   }

   /** An on/off row read under its parent asset, as the asset application edits its history. */
   static MboRemote row( long asset, long onoff ) throws Exception
   {
      // Reads the row through the asset's relationship, so the edit runs the asset application's
      // history rules.
      return MXServer.getMXServer().getMboSet( "ASSET", USER ).getMboForUniqueId( asset ).getMboSet( "$J9", "PLUSASAONOFF", "plusasaonoffid = " + onoff ).getMbo( 0 );
   }

   static Object one( String sql ) throws Exception
   {
      return MXServer.getMXServer().query( sql ).get( 0 )[0];
   }

   @Test
   void onAndOffTimeEditsMoveTheTransactionsAndEmpties() throws Exception
   {
      long[] a = ready( "J9E" );
      long on = install( a, "J9ECPU" );
      // One day earlier than the installed ontime, so that the slot's empty row and the asset move
      // must both follow it.
      Date earlier = new Date( ( (Date)one( "select ontime from plusasaonoff where plusasaonoffid = " + on ) ).getTime() - DAY );
      MboRemote row = row( a[0], on );
      row.setValue( "ontime", earlier );
      row.getThisMboSet().save();
      // Moving ontime is expected to move the closing offtime of the empty row before it and the
      // move's `datemoved`.
      assertEquals( earlier, one( "select offtime from plusasaonoff where assetid is null and offtime is not null and parentassetid = " + a[0] + " and lcn = 'L0001'" ) );
      assertEquals( earlier, one( "select datemoved from assettrans where toparent = 'J9E' and assetid = " + a[1] ) );

      WebClientSession s = tree( a[0] );
      select( s, on ).setValue( "removeasset", true );
      send( s, "installRemove", "plusasaonoff_tree", null );
      // One day before the removal's offtime; the reopened empty row and the removal move are
      // expected to start at this time.
      Date off = new Date( ( (Date)one( "select offtime from plusasaonoff where plusasaonoffid = " + on ) ).getTime() - DAY );
      row = row( a[0], on );
      row.setValue( "offtime", off );
      row.getThisMboSet().save();
      assertEquals( off, one( "select ontime" + under( a ) + "is null and offtime is null" ) );
      assertEquals( off, one( "select datemoved from assettrans where fromparent = 'J9E' and assetid = " + a[1] ) );

      row = row( a[0], on );
      // Clearing offtime undoes the removal: the part is again under J9E and no open empty row
      // remains.
      row.setValueNull( "offtime" );
      row.getThisMboSet().save();
      assertEquals( "J9E", one( "select parent from asset where assetid = " + a[1] ) );
      assertEquals( List.of(), MXServer.getMXServer().query( "select 1" + under( a ) + "is null and offtime is null" ) );
   }

   @Test
   void deletingAnInstalledRowTakesThePartOffAndReopensTheSlot() throws Exception
   {
      long[] a = ready( "J9D" );
      long on = install( a, "J9DCPU" );
      MboRemote row = row( a[0], on );
      // Deleting the installed row is expected to remove it, clear the CPU's parent, drop its
      // install move and leave exactly one open empty row.
      row.delete();
      row.getThisMboSet().save();
      assertEquals( List.of(), MXServer.getMXServer().query( "select 1 from plusasaonoff where plusasaonoffid = " + on ) );
      assertNull( one( "select parent from asset where assetid = " + a[1] ) );
      assertEquals( List.of(), MXServer.getMXServer().query( "select 1 from assettrans where toparent = 'J9D' and assetid = " + a[1] ) );
      assertEquals( 1, MXServer.getMXServer().query( "select 1" + under( a ) + "is null and offtime is null" ).size() );
   }

   @Test
   void installWritesACountOffsetWhenOffsetsAreOn() throws Exception
   {
      long[] a = ready( "J9O" );
      // An FH meter on J9O, anchored at a count of 10.
      sql( "insert into ASSETMETER (ASSETMETERID, ASSETNUM, METERNAME, ACTIVE, READINGTYPE, PLUSAANCHORDATE, PLUSAANCHORCOUNT, PLUSAISESTIMATED, PLUSAISDEFAULT, HASLD, SITEID, ORGID) values (9931, 'J9O', 'FH', 1, 'DELTA', date '1985-01-05', 10, 0, 0, 0, 'SITE1', 'ORG1')" );
      // Offsets are on only while this MAXVARS row exists; the finally block deletes it, so the
      // later tests run with offsets off.
      sql( "insert into MAXVARS (VARNAME, VARVALUE, ORGID, SITEID) values ('PLUSAOFFSETS', '1', 'ORG1', 'SITE1')" );
      try
      {
         WebClientSession s = tree( a[0] );
         long at = id( "select plusasaonoffid" + under( a ) + "is null and offtime is null" );
         MboRemote empty = select( s, at );
         empty.setValue( "installasset", "J9OCPU" );
         empty.setValue( "transactiondate", new Date( System.currentTimeMillis() - 5 * DAY ) );
         MboRemote meter = empty.getMboSet( "TOPASSETMETER" ).getMbo( 0 );
         // An actual count 7 above the system count is what the offset row is expected to record.
         meter.setValue( "plusaactualcount", meter.getDouble( "plusasystemcount" ) + 7 );
         send( s, "installRemove", "plusasaonoff_tree", null );
         assertEquals( List.of( "[1, 17]" ), rows( "select ison, count from plusalfcntoffset where onoffid = " + at ) ); // the anchor's 10 plus 7
      }
      finally
      {
         sql( "delete from MAXVARS where VARNAME = 'PLUSAOFFSETS' and ORGID = 'ORG1'" );
      }
   }

   @Test
   void installAndRemovalRunTheSecondaryPMActions() throws Exception
   {
      long[] a = ready( "J9P" );
      sql( "insert into PM (PMID, PMUID, PMNUM, ASSETNUM, STATUS, SITEID, ORGID) values (9901, 9901, 'J9P1', 'J9PCPU', 'INACTIVE', 'SITE1', 'ORG1'), (9902, 9902, 'J9P2', 'J9PCPU', 'INACTIVE', 'SITE1', 'ORG1')" );
      // J9P1 is activated when its primary is installed (ON-ACTIVATE), and J9P2 when its primary
      // is removed (OFF-ACTIVATE).
      sql( "insert into PLUSASAPMACTION (PLUSASAPMACTIONID, PRIMARYPMUID, SECONDARYPMUID, SECONDARYPM, ACTIONTYPE, SITEID, ORGID) values (9901, 9902, 9901, 'J9P1', 'ON-ACTIVATE', 'SITE1', 'ORG1'), (9902, 9901, 9902, 'J9P2', 'OFF-ACTIVATE', 'SITE1', 'ORG1')" );
      long on = install( a, "J9PCPU" );
      // After the install only J9P1 is ACTIVE; after the removal J9P2 is expected to be ACTIVE as
      // well.
      assertEquals( List.of( "[ACTIVE]", "[INACTIVE]" ), rows( "select status from pm where pmuid in (9901, 9902) order by pmuid" ) );
      WebClientSession s = tree( a[0] );
      select( s, on ).setValue( "removeasset", true );
      send( s, "installRemove", "plusasaonoff_tree", null );
      assertEquals( List.of( "[ACTIVE]", "[ACTIVE]" ), rows( "select status from pm where pmuid in (9901, 9902) order by pmuid" ) );
   }

   @Test
   void treeLinesShowThePartOrTheEmptyPosition() throws Exception
   {
      long[] a = ready( "J9T" );
      long on = install( a, "J9TCPU" );
      WebClientSession s = tree( a[0] );
      // Splitting the trimmed line on runs of spaces is expected to give six fields for the
      // installed CPU.
      assertEquals( List.of( "1000", "-", "CPU", "J9TCPU", "J9TCPU-1", "CPU" ), List.of( ( (PlusASAOnOff)select( s, on ) ).displayLine().trim().split( " +" ) ) );
      long empty = id( "select plusasaonoffid from plusasaonoff where assetid is null and offtime is null and lcn = 'L0002' and parentassetid = " + a[0] );
      // The empty position's line is compared whole, padding included, so any change of column
      // width fails here.
      assertEquals( "2000   -          BATTERY" + " ".repeat( 24 ) + ">>>>>>>>>> EMPTY POSITION <<<<<<<<<<", ( (PlusASAOnOff)select( s, empty ) ).displayLine() );
   }

   @Test
   void serialRegistrationAndCategoryRowsUpdateTheAsset() throws Exception
   {
      long[] a = ready( "J9H" );
      WebClientSession s = tree( a[0] );
      MboRemote top = s.getDataBean( "plusasaonoff_tree" ).getMbo();
      top.getMboSet( "PLUSASAASSETSN" ).add().setValue( "serial", "J9H-2" );
      // Each add is followed by its own update event, which is expected to copy the newest row
      // onto the asset.
      send( s, "updateAssetSerial", "plusasaonoff_tree", null );
      top.getMboSet( "PLUSASAEIREG" ).add().setValue( "registration", "J9H-REG" );
      send( s, "updateAssetRegistration", "plusasaonoff_tree", null );
      top.getMboSet( "PLUSASAASSETCAT" ).add().setValue( "catid", 3001 );
      send( s, "updateAssetCat", "plusasaonoff_tree", null );
      assertEquals( List.of( "[J9H-2, 3001]" ), rows( "select serialnum, plusacatid from asset where assetid = " + a[0] ) );
      // The serial history keeps the earlier J9H-1 row beside the new one, ordered by `transtime`.
      assertEquals( List.of( "[J9H-1]", "[J9H-2]" ), rows( "select serial from plusasaassetsn where assetid = " + a[0] + " order by transtime" ) );
      assertEquals( "J9H-REG", s.getCurrentApp().getAppBean().getMbo().getString( "plusanpreg" ) );
      // The new category row is expected to record TOMAHAWK as `fromcmitem`; the first row has
      // none.
      assertEquals( List.of( "[3000, null]", "[3001, TOMAHAWK]" ), rows( "select catid, fromcmitem from plusasaassetcat where assetid = " + a[0] + " order by transtime" ) );
   }

   @Test
   void checkModeCodesAWrongPart() throws Exception
   {
      long[] a = ready( "J10C" );
      install( a, "J10CCPU" );
      // Merge on the key creates category 3009 or overwrites it.
      sql( "merge into PLUSACACAT (PLUSACACATID, ITEM, PART, ITEMSETID) key (PLUSACACATID) values (3009, 'GPS', 'GPS', 'SET1')" ); // a part no position takes
      sql( "update PLUSASAASSETCAT set CATID = 3009 where ASSETID = " + a[1] );
      sql( "update ASSET set PLUSACATID = 3009 where ASSETID = " + a[1] );
      MboRemote top = MXServer.getMXServer().getMboSet( "PLUSASAONOFF", USER ).getMboForUniqueId( id( "select plusasaonoffid from plusasaonoff where parentassetid is null and assetid = " + a[0] ) );
      // Mode 'C' only checks; it is expected to write one active SIR mapping row for the CPU's
      // position.
      new PlusABDIInterpreter( top, 3000, 3000, 'C' );
      assertEquals( List.of( "[L0001, SIR, 3000]" ), rows( "select lcn, map, configid from plusanbdimapping where inactivetime is null and assetid = " + a[1] ) );
   }

   @Test
   void updateModeConvertsAnEndItemWithoutModel() throws Exception
   {
      long[] a = ready( "J10U" );
      // Clears the model, configuration and revision, so that updateMap has to find them again.
      sql( "update ASSET set PLUSAMODELID = null, PLUSACONFIGID = null, PLUSAREVISIONID = null where ASSETID = " + a[0] );
      send( tree( a[0] ), "updateMap", "plusasaonoff_tree", null );
      // updateMap is expected to set model 3000, configuration 3000 and revision 3010.
      assertEquals( List.of( "[3000, 3000, 3010]" ), rows( "select plusamodelid, plusaconfigid, plusarevisionid from asset where assetid = " + a[0] ) );
   }
}
