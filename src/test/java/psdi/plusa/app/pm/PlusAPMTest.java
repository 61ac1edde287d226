package psdi.plusa.app.pm;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import standin.TestDatabase;

/** PMs of a configuration-managed asset (J14): work generation with life events, interval and due-date fields. */
class PlusAPMTest
{
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   @BeforeAll
   static void asset() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, PLUSACATID) values (9201, 'PMA1', 'SITE1', 'ORG1', 7)" );
         s.getConnection().commit();
      }
   }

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
      assertTrue( pms instanceof PlusAPMSet );
      MboRemote pm = pms.add();
      pm.setValue( "assetnum", "PMA1" );
      pm.setValue( "frequency", 30 );
      pm.setValue( "frequnit", "DAYS" );
      pm.setValue( "status", "ACTIVE", 11L );
      pms.save();
      ( (PlusAPMRemote)pm ).generateWork( false, 0 );
      pms.save();
      MboRemote wo = first( "WORKORDER", "pmnum = '" + pm.getString( "pmnum" ) + "'" );
      System.out.println("DBG wo=" + (wo==null?null:wo.getLong("workorderid")+" st="+wo.getString("status")) + " pmwost=" + pm.getString("wostatus"));
      MboSetRemote ev = MXServer.getMXServer().getMboSet( "PLUSALFEVENT", user ); ev.setWhere("1=1");
      for (int i=0; ev.getMbo(i)!=null; i++) System.out.println("DBG ev pmuid=" + ev.getMbo(i).getLong("pmuid") + " wo=" + ev.getMbo(i).getLong("workorderid")+ " a=" + ev.getMbo(i).getLong("assetid"));
      MboRemote event = first( "PLUSALFEVENT", "pmuid = " + pm.getLong( "pmuid" ) );
      assertEquals( wo.getLong( "workorderid" ), event.getLong( "workorderid" ) );
   }

   @Test
   void masterPMMakesOnePMPerSelectedAsset() throws Exception
   {
      MboSetRemote masters = MXServer.getMXServer().getMboSet( "MASTERPM", user );
      MboRemote master = masters.add();
      master.setValue( "masterpmnum", "MP1" );
      master.setValue( "frequency", 90 );
      master.setValue( "plusaalertint", 10 );
      master.setValue( "itemnum", "PART1" );
      masters.save();
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", user );
      assets.setWhere( "assetnum = 'PMA1'" );
      assets.select( 0 );
      ( (psdi.plusa.app.masterpm.PlusAMasterPM)master ).createAssociatedPMs( assets, null );
      masters.save();
      MboRemote pm = first( "PM", "masterpm = 'MP1'" );
      assertEquals( "PMA1", pm.getString( "assetnum" ) );
      assertEquals( 10, pm.getDouble( "plusaalertint" ) );
   }

   @Test
   void intervalsAndDueDateExpressionFollowTheirRules() throws Exception
   {
      MboRemote pm = MXServer.getMXServer().getMboSet( "PM", user ).add();
      pm.setValue( "frequency", 10 );
      pm.setValue( "plusaalertint", 5 );
      pm.setValue( "plusaintaction", "PERCENT" );
      assertEquals( 50, pm.getDouble( "plusaalertint" ) );
      assertEquals( "warningPercent", assertThrows( MXApplicationException.class,
            () -> pm.setValue( "plusawarnint", 120 ) ).getErrorKey() );
      pm.setValue( "frequency", 0 );
      assertEquals( "dueDateExpInvalid", assertThrows( MXApplicationException.class,
            () -> pm.setValue( "plusaduedateexp", "month = 6" ) ).getErrorKey() );
      pm.setValue( "plusaduedateexp", "due: month = 6" );
      assertTrue( ( (psdi.mbo.Mbo)pm ).getMboValue( "frequency" ).isFlagSet( 7L ) );
   }
}
