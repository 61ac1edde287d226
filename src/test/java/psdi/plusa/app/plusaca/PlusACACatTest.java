/*
 * Exercises the catalog record and its child records through the server against the test database.
 * A shared user with insert item set SET1 creates catalogs through a helper that adds one serial
 * range, saves, and reads the record back. The tests cover item naming from part and revision,
 * ranges copied on duplicate, and range and format validation. They also cover delete refused
 * while an asset or a model configuration uses the part, the PM status change caused by removing a
 * master PM link, and formula deletion guarded by a positive rule. The last test checks that a row
 * the database refuses leaves nothing saved.
 */
package psdi.plusa.app.plusaca;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import standin.TestDatabase;

/** J7: the catalog with its serial ranges and master PM links, and CM formulas, as the host creates them. */
class PlusACACatTest
{
   static final UserInfo ui = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   @BeforeAll
   static void database() throws Exception
   {
      TestDatabase.connection();
      // New catalog rows take their ITEMSETID from this; the last test shows a user without it
      // getting a failed save.
      ui.setInsertItemSet( "SET1" );
   }

   static MboSetRemote set( String object, String where ) throws Exception
   {
      // Each call opens a new set, so it reads saved data rather than another set's unsaved
      // changes.
      MboSetRemote s = MXServer.getMXServer().getMboSet( object, ui );
      s.setWhere( where );
      return s;
   }

   /** A saved catalog record of the part (format A999) with a serial range, read again. */
   static MboRemote catalog( String part ) throws Exception
   {
      // The where clause 1=2 matches no row, so the added record is the only one in the set.
      MboSetRemote cats = set( "PLUSACACAT", "1=2" );
      MboRemote cat = cats.add();
      cat.setValue( "part", part );
      cat.setValue( "serialformat", "A999" );
      // A001..A009 fits the format A999; the serial-range test shows that widening the format
      // afterwards makes the save reject such a range.
      cat.getMboSet( "PLUSACACATSR" ).add().setValue( "srexpression", "A001..A009" );
      cats.save();
      return set( "PLUSACACAT", "part = '" + part + "'" ).getMbo( 0 );
   }

   static void sql( String... statements ) throws Exception
   {
      try ( Statement st = TestDatabase.connection().createStatement() )
      {
         for ( String s : statements )
            st.execute( s );
      }
   }

   /**
    * Fails the test unless the call throws MXException, and returns the exception's error key for
    * comparison.
    */
   static String error( Executable x ) { return assertThrows( MXException.class, x ).getErrorKey(); }

   @Test
   void partWithRevisionAndSerialRangesIsSavedAndDuplicated() throws Exception
   {
      MboRemote cat = catalog( "J7-100" );
      cat.setValue( "rev", "B" );
      cat.getThisMboSet().save();
      cat = set( "PLUSACACAT", "part = 'J7-100'" ).getMbo( 0 );
      // The item is built from the part and the revision as part [rev].
      assertEquals( "J7-100 [B]", cat.getString( "item" ) );
      // The duplicate carries the serial ranges along, so the copy saved as revision C also holds
      // A001..A009.
      MboRemote copy = cat.duplicate();
      copy.setValue( "rev", "C" );
      copy.getThisMboSet().save();
      MboSetRemote ranges = set( "PLUSACACAT", "item = 'J7-100 [C]'" ).getMbo( 0 ).getMboSet( "PLUSACACATSR" );
      assertEquals( "A001..A009", ranges.getMbo( 0 ).getString( "srexpression" ) );
   }

   @Test
   void serialRangesFollowTheFormatAndStayUnique() throws Exception
   {
      MboRemote cat = catalog( "J7-SR" );
      MboSetRemote ranges = cat.getMboSet( "PLUSACACATSR" );
      MboRemote sr = ranges.add();
      // A value too short for the format, a semicolon list, and the range the catalog already
      // holds are each refused; a single serial A010 is then accepted.
      assertEquals( "invalidSRExpressionFormat", error( () -> sr.setValue( "srexpression", "A01" ) ) );
      assertEquals( "invalidSRExpressionFormat", error( () -> sr.setValue( "srexpression", "A001;A002" ) ) );
      assertEquals( "duplicatekey", error( () -> sr.setValue( "srexpression", "A001..A009" ) ) );
      sr.setValue( "srexpression", "A010" );
      // B99 is refused as a serial format, while A9999 is accepted on the field; only the save
      // then rejects the ranges made under A999.
      assertEquals( "invalidSerialFormat", error( () -> cat.setValue( "serialformat", "B99" ) ) );
      cat.setValue( "serialformat", "A9999" );
      assertEquals( "invalidSRExpressionFormat", error( () -> cat.getThisMboSet().save() ) );
   }

   @Test
   void deleteIsRefusedWhileAssetsOrConfigurationsUseThePart() throws Exception
   {
      MboRemote cat = catalog( "J7-DEL" );
      // An asset inserted by SQL with this catalog's id is enough to block the delete.
      sql( "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, PLUSACATID) values (7100, 'J7-A1', 'SITE1', 'ORG1', "
            + cat.getUniqueIDValue() + ")" );
      assertEquals( "assetExists", error( () -> cat.delete() ) );
      // Saving a model creates a catalog record whose part is the model name, and a configuration
      // uses that record, so its delete is refused.
      MboRemote model = set( "PLUSACMMODEL", "1=2" ).add();
      model.setValue( "model", "J7M" );
      model.getThisMboSet().save();
      MboRemote base = set( "PLUSACACAT", "part = 'J7M'" ).getMbo( 0 );
      assertEquals( "cmConfigExists", error( () -> base.delete() ) );

      sql( "delete from ASSET where ASSETID = 7100" );
      MboRemote free = set( "PLUSACACAT", "part = 'J7-DEL'" ).getMbo( 0 );
      // With the asset gone, the delete and save go through, and the catalog's serial ranges are
      // removed with it.
      free.delete();
      free.getThisMboSet().save();
      assertTrue( MXServer.getMXServer().query( "select 1 from PLUSACACATSR where CATID = ?", free.getUniqueIDValue() ).isEmpty() );
   }

   @Test
   void removingAMasterPmLinkInactivatesItsPmsUntilUndeleted() throws Exception
   {
      MboRemote cat = catalog( "J7-PM" );
      // Sets up a master PM, an asset on this catalog, and an ACTIVE PM on that asset that points
      // at the master PM.
      sql( "insert into MASTERPM (MASTERPMID, MASTERPMNUM, ORGID) values (7200, 'J7MP', 'ORG1')",
            "insert into ASSET (ASSETID, ASSETNUM, SITEID, ORGID, PLUSACATID) values (7200, 'J7-A2', 'SITE1', 'ORG1', "
                  + cat.getUniqueIDValue() + ")",
            "insert into PM (PMID, PMNUM, SITEID, ORGID, ASSETNUM, MASTERPM, STATUS) values (7200, 'J7PM', 'SITE1', 'ORG1', 'J7-A2', 'J7MP', 'ACTIVE')" );
      MboRemote link = cat.getMboSet( "PLUSACAXMASTERPM" ).add();
      link.setValue( "masterpmid", 7200, 2L );
      link.setValue( "masterpmnum", "J7MP" );
      cat.getThisMboSet().save();

      link = set( "PLUSACACAT", "part = 'J7-PM'" ).getMbo( 0 ).getMboSet( "PLUSACAXMASTERPM" ).getMbo( 0 );
      link.delete();
      // Deleting the link changes the PM's status at once in memory, undelete restores ACTIVE, and
      // a saved delete leaves INACTIVE in the database.
      MboRemote pm = link.getMboSet( "$PM" ).getMbo( 0 );
      assertEquals( "INACTIVE", pm.getString( "status" ) );
      link.undelete();
      assertEquals( "ACTIVE", pm.getString( "status" ) );
      link.delete();
      link.getThisMboSet().save();
      assertEquals( "INACTIVE", MXServer.getMXServer().query( "select STATUS from PM where PMID = 7200" ).get( 0 )[0] );
   }

   @Test
   void formulaWithAPositiveRuleIsKeptUnlessCascaded() throws Exception
   {
      MboSetRemote formulas = set( "PLUSACMFORMULA", "1=2" );
      formulas.add().setValue( "name", "J7F" );
      // Names are compared without case, so j7f collides with J7F; the refused second record is
      // deleted before the save, so only J7F is written.
      assertEquals( "duplicatekey", error( () -> formulas.add().setValue( "name", "j7f" ) ) );
      formulas.getMbo( 1 ).delete();
      formulas.save();
      MboRemote f = set( "PLUSACMFORMULA", "name = 'J7F'" ).getMbo( 0 );
      MboSetRemote rules = set( "PLUSACMAPPLE", "1=2" );
      MboRemote rule = rules.add();
      rule.setValue( "appletype", "C4" );
      rule.setValue( "ry3", f.getUniqueIDValue() );
      rule.setValue( "rulepositive", true );
      rules.save();
      assertEquals( "deleteFormulaRulePositive", error( () -> f.delete() ) );
      // A delete with flag 2L goes past the refusal; undoing it and saving keeps the rule, while a
      // saved flagged delete also removes the rule.
      f.delete( 2L );
      f.undelete();
      f.getThisMboSet().save();
      assertEquals( 1, MXServer.getMXServer().query( "select 1 from PLUSACMAPPLE where RY3 = ?", f.getUniqueIDValue() ).size() );
      f.delete( 2L );
      f.getThisMboSet().save();
      assertTrue( MXServer.getMXServer().query( "select 1 from PLUSACMAPPLE where RY3 = ?", f.getUniqueIDValue() ).isEmpty() );
   }

   @Test
   void aRecordTheDatabaseRefusesFailsTheSave() throws Exception
   {
      MboSetRemote cats = MXServer.getMXServer().getMboSet( "PLUSACACAT", new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" ) );
      cats.setWhere( "1=2" );
      cats.add().setValue( "part", "J7-NOSET" ); // a user without an insert item set: ITEMSETID stays null
      // The database rejects the null ITEMSETID, the save reports the error key sql, and no record
      // of the part remains.
      assertEquals( "sql", error( cats::save ) );
      assertNull( set( "PLUSACACAT", "part = 'J7-NOSET'" ).getMbo( 0 ) );
   }
}
