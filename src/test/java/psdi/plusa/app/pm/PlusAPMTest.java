package psdi.plusa.app.pm;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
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
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, PLUSACATID) values (9201, 'PMA1', 'SITE1', 'ORG1', 7), (9202, 'PMA2', 'SITE1', 'ORG1', 7)" );
         s.execute( "insert into METER (METERID, METERNAME, METERTYPE) values (9202, 'PMHOURS', 'CONTINUOUS')" );
         s.execute( "insert into PLUSASAONOFF (PLUSASAONOFFID, ASSETID, ONTIME) values (9202, 9202, date '2020-01-01')" );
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
   void createAssociatedPMsDialogMakesAPMForTheSelectedAsset() throws Exception
   {
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSAMASPM" );
      send( s, "INSERT", "plusamaspm", null );
      MboRemote master = s.getCurrentApp().getAppBean().getMbo();
      master.setValue( "masterpmnum", "MP2" );
      master.setValue( "frequency", 30 );
      master.getMboSet( "MASTERPMMETER" ).add().setValue( "metername", "PMHOURS" );
      send( s, "SAVE", "plusamaspm", null );
      s.loadDialog( "createassocpm" );
      DataBean dialog = s.getDataBean( "createassocpm" );
      dialog.setQbe( "assetnum", "=PMA2" );
      dialog.select( 0, 1 );
      send( s, "execute", "createassocpm", null );
      assertEquals( List.of(), s.getMessages() );
      assertEquals( "PMA2", first( "PM", "masterpm = 'MP2'" ).getString( "assetnum" ) );
      assertEquals( "PMHOURS", first( "ASSETMETER", "assetnum = 'PMA2'" ).getString( "metername" ) );
   }

   @Test
   void pmApplicationSavesNoPMWithoutAsset() throws Exception
   {
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSAPM" );
      send( s, "INSERT", "plusapm", null );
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
