package psdi.plusa.app.asset;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.orapiranha.Rap;
import psdi.plusa.orapiranha.RapTestData;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import standin.TestDatabase;

/** J8: a configuration-managed asset saved through the server gets its on/off, history and BDI queue rows. */
class PlusAAssetTest
{
   static long count( String rows ) throws Exception
   {
      return ( (Number)MXServer.getMXServer().query( "select count(*) from " + rows ).get( 0 )[0] ).longValue();
   }

   @Test
   void savesCMAssetRows() throws Exception
   {
      Connection conn = TestDatabase.connection();
      new RapTestData( new Rap( conn ) );
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", new UserInfo( "ADMIN", "ADMIN", "SITE1", "ORG1" ) );
      MboRemote a = assets.add();
      assertInstanceOf( PlusAAsset.class, a );
      a.setValue( "assetnum", "J8" );
      a.setValue( "plusacatid", 3000L );
      a.setValue( "plusaitem", "TOMAHAWK" );
      a.setValue( "serialnum", "J8-1" );
      assets.save();
      String id = " where assetid = " + a.getLong( "assetid" );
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
   }

   @Test
   void catalogWithoutBuildIsRefused() throws Exception
   {
      Connection conn = TestDatabase.connection();
      conn.createStatement().execute( "insert into PLUSACACAT (PLUSACACATID, ITEM, PART, HASLD, LANGCODE, ITEMSETID) values (3900, 'NOBUILD', 'NOBUILD', 0, 'EN', 'SET1')" );
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", new UserInfo( "ADMIN", "ADMIN", "SITE1", "ORG1" ) );
      MboRemote a = assets.add();
      a.setValue( "assetnum", "J8-NB" );
      a.setValue( "plusacatid", 3900L );
      MXException x = assertThrows( MXException.class, assets::save );
      assertEquals( "noCMBuild", x.getErrorKey() );
   }
}
