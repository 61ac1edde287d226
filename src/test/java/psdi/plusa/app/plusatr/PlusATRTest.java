/*
 * Tests technical records through small helpers. draft() saves a DRAFT record with one category
 * row, status() changes status at the server's date and saves, read() reloads a record by id, and
 * count() counts rows selected by a SQL fragment. The tests walk records through status rules,
 * locked child rows, the delete guard and cascade, duplication and superseding.
 */
package psdi.plusa.app.plusatr;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import standin.TestDatabase;

/** Technical records: status rules, child rows only in DRAFT, delete guard and cascade, duplicate, superseding. */
class PlusATRTest
{
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   static long count( String rows ) throws Exception
   {
      // The argument follows the word from, so it can carry both a table name and a where clause.
      return ( (Number)MXServer.getMXServer().query( "select count(*) from " + rows ).get( 0 )[0] ).longValue();
   }

   /** A saved DRAFT record with one category row. */
   static MboRemote draft( String publication ) throws Exception
   {
      // Only the call matters here; the returned connection is not used.
      TestDatabase.connection();
      MboSetRemote trs = MXServer.getMXServer().getMboSet( "PLUSATR", user );
      MboRemote tr = trs.add();
      tr.setValue( "publication", publication );
      tr.getMboSet( "PLUSATRCAT" ).add().setValue( "catid", 3000L );
      trs.save();
      return tr;
   }

   static void status( MboRemote tr, String status ) throws Exception
   {
      ( (StatefulMboRemote)tr ).changeStatus( status, MXServer.getMXServer().getDate(), null, 0L );
      tr.getThisMboSet().save();
   }

   static MboRemote read( long id ) throws Exception
   {
      MboSetRemote trs = MXServer.getMXServer().getMboSet( "PLUSATR", user );
      trs.setWhere( "plusatrid = " + id );
      return trs.getMbo( 0 );
   }

   /**
    * Uses its own Executable, whose run may throw checked exceptions, and passes it to
    * assertThrows by method reference.
    */
   static String key( Executable x ) { return assertThrows( MXException.class, x::run ).getErrorKey(); }

   interface Executable { void run() throws Exception; }

   @Test
   void statusRulesGuardChildRowsAndDelete() throws Exception
   {
      MboRemote tr = draft( "TR-S" );
      long id = tr.getLong( "plusatrid" );
      // A DRAFT record cannot move straight to INACTIVE.
      assertEquals( "invalidstatuschange", key( () -> status( tr, "INACTIVE" ) ) );
      status( tr, "ACTIVE" );
      // The status change writes a history row, so exactly one ACTIVE row exists for this record.
      assertEquals( 1, count( "PLUSATRSTATUS where plusatrid = " + id + " and status = 'ACTIVE'" ) );
      MboRemote active = read( id ); // read again: child sets locked outside DRAFT
      assertEquals( "cannotAddRow", key( () -> active.getMboSet( "PLUSATRCAT" ).add() ) );
      assertEquals( "cannotDeleteActive", key( active::delete ) );
      status( active, "INACTIVE" );
      // Once INACTIVE, the delete goes through, and saving removes the category rows along with
      // the record, so both counts are zero.
      active.delete();
      active.getThisMboSet().save();
      assertEquals( 0, count( "PLUSATR where plusatrid = " + id ) + count( "PLUSATRCAT where trid = " + id ) );
   }

   @Test
   void duplicateIsADraftWithTheChildRows() throws Exception
   {
      MboRemote tr = draft( "TR-D" );
      tr.setValue( "title", "Copied" );
      // Duplicates the saved draft with its unsaved title change still in place.
      MboRemote copy = tr.duplicate();
      assertEquals( "DRAFT", copy.getString( "status" ) );
      // The copy starts with a blank publication but keeps the title and the category row.
      assertEquals( "", copy.getString( "publication" ) );
      assertEquals( "Copied", copy.getString( "title" ) );
      assertEquals( 3000L, copy.getMboSet( "PLUSATRCAT" ).getMbo( 0 ).getLong( "catid" ) );
   }

   @Test
   void supersedingPublicationSupersedesOnSave() throws Exception
   {
      MboRemote newer = draft( "TR-NEW" );
      status( newer, "ACTIVE" );
      MboRemote draft = draft( "TR-OLD" );
      status( draft, "ACTIVE" );
      MboRemote older = read( draft.getLong( "plusatrid" ) );
      older.setValue( "supersededby", newer.getLong( "plusatrid" ) ); // what the lookup of supersedingpub sets first
      older.setValue( "supersedingpub", "TR-NEW" );
      // Saving with the superseding publication set moves the older ACTIVE record to SUPERSEDED.
      older.getThisMboSet().save();
      assertEquals( "SUPERSEDED", older.getString( "status" ) );
   }
}
