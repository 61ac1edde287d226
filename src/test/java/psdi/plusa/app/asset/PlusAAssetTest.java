/*
 * Drives the asset object through the server against the test database. Saving a new asset on
 * catalog 3000 must write one row in each of five tables keyed by its asset id, and a later save
 * must add no queue row. Readings entered in the dialog must roll into the meter's life totals,
 * and move defaults must leave its parent alone. The first test's steps build on each other: the
 * meter needs the saved on/off row, and the readings need the meter. The second test checks that a
 * catalog without a build makes the save fail.
 */
package psdi.plusa.app.asset;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.orapiranha.Rap;
import psdi.plusa.orapiranha.RapCall;
import psdi.plusa.orapiranha.RapTestData;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

/** J8: a configuration-managed asset saved through the server gets its on/off, history and BDI queue rows; its meter's
 *  life counts the readings entered; move defaults leave it where it is. */
class PlusAAssetTest
{
   /**
    * Shared user for the later steps of the first test; earlier steps and the second test build an
    * equal user inline.
    */
   static final UserInfo USER = new UserInfo( "ADMIN", "ADMIN", "SITE1", "ORG1" );

   static long count( String rows ) throws Exception
   {
      // The argument is a table name with an optional where clause appended. The first column of
      // the first row is read as a Number, so any numeric type the driver returns yields a long.
      return ( (Number)MXServer.getMXServer().query( "select count(*) from " + rows ).get( 0 )[0] ).longValue();
   }

   @Test
   void savesCMAssetRows() throws Exception
   {
      Connection conn = TestDatabase.connection();
      // Constructed only for its effect before the asset refers to catalog 3000; the object is not
      // kept.
      new RapTestData( new Rap( conn ) );
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", new UserInfo( "ADMIN", "ADMIN", "SITE1", "ORG1" ) );
      MboRemote a = assets.add();
      assertInstanceOf( PlusAAsset.class, a );
      a.setValue( "assetnum", "J8" );
      a.setValue( "plusacatid", 3000L );
      a.setValue( "plusaitem", "TOMAHAWK" );
      a.setValue( "serialnum", "J8-1" );
      assets.save();
      // Starts with a space so it can follow a table name directly in each count.
      String id = " where assetid = " + a.getLong( "assetid" );
      // The on/off row carries the catalog's build 3000 and has no parent and no off time.
      assertEquals( 1, count( "PLUSASAONOFF" + id + " and buildid = 3000 and parentassetid is null and offtime is null" ) );
      assertEquals( 1, count( "PLUSAANTRAN" + id + " and priority = 2" ) );
      assertEquals( 1, count( "PLUSASAEICONFIG" + id + " and modelid = 3000" ) );
      assertEquals( 1, count( "PLUSASAASSETCAT" + id + " and catid = 3000" ) );
      assertEquals( 1, count( "PLUSASAASSETSN" + id + " and serial = 'J8-1'" ) );
      // A later save of the asset queues no second BDI run.
      a.setValue( "description", "changed" );
      ( (PlusAAssetRemote)a ).createTran();
      assets.save();
      assertEquals( 1, count( "PLUSAANTRAN" + id ) );

      // Readings entered in the asset application's dialog (the site grants its option METREAD) count in the meter's life.
      conn.createStatement().execute( "insert into APPLICATIONAUTH (GROUPNAME, APP, OPTIONNAME) select 'J8', APP, OPTIONNAME from SIGOPTION where APP = 'PLUSAASSET' and OPTIONNAME = 'METREAD'" );
      conn.commit();
      MboSetRemote onoff = MXServer.getMXServer().getMboSet( "PLUSASAONOFF", USER );
      onoff.setWhere( "parentassetid is null and assetid = " + a.getLong( "assetid" ) );
      // The meter hangs under the asset's top-level on/off row, so its life totals belong to that
      // row.
      MboRemote meter = onoff.getMbo( 0 ).getMboSet( "PLUSAASSETMETER" ).add();
      meter.setValue( "metername", "FH" );
      long now = System.currentTimeMillis(), day = 86400000L;
      // The anchor of 100 counts is set 30 days back, and the totals below are measured from it.
      meter.setValue( "plusaanchordate", new Date( now - 30 * day ) );
      meter.setValue( "plusaanchorcount", 100 );
      onoff.save();
      WebClientSession s = new WebClientSession( USER );
      s.openApp( "PLUSAASSET" );
      // Finding by the asset id makes it the app's current record, so the dialog's bean works on
      // it.
      s.handleEvent( new WebClientEvent( "find", "plusaasset", "" + a.getLong( "assetid" ), s ) );
      s.loadDialog( "metread" );
      // Each pair is a delta and how many days ago it was read: 7 twenty days ago, 5 ten days ago.
      for ( int[] delta : new int[][] { { 7, 20 }, { 5, 10 } } )
      {
         MboRemote r = s.getDataBean( "metread" ).getMbo().getMboSet( "METERREADING" ).add();
         r.setValue( "readingtype", "DELTA" );
         r.setValue( "delta", delta[0] );
         r.setValue( "readingdate", new Date( now - delta[1] * day ) );
      }
      s.handleEvent( new WebClientEvent( "execute", "metread", null, s ) );
      // Rereads so that the totals written by the dialog's execute are seen.
      onoff.reset();
      MboRemote life = onoff.getMbo( 0 ).getMboSet( "PLUSAASSETMETER" ).getMbo( 0 );
      // Current is 100 + 7 + 5 = 112, and since is 7 + 5 = 12, counting the readings after the
      // anchor.
      assertEquals( List.of( 112.0, 12.0 ), List.of( life.getDouble( "plusacurrent" ), life.getDouble( "plusasince" ) ) );
      // At 15 days ago only the reading of 7 from 20 days ago has happened, so the life is 100 + 7
      // = 107.
      assertEquals( 107, RapCall.calcLife( conn, a.getLong( "assetid" ), "FH", new Date( now - 15 * day ), "SITE1" ) );

      // Move defaults with the PARENT strategy give a CM asset no new parent; its own defaults' new parent is locked.
      MboSetRemote moved = MXServer.getMXServer().getMboSet( "ASSET", USER );
      moved.add().setValue( "assetnum", "J8-P" );
      moved.save();
      moved.setWhere( "assetnum = 'J8'" );
      moved.reset();
      AssetMoveDfltSetRemote defaults = (AssetMoveDfltSetRemote)MXServer.getMXServer().getMboSet( "ASSETMOVEDFLT", USER );
      defaults.add().setValue( "newparent", "J8-P" );
      ( (PlusAAssetSet)moved ).applyAssetMoveDefaults( defaults, "PARENT" );
      assertTrue( moved.getMbo( 0 ).isNull( "newparent" ) );
      // Once it is owned by the configuration-managed asset, the defaults set treats newparent as
      // read-only.
      defaults.setOwner( moved.getMbo( 0 ) );
      assertEquals( "readonly", assertThrows( MXException.class, () -> defaults.add().setValue( "newparent", "J8-P" ) ).getErrorKey() );
   }

   @Test
   void catalogWithoutBuildIsRefused() throws Exception
   {
      Connection conn = TestDatabase.connection();
      // Catalog 3900 is inserted straight into the table with no build behind it.
      conn.createStatement().execute( "insert into PLUSACACAT (PLUSACACATID, ITEM, PART, HASLD, LANGCODE, ITEMSETID) values (3900, 'NOBUILD', 'NOBUILD', 0, 'EN', 'SET1')" );
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", new UserInfo( "ADMIN", "ADMIN", "SITE1", "ORG1" ) );
      MboRemote a = assets.add();
      a.setValue( "assetnum", "J8-NB" );
      a.setValue( "plusacatid", 3900L );
      MXException x = assertThrows( MXException.class, assets::save );
      assertEquals( "noCMBuild", x.getErrorKey() );
   }
}
