/*
 * Exercises life events against the host by building rows, saving them and reading them back.
 * Helpers save a PM with a 30-day interval and alert and warning points at 50% and 80%, and add an
 * event to it. Each event is then reloaded through a fresh filtered set, so every assertion sees
 * the derived fields as a freshly loaded row shows them. One test follows a meter-based event
 * through counts taken from loaded test data, one follows a date-based event through days and
 * colours, and one checks which action types the secondary-PM action rows offer and which values
 * they refuse.
 */
package psdi.plusa.app.plusalf;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.orapiranha.Rap;
import psdi.plusa.orapiranha.RapTestData;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import standin.TestDatabase;

/** J12: life events show due, left, since, alert/warning points and a colour from their PM or PM meter; secondary-PM action rows. */
class PlusALFEventTest
{
   /**
    * Every set in this class is fetched with this one user, so rows are added and read back under
    * the same site and organization.
    */
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );
   /**
    * Milliseconds in a day, used both to back-date active dates and to turn date differences back
    * into whole days.
    */
   static final long DAY = 86400000L;

   /** A saved PM: every 30 days, alert and warning at 50% and 80%. */
   static MboRemote pm() throws Exception
   {
      MboSetRemote pms = MXServer.getMXServer().getMboSet( "PM", user );
      MboRemote pm = pms.add();
      pm.setValue( "frequency", 30 );
      pm.setValue( "frequnit", "DAYS" );
      pm.setValue( "plusaintaction", "PERCENT" );
      pm.setValue( "plusaalertint", 50 );
      pm.setValue( "plusawarnint", 80 );
      // Saving before returning gives the PM the pmuid that event() and the action rows read.
      pms.save();
      return pm;
   }

   /** The PM's life event, active since the given days ago (reviewed or not), as the host loads it. */
   static MboRemote event( MboRemote pm, int daysAgo, boolean reviewed ) throws Exception
   {
      MboSetRemote events = MXServer.getMXServer().getMboSet( "PLUSALFEVENT", user );
      MboRemote e = events.add();
      e.setValue( "pmuid", pm.getLong( "pmuid" ), 11L );
      // Because DAY is a long, daysAgo * DAY is computed in long arithmetic; 31 days is
      // 2,678,400,000 ms, which is beyond the int range.
      e.setValue( "activedate", new Date( System.currentTimeMillis() - daysAgo * DAY ), 11L );
      e.setValue( "activedatereviewed", reviewed, 11L );
      events.save();
      // Returns a reloaded copy rather than the added row, so fields derived on load reflect the
      // saved state.
      return read( e );
   }

   /** The saved event as the host loads it. */
   static MboRemote read( MboRemote e ) throws Exception
   {
      MboSetRemote again = MXServer.getMXServer().getMboSet( "PLUSALFEVENT", user );
      // The id is appended to the where clause; getMbo(0) returns the single matching row, or null
      // when none matches.
      again.setWhere( "plusalfeventid = " + e.getLong( "plusalfeventid" ) );
      return again.getMbo( 0 );
   }

   @Test
   void meterEventCountsTheAssetsLife() throws Exception
   {
      // Constructing the test data fills the database with the asset, meters and readings that the
      // expected counts below depend on.
      new RapTestData( new Rap( TestDatabase.connection() ) );
      MboRemote pm = pm();
      MboRemote meter = pm.getMboSet( "PMMETER" ).add();
      meter.setValue( "metername", "FH" );
      meter.setValue( "frequency", 500 );
      meter.setValue( "plusaalertint", 50 );
      meter.setValue( "plusawarnint", 80 );
      // Saving the PM's own set also saves the meter row added under it, which gives the meter its
      // pmmeterid.
      pm.getThisMboSet().save();
      MboSetRemote events = MXServer.getMXServer().getMboSet( "PLUSALFEVENT", user );
      MboRemote e = events.add();
      e.setValue( "pmuid", pm.getLong( "pmuid" ), 11L );
      e.setValue( "pmmeterid", meter.getLong( "pmmeterid" ), 11L );
      e.setValue( "assetid", 3000L, 11L );
      e.setValue( "siteid", "BEDFORD", 11L ); // the site of the test data's meters
      e.setValue( "activedate", new java.text.SimpleDateFormat( "yyyy-MM-dd" ).parse( "1988-01-01" ), 11L );
      e.setValue( "activedatereviewed", true, 11L );
      events.save();
      e = read( e );
      // flight hours 141 at the active date, 486 now; due after 500 more, alert and warning after 50% and 80% of it
      String[] names = { "activecount", "currentcount", "since", "duecount", "left", "alertcount", "warningcount" };
      // Traced with the meter's 500 interval: since = 486 − 141 = 345, due = 141 + 500 = 641, left
      // = 641 − 486 = 155, alert = 141 + 250 = 391, warning = 141 + 400 = 541.
      double[] counts = { 141, 486, 345, 641, 155, 391, 541 };
      // The message argument names the attribute, so a wrong value points straight at the failing
      // field.
      for ( int i = 0; i < names.length; i++ )
         assertEquals( counts[i], e.getDouble( names[i] ), 0.01, names[i] );
      // The current count of 486 is past the alert point of 391 but short of the warning point of
      // 541 and of due, and the row shows colour Y.
      assertEquals( "Y", e.getString( "rowcolor" ) );
   }

   @Test
   void dateEventTakesItsValuesFromThePM() throws Exception
   {
      // Only the call matters here; the returned connection is not used.
      TestDatabase.connection();
      MboRemote pm = pm();
      MboRemote e = event( pm, 25, true );
      // With a 30-day interval and 25 days elapsed, 5 days remain; the alert falls at day 15 and
      // the warning at day 24, so day 25 is past both but not due, and the colour is Y.
      assertEquals( 25, e.getDouble( "since" ), 0.01 );
      assertEquals( 5, e.getDouble( "left" ), 0.01 );
      assertEquals( "Y", e.getString( "rowcolor" ) );
      int[] days = { 15, 24, 30 };
      String[] points = { "alertdate", "warningdate", "duedate" };
      for ( int i = 0; i < 3; i++ )
         assertEquals( days[i], ( e.getDate( points[i] ).getTime() - e.getDate( "activedate" ).getTime() ) / DAY );
      // Each call adds and saves a new event on the same PM: 31 days (past due) gives R, 5 days
      // (before the day-15 alert) gives an empty colour, and an unreviewed active date gives E
      // even when past due.
      assertEquals( "R", event( pm, 31, true ).getString( "rowcolor" ) );
      assertEquals( "", event( pm, 5, true ).getString( "rowcolor" ) );
      assertEquals( "E", event( pm, 31, false ).getString( "rowcolor" ) );
   }

   /**
    * Sets the attribute from its string form, expects the call to throw, and returns the error key
    * for comparison.
    */
   static String key( MboRemote row, String attribute, Object value )
   {
      return assertThrows( MXException.class, () -> row.setValue( attribute, String.valueOf( value ) ) ).getErrorKey();
   }

   static List<String> values( MboSetRemote list ) throws Exception
   {
      List<String> out = new ArrayList<>();
      // Walks the list until getMbo returns null past the last row, collecting each row's
      // maxvalue.
      for ( int i = 0; list.getMbo( i ) != null; i++ )
         out.add( list.getMbo( i ).getString( "maxvalue" ) );
      return out;
   }

   @Test
   void secondaryPMActionRowsOfferAndRefuse() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         // The action rows need the PM to have an asset, so one is inserted directly and
         // committed.
         s.execute( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID) values (9401, 'LFA1', 'SITE1', 'ORG1')" );
         s.getConnection().commit();
      }
      MboRemote pm = pm(), other = pm();
      // Adding an action row to a PM that has no asset is refused with nullAsset.
      assertEquals( "nullAsset", assertThrows( MXException.class, () -> pm.getMboSet( "PLUSASAPMACTION" ).add() ).getErrorKey() );
      pm.setValue( "assetnum", "LFA1" );
      MboRemote action = pm.getMboSet( "PLUSASAPMACTION" ).add();
      action.setValue( "primarypmuid", pm.getLong( "pmuid" ) );
      action.setValue( "secondarypmuid", pm.getLong( "pmuid" ) );
      // When primary and secondary are the same PM, only ACTIVATE and DEACTIVATE are offered;
      // pointing the secondary at another PM widens the list to eight values.
      assertEquals( List.of( "ACTIVATE", "DEACTIVATE" ), values( action.getList( "actiontype" ) ) );
      action.setValue( "secondarypmuid", other.getLong( "pmuid" ) );
      assertEquals( 8, values( action.getList( "actiontype" ) ).size() );

      MboSetRemote masters = MXServer.getMXServer().getMboSet( "MASTERPM", user );
      MboRemote master = masters.add();
      master.setValue( "masterpmnum", "LFM1" );
      masters.save();
      MboSetRemote actions = master.getMboSet( "PLUSALFPMACTION" );
      MboRemote first = actions.add(), second = actions.add();
      for ( MboRemote a : new MboRemote[] { first, second } )
      {
         a.setValue( "primarypmid", master.getLong( "masterpmid" ) );
         a.setValue( "secondarypmid", master.getLong( "masterpmid" ) );
      }
      first.setValue( "actiontype", "COMPLETE" );
      // With a COMPLETE action, naming the master PM itself as the secondary is refused with
      // invalidnumber.
      assertEquals( "invalidnumber", key( first, "secondarymasterpm", "LFM1" ) );
      first.setValue( "actiontype", "ACTIVATE" );
      // Once the first row on this master pair holds ACTIVATE, a second row may not take it too,
      // and the refusal key is duplicatekey.
      assertEquals( "duplicatekey", key( second, "actiontype", "ACTIVATE" ) );
   }
}
