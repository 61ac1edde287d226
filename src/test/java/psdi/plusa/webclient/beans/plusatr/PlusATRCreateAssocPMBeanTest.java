/*
 * Creates technical records through the TR application and its status dialog, then uses the
 * createassocpm dialog to make PMs for chosen assets, checking PM, meter and event rows with SQL.
 * data seeds the rap test data and a TR work type once for the class. tr opens a new record on
 * category, build and configuration 3000 with one initial event, saves it, and only then sets its
 * status through the status dialog. Each test creates its own asset and publication and selects
 * only that asset among the offered rows.
 */
package psdi.plusa.webclient.beans.plusatr;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.orapiranha.Rap;
import psdi.plusa.orapiranha.RapTestData;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

/** J11: a technical record made ACTIVE through its status dialog creates PMs for a chosen asset; the TR asset's dialog completes it. */
class PlusATRCreateAssocPMBeanTest
{
   /**
    * One user for every session and MBO set in this class.
    */
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   static int send( WebClientSession s, String type, String target, Object value )
   {
      return s.handleEvent( new WebClientEvent( type, target, value, s ) );
   }

   /**
    * Returns the first column of the first row; the query must return a row, or get(0) throws.
    */
   static Object value( String sql ) throws Exception { return MXServer.getMXServer().query( sql ).get( 0 )[0]; }

   /** The TR app on a new record for category 3000 (build and config 3000) with one initial event (on the meter, if one is given), saved in the given status. */
   static WebClientSession tr( String publication, String status, long meterID ) throws Exception
   {
      WebClientSession s = new WebClientSession( user );
      s.openApp( "PLUSATR" );
      send( s, "INSERT", "plusatr", null );
      MboRemote tr = s.getCurrentApp().getAppBean().getMbo();
      tr.setValue( "publication", publication );
      tr.getMboSet( "PLUSATRCAT" ).add().setValue( "catid", 3000L );
      MboRemote b = tr.getMboSet( "PLUSATRBUILD" ).add();
      // The build row takes 3000 as its build, configuration and category.
      for ( String a : new String[] { "buildid", "configid", "catid" } )
         b.setValue( a, 3000L );
      MboRemote e = tr.getMboSet( "PLUSATREVENT" ).add();
      e.setValue( "effectivedate", new Date() );
      // 60 * 86400000 ms puts the comply-by date 60 days from now; the first test expects the
      // created PM's frequency to be 60.
      e.setValue( "complybydate", new Date( System.currentTimeMillis() + 60 * 86400000L ) );
      e.setValue( "isinitial", true );
      // 0 means no meter; any other value is set as the event's meter id.
      if ( meterID != 0 )
         e.setValue( "meterid", meterID );
      send( s, "SAVE", "plusatr", null );
      // The status is changed through the status dialog after the save, not by setting the field
      // on the record.
      s.loadDialog( "status" );
      s.getDataBean( "trstatus" ).getMbo().setValue( "status", status );
      send( s, "execute", "trstatus", null );
      return s;
   }

   @BeforeAll
   static void data() throws Exception
   {
      java.sql.Connection c = TestDatabase.connection();
      new RapTestData( new Rap( c ) );
      try ( Statement st = c.createStatement() )
      {
         // The PMs created later have work type TR, which is inserted here for ORG1.
         st.execute( "insert into WORKTYPE (WORKTYPE, WOCLASS, ORGID) values ('TR', 'WORKORDER', 'ORG1')" );
         c.commit();
      }
   }

   @Test
   void createsPMsForTheChosenAssetAndCompletesIt() throws Exception
   {
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", user );
      MboRemote a = assets.add();
      a.setValue( "assetnum", "J11" );
      a.setValue( "plusacatid", 3000L );
      a.setValue( "plusaitem", "TOMAHAWK" );
      // Model, configuration and revision are all set to 3000 to match the TR's build.
      for ( String f : new String[] { "plusamodelid", "plusaconfigid", "plusarevisionid" } )
         a.setValue( f, 3000L );
      assets.save();

      WebClientSession s = tr( "AD-J11", "ACTIVE", 0 );
      s.loadDialog( "createassocpm" );
      DataBean offered = s.getDataBean( "createassocpm" );
      // Scans the offered rows to the end and selects only J11.
      for ( int i = 0; offered.getMbo( i ) != null; i++ )
         if ( offered.getMbo( i ).getString( "assetnum" ).equals( "J11" ) )
            offered.getMbo( i ).select();
      assertEquals( 1, send( s, "execute", "createassocpm", null ) );
      assertEquals( List.of(), s.getMessages() );
      Object[] pm = MXServer.getMXServer().query( "select pmuid, status, frequency, worktype, description from PM where assetnum = 'J11'" ).get( 0 );
      // Columns 1 to 4 are compared with numbers turned into int, so the frequency matches 60
      // whatever numeric type the query returns.
      assertEquals( List.of( "ACTIVE", 60, "TR", "AD-J11" ), List.of( pm ).subList( 1, 5 ).stream().map( v -> v instanceof Number ? ( (Number)v ).intValue() : v ).toList() );
      // The PM gets a DEACTIVATE action whose primary and secondary PM are both itself.
      assertEquals( "DEACTIVATE", value( "select actiontype from PLUSASAPMACTION where primarypmuid = " + pm[0] + " and secondarypmuid = " + pm[0] ) );

      send( s, "gototab", "plusatr", "main" );
      // A MOC is set on the TR asset row and saved before the asset's status is set to COMPLETE.
      s.getDataBean( "trasset_table" ).getMbo().setValue( "moc", "MOD-1" );
      send( s, "SAVE", "plusatr", null );
      s.loadDialog( "trassetstatus" );
      s.getDataBean( "trassetstatus" ).getMbo().setValue( "status", "COMPLETE" );
      send( s, "execute", "trassetstatus", null );
      // Completing the TR asset makes the PM inactive, marks its event acknowledged and sets the
      // TR asset's status to COMPLETE.
      assertEquals( "INACTIVE", value( "select status from PM where pmuid = " + pm[0] ) );
      assertEquals( "ACKNOWLEDGED", value( "select inactivecode from PLUSALFEVENT where pmuid = " + pm[0] ) );
      assertEquals( "COMPLETE", value( "select status from PLUSATRASSET where assetid = " + a.getLong( "assetid" ) ) );
   }

   @Test
   void eventMeterIsAddedToAnAssetWithNoOpenOnOffRecord() throws Exception
   {
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", user );
      MboRemote a = assets.add();
      a.setValue( "assetnum", "J11M" );
      a.setValue( "plusacatid", 3000L );
      assets.save();
      try ( PreparedStatement st = TestDatabase.connection().prepareStatement( "update PLUSASAONOFF set offtime = ontime where assetid = ?" ) )
      {
         // removed from its position: no open on/off record
         st.setLong( 1, a.getLong( "assetid" ) );
         st.execute();
         TestDatabase.connection().commit();
      }

      WebClientSession s = tr( "AD-J11M", "ACTIVE", 3000 ); // the test data's meter FH
      s.loadDialog( "createassocpm" );
      DataBean offered = s.getDataBean( "createassocpm" );
      for ( int i = 0; offered.getMbo( i ) != null; i++ )
         if ( offered.getMbo( i ).getString( "assetnum" ).equals( "J11M" ) )
            offered.getMbo( i ).select();
      assertEquals( 1, send( s, "execute", "createassocpm", null ) );
      assertEquals( List.of(), s.getMessages() );
      // The PM gets the event's meter FH, and the asset's FH meter has no anchor date.
      assertEquals( "FH", value( "select metername from PMMETER where pmnum = (select pmnum from PM where assetnum = 'J11M')" ) );
      assertNull( value( "select plusaanchordate from ASSETMETER where assetnum = 'J11M' and metername = 'FH'" ) );
   }

   @Test
   void draftRecordGoesOnlyActiveAndCreatesNoPMs() throws Exception
   {
      WebClientSession s = tr( "AD-J11D", "INACTIVE", 0 );
      s.loadDialog( "createassocpm" );
      send( s, "execute", "createassocpm", null );
      // The status dialog reports invalidstatuschange, and the create dialog reports notActive.
      assertEquals( List.of( "contract#invalidstatuschange", "plusatr#notActive" ), s.getMessages() );
   }
}
