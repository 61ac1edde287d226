package psdi.plusa.app.plusanewas;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import standin.TestDatabase;

/** New asset registrations (J17): status rules and the field locks of each status. */
class PlusANewAssetTest
{
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   static String key( Executable e )
   {
      return assertThrows( MXApplicationException.class, e ).getErrorKey();
   }

   @Test
   void draftTakesTheMetersOfItsCategorysMasterPMs() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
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
      reg.createMeters();
      MboRemote meter = reg.getMboSet( "PLUSANEWASSETMETER" ).getMbo( 0 );
      assertEquals( "NAHOURS", meter.getString( "metername" ) );
      assertEquals( reg.getDate( "receiptdate" ), meter.getDate( "anchordate" ) );
   }

   @Test
   void activeRegistrationIsLockedAndKept() throws Exception
   {
      TestDatabase.connection();
      MboSetRemote regs = MXServer.getMXServer().getMboSet( "PLUSANEWASSET", user );
      assertTrue( regs instanceof PlusANewAssetSet );
      PlusANewAssetRemote reg = (PlusANewAssetRemote)regs.add();
      assertEquals( "DRAFT", reg.getString( "status" ) );
      reg.setValue( "assetnum", "NA1" );
      reg.setValue( "assetprefix", "ABCDEFGH" );
      reg.setValue( "assetsuffix", "12345" );
      assertEquals( "assetlengthoverflow", key( regs::save ) );
      reg.setValue( "assetsuffix", "1" );
      assertEquals( "statusexception", key( reg::validateAssetCreation ) );
      reg.changeStatus( "ACTIVE", new Date(), null, 0L );
      regs.save();
      regs.reset();
      MboRemote stored = regs.getMbo( 0 );
      assertTrue( ( (Mbo)stored ).getMboValue( "assetnum" ).isFlagSet( 7L ) );
      assertEquals( "cannotDeleteActive", key( stored::delete ) );
   }
}
