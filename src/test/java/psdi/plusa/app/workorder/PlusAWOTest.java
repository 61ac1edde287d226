package psdi.plusa.app.workorder;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import standin.TestDatabase;

/** Work orders of a configuration-managed asset (J13): life events, status changes, deferrals. */
class PlusAWOTest
{
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   @BeforeAll
   static void asset() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, PLUSACATID) values (9101, 'WOA1', 'SITE1', 'ORG1', 7)" );
         s.getConnection().commit();
      }
   }

   static MboSetRemote set( String object, String where ) throws Exception
   {
      MboSetRemote s = MXServer.getMXServer().getMboSet( object, user );
      s.setWhere( where );
      return s;
   }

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
      assertTrue( wos instanceof PlusAWOSet );
      MboRemote wo = workOrder( wos );
      String events = "workorderid = " + wo.getLong( "workorderid" );
      assertEquals( 9101, set( "PLUSALFEVENT", events ).getMbo( 0 ).getLong( "assetid" ) );
      wos.save();
      assertEquals( 1, set( "PLUSALFEVENT", events ).count() );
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
      wo.changeStatus( "COMP", done, null, 0L );
      wos.save();
      MboRemote event = set( "PLUSALFEVENT", "workorderid = " + wo.getLong( "workorderid" ) ).getMbo( 0 );
      assertEquals( done, event.getDate( "inactivedate" ) );
      assertEquals( done, wo.getDate( "actfinish" ) );
   }

   @Test
   void activeDeferralMovesTheScheduledFinishAndStaysUntilCancelled() throws Exception
   {
      MboSetRemote wos = MXServer.getMXServer().getMboSet( "WORKORDER", user );
      MboRemote wo = workOrder( wos );
      MboRemote def = wo.getMboSet( "PLUSADEF" ).add();
      assertEquals( wo.getDate( "schedfinish" ), def.getDate( "origdate" ) );
      def.setValue( "duration", 3 );
      def.setValue( "adjust", true );
      ( (StatefulMboRemote)def ).changeStatus( "ACTIVE", new Date(), null, 0L );
      wos.save();
      assertEquals( new Date( 1700000000000L + 3 * 86400000L ), set( "WORKORDER", "wonum = '" + wo.getString( "wonum" ) + "'" ).getMbo( 0 ).getDate( "schedfinish" ) );
      assertTrue( set( "WORKORDER", "wonum = '" + wo.getString( "wonum" ) + "'" ).getMbo( 0 ).getBoolean( "plusadef" ) );
      MXApplicationException x = assertThrows( MXApplicationException.class, () -> def.delete() );
      assertEquals( "invalidDefStatForDeletion", x.getErrorKey() );
   }
}
