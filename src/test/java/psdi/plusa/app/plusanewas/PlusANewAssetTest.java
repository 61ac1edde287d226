package psdi.plusa.app.plusanewas;

import static org.junit.jupiter.api.Assertions.*;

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
