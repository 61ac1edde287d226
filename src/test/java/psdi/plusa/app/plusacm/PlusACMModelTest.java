/*
 * Exercises configuration models through the server against the test database, and holds static
 * helpers that the applicability test reuses. Models are created and read back by name, and builds
 * are added against an existing build and then found by LCN. Install paths are looked up by model
 * and length. The tests check what a new model creates, the LCN numbering of child and sibling
 * builds, moving a build, configuration and revision status, and the MEL flag table. They also
 * check that install paths are recompiled and that a model delete is refused while an asset uses
 * its catalog.
 */
package psdi.plusa.app.plusacm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;
import standin.TestDatabase;

/** J5: configuration models kept through the add-on's classes as the host stand-in creates them. */
class PlusACMModelTest
{
   static final UserInfo ui = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   @BeforeAll
   static void database() throws Exception
   {
      TestDatabase.connection();
      // Models create catalog records, and new catalog rows need an insert item set.
      ui.setInsertItemSet( "SET1" );
   }

   /** A new model, saved, then read again. */
   static MboRemote newModel( String name ) throws Exception
   {
      MboSetRemote models = MXServer.getMXServer().getMboSet( "PLUSACMMODEL", ui );
      models.add().setValue( "model", name );
      // Saved before reading back, so the returned record and its child sets come from the
      // database.
      models.save();
      return model( name );
   }

   static MboRemote model( String name ) throws Exception
   {
      MboSetRemote models = MXServer.getMXServer().getMboSet( "PLUSACMMODEL", ui );
      // The name is quoted straight into the where clause.
      models.setWhere( "model = '" + name + "'" );
      return models.getMbo( 0 );
   }

   /** A build with a new build item, as the create-build dialog adds it (type 0 child, 1 sibling of "at"); saved. */
   static MboRemote newBuild( MboRemote m, MboRemote at, int type, String item ) throws Exception
   {
      MboRemote bi = m.getMboSet( "PLUSACMBUILDITEM" ).add();
      bi.setValue( "name", item );
      MboRemote b = m.getMboSet( "PLUSANEWBUILD" ).add();
      // Reset so the build set is read again before setupNewBuild places the new build against it.
      m.getMboSet( "PLUSACMBUILD" ).reset();
      ( (PlusACMBuildSetRemote)m.getMboSet( "PLUSACMBUILD" ) ).setupNewBuild( at, b, type, m.getString( "lcnstructure" ) );
      b.setValue( "builditemid", bi.getUniqueIDValue(), 2L );
      // The whole model is saved, so the build item and the build are written together.
      m.getThisMboSet().save();
      return b;
   }

   static MboRemote build( MboRemote m, String lcn ) throws Exception
   {
      MboSetRemote builds = m.getMboSet( "PLUSACMBUILD" );
      // Linear scan by LCN, returning null when no build matches.
      for ( MboRemote b = builds.moveFirst(); b != null; b = builds.moveNext() )
         if ( b.getString( "lcn" ).equals( lcn ) )
            return b;
      return null;
   }

   static String path( long modelId, int length ) throws Exception
   {
      MboSetRemote paths = MXServer.getMXServer().getMboSet( "PLUSACMPATH", ui );
      paths.setWhere( "modelid = " + modelId + " and length = " + length + " and active = 1" );
      // Returns null when the model has no active path of that length; otherwise returns the
      // compiler's user form of the path.
      return paths.getMbo( 0 ) == null ? null : PlusACMPathCompiler.userPath( paths.getMbo( 0 ).getUniqueIDValue(), ui );
   }

   @Test
   void addsAModelWithItsStructureAndBuilds() throws Exception
   {
      MboRemote m = newModel( "J5A" );
      MboRemote top = m.getMboSet( "PLUSACMPARENTBUILD" ).getMbo( 0 );
      // A new model's top build has LCN L, indenture 1, indicator E, and the model name as its
      // build item.
      assertEquals( "L/1/E/J5A", top.getString( "lcn" ) + "/" + top.getInt( "indenture" ) + "/" + top.getString( "indicator" )
            + "/" + top.getString( "builditem" ) );
      MboRemote item = m.getMboSet( "PLUSACMBUILDITEM" ).getMbo( 0 ), xcat = item.getMboSet( "PLUSACMXCAT" ).getMbo( 0 );
      // The new model also gets label 000000, a base abstract configuration whose catalog part is
      // the model name, a default category row on the same catalog, revision 0 in DRAFT, and a
      // length-0 path equal to the name.
      assertEquals( "000000", item.getMboSet( "PLUSACMLABEL" ).getMbo( 0 ).getString( "label" ) );
      MboRemote config = m.getMboSet( "PLUSACMCONFIG" ).getMbo( 0 );
      assertTrue( config.getBoolean( "base" ) && config.getBoolean( "abstract" ) && xcat.getBoolean( "isdefault" ) );
      assertEquals( "J5A", config.getMboSet( "PLUSACACAT" ).getMbo( 0 ).getString( "part" ) );
      assertEquals( config.getLong( "catid" ), xcat.getLong( "catid" ) );
      assertEquals( "0 DRAFT", m.getMboSet( "PLUSACMREVISION" ).getMbo( 0 ).getInt( "revision" ) + " "
            + m.getMboSet( "PLUSACMREVISION" ).getMbo( 0 ).getString( "status" ) );
      assertEquals( "J5A", path( m.getUniqueIDValue(), 0 ) );

      MboRemote child = newBuild( m, top, 0, "WING" ), sibling = newBuild( m, child, 1, "ENGINE" );
      // A child of L gets L0001 at indenture 2 with suffix 0001, and a sibling of that child gets
      // L0002 at the same indenture.
      assertEquals( "L0001 2 0001", child.getString( "lcn" ) + " " + child.getInt( "indenture" ) + " " + child.getString( "lcnsuffix" ) );
      assertEquals( "L0002 2", sibling.getString( "lcn" ) + " " + sibling.getInt( "indenture" ) );
   }

   @Test
   void moveDownSwapsTheLcnWithTheNextSibling() throws Exception
   {
      MboRemote m = newModel( "J5MOVE" ), top = m.getMboSet( "PLUSACMPARENTBUILD" ).getMbo( 0 );
      newBuild( m, newBuild( m, top, 0, "WING" ), 1, "ENGINE" );
      MboSetRemote builds = model( "J5MOVE" ).getMboSet( "PLUSACMBUILD" );
      for ( MboRemote b = builds.moveFirst(); b != null; b = builds.moveNext() )
         ( (PlusACMBuildRemote)b ).resetOldLCN();
      ( (PlusACMBuildRemote)build( builds.getOwner(), "L0001" ) ).changePosition( false, false );
      builds.save();
      m = model( "J5MOVE" );
      assertEquals( "ENGINE WING", build( m, "L0001" ).getString( "builditem" ) + " " + build( m, "L0002" ).getString( "builditem" ) );
      MXException e = assertThrows( MXException.class, () -> ( (PlusACMBuildRemote)build( model( "J5MOVE" ), "L" ) ).changePosition( true, false ) );
      assertEquals( "cannotMoveRootBuild", e.getErrorKey() );
   }

   @Test
   void configurationAndRevisionStatus() throws Exception
   {
      MboRemote m = newModel( "J5STAT" );
      MboRemote config = m.getMboSet( "PLUSANEWCONFIG" ).add();
      config.setValue( "nhconfigid", m.getMboSet( "PLUSACMCONFIG" ).getMbo( 0 ).getUniqueIDValue() );
      config.setValue( "variation", "NEO" );
      // A variation of the base starts in DRAFT, and its catalog part is the model name with the
      // variation in brackets.
      assertEquals( "DRAFT J5STAT [NEO]", config.getString( "status" ) + " " + config.getMboSet( "PLUSACACAT" ).getMbo( 0 ).getString( "part" ) );
      MboSetRemote next = config.getList( "newstatus" );
      assertEquals( "ACTIVE INACTIVE", next.getMbo( 0 ).getString( "value" ) + " " + next.getMbo( 1 ).getString( "value" ) );
      MboRemote revision = m.getMboSet( "PLUSACMREVISION" ).add();
      revision.setValue( "draft", false );
      revision.setValue( "activedate", new Date( System.currentTimeMillis() + 86400000L ) );
      // Before the save the new revision is numbered 1 and shows DRAFT; saved with tomorrow's
      // active date it reads PENDING, and clearing the date makes it ACTIVE.
      assertEquals( "1 DRAFT", revision.getInt( "revision" ) + " " + revision.getString( "status" ) );
      m.getThisMboSet().save();

      MboSetRemote revisions = model( "J5STAT" ).getMboSet( "PLUSACMREVISION" );
      assertEquals( "PENDING", revisions.getMbo( 1 ).getString( "status" ) );
      revisions.getMbo( 1 ).setValueNull( "activedate" );
      assertEquals( "ACTIVE", revisions.getMbo( 1 ).getString( "status" ) );
      MXException e = assertThrows( MXException.class, () -> revisions.getMbo( 0 ).delete() );
      assertEquals( "cannotDeleteBaseRevision", e.getErrorKey() );
      // The model's name in another case is refused as the second configuration's variation.
      e = assertThrows( MXException.class, () -> model( "J5STAT" ).getMboSet( "PLUSACMCONFIG" ).getMbo( 1 ).setValue( "variation", "j5stat" ) );
      assertEquals( "duplicateVariation", e.getErrorKey() );
   }

   @Test
   void melFlagIsKeptInPlusacmflagAndReadBack() throws Exception
   {
      MboRemote m = newModel( "J5FLAG" );
      newBuild( m, m.getMboSet( "PLUSACMPARENTBUILD" ).getMbo( 0 ), 0, "WING" );
      MboRemote b = build( model( "J5FLAG" ), "L0001" );
      assertFalse( b.getBoolean( "mel" ) );
      // Setting the flag writes a PLUSACMFLAG row at once: type MEL, value 1, for this build, with
      // foreign entity PLUSACMCONFIG.
      b.setValue( "mel", true );
      assertEquals( 1, MXServer.getMXServer().query( "select 1 from PLUSACMFLAG where FLAGTYPE = 'MEL' and FLAG = 1 and BUILDID = ?"
            + " and FOREIGNENTITY = 'PLUSACMCONFIG'", b.getUniqueIDValue() ).size() );
      assertTrue( build( model( "J5FLAG" ), "L0001" ).getBoolean( "mel" ) );
   }

   @Test
   void installPathsAreRecompiledAndDeleteWaitsForTheAssets() throws Exception
   {
      MboRemote engine = newModel( "J5ENG" );
      long catalog = engine.getMboSet( "PLUSACMCONFIG" ).getMbo( 0 ).getLong( "catid" );
      MboRemote a = newModel( "J5AC" );
      newBuild( a, a.getMboSet( "PLUSACMPARENTBUILD" ).getMbo( 0 ), 0, "ENGINE" );
      MboRemote position = build( a = model( "J5AC" ), "L0001" );
      position.setValue( "indicator", "I" );
      position.getMboSet( "PLUSACMXCAT" ).getMbo( 0 ).setValue( "catid", catalog, 2L );
      a.getThisMboSet().save();
      assertEquals( "J5AC:L0001:00", path( engine.getUniqueIDValue(), 1 ) );

      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", ui );
      MboRemote asset = assets.add();
      asset.setValue( "assetnum", "J5-1" );
      asset.setValue( "plusacatid", catalog );
      assets.save();
      // An asset on the engine's catalog blocks the model delete.
      MXException e = assertThrows( MXException.class, () -> model( "J5ENG" ).delete() );
      assertEquals( "assetExists", e.getErrorKey() );
      asset.delete();
      assets.save();
      engine = model( "J5ENG" );
      // Once the asset is deleted and saved, the model delete goes through and removes the model's
      // paths as well.
      engine.delete();
      engine.getThisMboSet().save();
      assertNull( model( "J5ENG" ) );
      assertTrue( MXServer.getMXServer().query( "select 1 from PLUSACMPATH where MODELID = ?", engine.getUniqueIDValue() ).isEmpty() );
   }
}
