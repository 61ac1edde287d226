/*
 * Tests new asset registrations, each test either inserting its own configuration rows or loading
 * shared test data. A helper runs a call that must fail and returns its error key. The tests check
 * that a draft takes meters from the master PMs linked to its catalog. They check that an active
 * registration driven through the application creates the asset, its sub-assets and its on/off
 * record. They also check that status changes, asset-number length, deletion and field locks
 * follow the status.
 */
package psdi.plusa.app.plusanewas;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.plusa.orapiranha.Rap;
import psdi.plusa.orapiranha.RapTestData;
import psdi.util.MXApplicationException;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

import static psdi.plusa.webclient.beans.plusacm.PlusACMAppBeanTest.send;

/** New asset registrations (J17): status rules and the field locks of each status. */
class PlusANewAssetTest
{
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   /**
    * Runs the call, expects MXApplicationException, and returns its error key.
    */
   static String key( Executable e )
   {
      return assertThrows( MXApplicationException.class, e ).getErrorKey();
   }

   @Test
   void draftTakesTheMetersOfItsCategorysMasterPMs() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         // The rows chain configuration to build, build to build item, build item to catalog,
         // catalog to master PM, and master PM to the meter NAHOURS; createMeters has to follow
         // that whole chain to find the meter.
         for ( String sql : new String[] { "insert into PLUSACMMODEL (PLUSACMMODELID, MODEL, LCNSTRUCTURE, TOPLCN) values (9501, 'NAMODEL', '1', 'N')",
               "insert into PLUSACMBUILDITEM (PLUSACMBUILDITEMID, MODELID, NAME) values (9501, 9501, 'TOP')",
               "insert into PLUSACMBUILD (PLUSACMBUILDID, MODELID, BUILDITEMID, LCN, INDENTURE) values (9501, 9501, 9501, 'N', 1)",
               "insert into PLUSACACAT (PLUSACACATID, ITEM, ITEMSETID) values (9501, 'NAPART', 'S1')",
               "insert into PLUSACMXCAT (PLUSACMXCATID, BUILDITEMID, CATID) values (9501, 9501, 9501)",
               "insert into PLUSACMCONFIG (PLUSACMCONFIGID, BUILDID) values (9501, 9501)",
               "insert into METER (METERID, METERNAME, METERTYPE) values (9501, 'NAHOURS', 'CONTINUOUS')",
               "insert into MASTERPM (MASTERPMID, MASTERPMNUM) values (9501, 'NAMP')",
               "insert into MASTERPMMETER (MASTERPMMETERID, MASTERPMNUM, METERNAME) values (9501, 'NAMP', 'NAHOURS')",
               "insert into PLUSACAXMASTERPM (PLUSACAXMASTERPMID, MASTERPMID, CATID, ITEMSETID) values (9501, 9501, 9501, 'S1')" } )
            s.execute( sql );
         s.getConnection().commit();
      }
      MboSetRemote regs = MXServer.getMXServer().getMboSet( "PLUSANEWASSET", user );
      PlusANewAssetRemote reg = (PlusANewAssetRemote)regs.add();
      reg.setValue( "buildid", 9501 );
      reg.setValue( "configid", 9501 );
      // Called on the unsaved registration, it adds a meter named after the master PM's meter,
      // with an anchor date copied from the registration's receipt date.
      reg.createMeters();
      MboRemote meter = reg.getMboSet( "PLUSANEWASSETMETER" ).getMbo( 0 );
      assertEquals( "NAHOURS", meter.getString( "metername" ) );
      assertEquals( reg.getDate( "receiptdate" ), meter.getDate( "anchordate" ) );
   }

   @Test
   void activeRegistrationCreatesTheAssetWithItsSubAssets() throws Exception
   {
      new RapTestData( new Rap( TestDatabase.connection() ) );
      // Grants group REG the ACTIVE option of the PLUSANEWAS application.
      TestDatabase.connection().createStatement().execute( "insert into APPLICATIONAUTH (GROUPNAME, APP, OPTIONNAME) values ('REG', 'PLUSANEWAS', 'ACTIVE')" );
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", user );
      assets.add().setValue( "assetnum", "NA17-2" ); // the second sub's number is taken: createAsset asks first
      assets.save();
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSANEWAS" );
      send( s, "INSERT", "plusanewas", null );
      MboRemote reg = s.getCurrentApp().getAppBean().getMbo();
      // With prefix NA17- and suffix 1, the sub-assets come out as NA17-1 and NA17-2.
      for ( String[] v : new String[][] { { "catid", "3000" }, { "item", "TOMAHAWK" }, { "buildid", "3000" }, { "configid", "3000" },
            { "model", "TOMAHAWK" }, { "assetnum", "NA17" }, { "serialnum", "NA17-SN" }, { "assetprefix", "NA17-" }, { "assetsuffix", "1" } } )
         reg.setValue( v[0], v[1] ); // the first five as the lookups set them
      send( s, "SAVE", "plusanewas", null );
      // Sub-assets are created on the saved draft, before the status change to ACTIVE.
      send( s, "createSubAssets", "plusanewas", null );
      ( (PlusANewAssetRemote)s.getCurrentApp().getAppBean().getMbo() ).changeStatus( "ACTIVE", new Date(), null, 0L );
      send( s, "SAVE", "plusanewas", null );
      // Because NA17-2 already exists, createAsset opens the existingAssets dialog instead of
      // finishing, and confirming goes ahead.
      send( s, "createAsset", "plusanewas", null );
      assertEquals( List.of( "existingAssets" ), s.getDialogs() );
      send( s, "confirmAssetCreation", "plusanewas", null );
      assertEquals( List.of( "plusanewas#submeterscreated", "plusanewas#assetcreated" ), s.getMessages() );
      // NA17-1 is created under NA17, while the pre-existing NA17-2 is left without a parent.
      assertEquals( "[[NA17-1, NA17], [NA17-2, null]]", java.util.Arrays.deepToString( MXServer.getMXServer().query(
            "select assetnum, parent from asset where assetnum like 'NA17-%' order by 1" ).toArray() ) );
      // The new asset also gets an on/off record carrying build 3000.
      assertFalse( MXServer.getMXServer().query( "select 1 from asset a join plusasaonoff o on o.assetid = a.assetid"
            + " where a.assetnum = 'NA17' and o.buildid = 3000" ).isEmpty() );
      assertEquals( "[[NA17-1, 3001], [NA17-2, 3002]]", java.util.Arrays.deepToString( MXServer.getMXServer().query(
            "select assetnum, catid from plusanewsub where assetnum like 'NA17-%' order by 1" ).toArray() ) ); // each position's own catalog
   }

   @Test
   void activeRegistrationIsLockedAndKept() throws Exception
   {
      TestDatabase.connection();
      MboSetRemote regs = MXServer.getMXServer().getMboSet( "PLUSANEWASSET", user );
      PlusANewAssetRemote reg = (PlusANewAssetRemote)regs.add();
      // The epoch date lies before the registration's DRAFT status date, so the change is refused
      // with statusdate and the status stays DRAFT.
      assertEquals( "statusdate", key( () -> reg.changeStatus( "ACTIVE", new Date( 0 ), null, 0L ) ) ); // before its DRAFT date
      assertEquals( "DRAFT", reg.getString( "status" ) );
      reg.setValue( "assetnum", "NA1" );
      // Eight prefix characters plus five suffix characters make thirteen, which the save refuses
      // with assetlengthoverflow; a one-character suffix is then accepted.
      reg.setValue( "assetprefix", "ABCDEFGH" );
      reg.setValue( "assetsuffix", "12345" );
      assertEquals( "assetlengthoverflow", key( regs::save ) );
      reg.setValue( "assetsuffix", "1" );
      // Asset creation is refused with statusexception while the registration is still DRAFT.
      assertEquals( "statusexception", key( reg::validateAssetCreation ) );
      reg.changeStatus( "ACTIVE", new Date(), null, 0L );
      regs.save();
      // reset() reloads the set from the database, so the stored row is checked as loaded.
      regs.reset();
      MboRemote stored = regs.getMbo( 0 );
      // Stored as ACTIVE, the asset number field carries the checked flag, and deleting the row is
      // refused with cannotDeleteActive.
      assertTrue( ( (Mbo)stored ).getMboValue( "assetnum" ).isFlagSet( 7L ) );
      assertEquals( "cannotDeleteActive", key( stored::delete ) );
   }
}
