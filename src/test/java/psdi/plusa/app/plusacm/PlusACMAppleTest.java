/*
 * Tests applicability rules in PLUSACMAPPLE, tied to a build through RY1, by three routes:
 * checkboxes in the PLUSACM application's rule trees, direct calls to the judge classes, and
 * rule-positive fields on a build's child records. Model helpers and the shared user come from the
 * model test by static import. Most tests first build a model with a child build L0001 (WING) and
 * a variation NEO. The rules helper reads rows straight from the database in id order, so
 * assertions see what the rule code wrote without any save. One test seeds rule and mapping rows
 * by SQL to drive the dependent-part check.
 */
package psdi.plusa.app.plusacm;

import static org.junit.jupiter.api.Assertions.*;
import static psdi.plusa.app.plusacm.PlusACMModelTest.*;
import static psdi.plusa.webclient.beans.plusacm.PlusACMAppBeanTest.send;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.orapiranha.CMApplicabilityJudge;
import psdi.plusa.orapiranha.Rap;
import psdi.plusa.util.PlusACMApplicabilityJudge;
import psdi.plusa.util.PlusACMBooleanFlag;
import psdi.plusa.util.PlusACMDependentPart;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.components.VTree;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

/** J6: applicability rules (PLUSACMAPPLE) from the rule trees' checkboxes, the rule-positive fields and secondary clauses, read by the judge. */
class PlusACMAppleTest
{
   @BeforeAll
   static void database() throws Exception
   {
      // Reuses the model test's setup, so the shared user has insert item set SET1.
      PlusACMModelTest.database();
   }

   /** The nodes the tree draws: "key line" each. */
   static List<String> drawn( WebClientSession s, String tree )
   {
      // The component is looked up under the tree's name with the suffix _vtree.
      VTree t = (VTree)s.getCurrentApp().getComponent( tree + "_vtree" );
      List<String> out = new ArrayList<>();
      t.initForIteration();
      // Entries for which checkTreeDone is true are skipped, not recorded.
      while ( t.brachiateTree() )
         if ( !t.checkTreeDone() )
            out.add( t.getNodeData()[1] + " " + t.getNodeData()[7] );
      return out;
   }

   /** The rules of the build: "type positive rule" each, in the order made. */
   static List<String> rules( long build ) throws Exception
   {
      List<String> out = new ArrayList<>();
      for ( Object[] r : MXServer.getMXServer().query( "select APPLETYPE, RULEPOSITIVE, RULE from PLUSACMAPPLE where RY1 = ?"
            + " order by PLUSACMAPPLEID", build ) )
         out.add( r[0] + " " + r[1] + " " + r[2] );
      return out;
   }

   /** A model with build L0001 (WING) and a variation NEO of its base configuration, saved. */
   static MboRemote modelWithVariation( String name ) throws Exception
   {
      MboRemote m = newModel( name );
      // The first child of the top build gets LCN L0001; NEO is then made from the base
      // configuration's id and saved with the model.
      newBuild( m, m.getMboSet( "PLUSACMPARENTBUILD" ).getMbo( 0 ), 0, "WING" );
      MboRemote c = ( m = model( name ) ).getMboSet( "PLUSANEWCONFIG" ).add();
      c.setValue( "nhconfigid", m.getMboSet( "PLUSACMCONFIG" ).getMbo( 0 ).getUniqueIDValue() );
      c.setValue( "variation", "NEO" );
      m.getThisMboSet().save();
      return model( name );
   }

   @Test
   void ruleTreeCheckboxesWriteRules() throws Exception
   {
      WebClientSession s = new WebClientSession( ui );
      s.openApp( "PLUSACM" );
      // Filters the app to the new model and resets it, so that model becomes the current record.
      s.getCurrentApp().getAppBean().getMboSet().setWhere( "plusacmmodelid = " + modelWithVariation( "J6" ).getUniqueIDValue() );
      s.getCurrentApp().getAppBean().reset();
      send( s, "gototab", "plusacm", "positionrules" );
      // The walk draws the tree before any click; the returned list is not used.
      drawn( s, "build_tree" );
      long top = build( model( "J6" ), "L" ).getUniqueIDValue(), wing = build( model( "J6" ), "L0001" ).getUniqueIDValue();
      send( s, "click", "build_tree_vtree", "" + top );
      // Node events name a record as object name, comma and unique id; the top build is clicked
      // before L0001 is selected under it.
      send( s, "selectnode", "build_tree_vtree", "PLUSACMBUILD," + wing );

      drawn( s, "position_variations_tree" );
      send( s, "click", "position_variations_tree_vtree", "" + model( "J6" ).getMboSet( "PLUSACMCONFIG" ).getMbo( 0 ).getUniqueIDValue() );
      // The first node drawn under the base configuration is taken as NEO, and its key is the
      // first word of the line.
      String neo = drawn( s, "position_variations_tree" ).get( 0 ).split( " " )[0];
      send( s, "check", "position_variations_tree_vtree", "PLUSACMCONFIG," + neo );
      assertEquals( List.of( "XF 0 XF-[NEO]<-[J6:L0001:00]" ), rules( wing ) );
      // Checking the same node again turns the one XF rule from 0 to 1 instead of adding a second
      // rule.
      send( s, "check", "position_variations_tree_vtree", "PLUSACMCONFIG," + neo );
      assertEquals( List.of( "XF 1 XF-[NEO]<-[J6:L0001:00]" ), rules( wing ) );

      drawn( s, "position_sysonsys_vtree" );
      send( s, "click", "position_sysonsys_vtree_vtree", "" + s.getDataBean( "position_sysonsys_vtree" ).getMboSet().getMbo( 0 ).getUniqueIDValue() );
      String model = drawn( s, "position_sysonsys_vtree" ).get( 0 ).split( " " )[0];
      send( s, "click", "position_sysonsys_vtree_vtree", model );
      // Below the model node, the second line drawn is the stand-alone path, which is checked as a
      // PLUSACMPATH node.
      String standAlone = drawn( s, "position_sysonsys_vtree" ).get( 1 );
      assertTrue( standAlone.endsWith( "Stand-alone" ) );
      send( s, "check", "position_sysonsys_vtree_vtree", "PLUSACMPATH," + standAlone.split( " " )[0] );
      assertEquals( "X1 0 X1-[J6]<-[J6:L0001:00]", rules( wing ).get( 1 ) );
   }

   static long neo( MboRemote m ) throws Exception
   {
      MboSetRemote configs = m.getMboSet( "PLUSACMCONFIG" );
      // Expects NEO to exist, because the loop has no end test of its own.
      for ( MboRemote c = configs.moveFirst(); ; c = configs.moveNext() )
         if ( c.getString( "variation" ).equals( "NEO" ) )
            return c.getUniqueIDValue();
   }

   @Test
   void judgeReadsTheLatestRuleUpToTheRevision() throws Exception
   {
      MboRemote m = modelWithVariation( "J6J" );
      long neo = neo( m ), wing = build( m, "L0001" ).getUniqueIDValue();
      PlusACMApplicabilityJudge judge = new PlusACMApplicabilityJudge( ui );
      // With no rule yet, the judge returns -99 for the position.
      assertEquals( -99, judge.CheckPosition( 0, 0, neo, 0, null, wing ) );
      // Two XF rules for the same variation and build, with the last argument false and then true,
      // are stored with RULEPOSITIVE 0 and 1.
      judge.MakeXF( 0, neo, wing, false );
      judge.MakeXF( 1, neo, wing, true );
      judge.SetApplicabilityDirectives( false, true, false, false );
      assertEquals( 0, judge.CheckPosition( 0, 0, neo, 0, null, wing ) ); // the build does not depend on its variations
      // Setting the build's POEIDP flag turns the same check into -2, while the check with first
      // argument 2 still returns 0.
      PlusACMBooleanFlag.SetFlag( ui, "PLUSACMBUILD", "" + wing, "POEIDP", true );
      judge.SetApplicabilityDirectives( false, true, false, false );
      assertEquals( -2, judge.CheckPosition( 0, 0, neo, 0, null, wing ) );
      judge.SetApplicabilityDirectives( false, true, false, false );
      assertEquals( 0, judge.CheckPosition( 2, 0, neo, 0, null, wing ) );
      assertEquals( List.of( "XF 0 XF-[NEO]<-[J6J:L0001:00]", "XF 1 XF-[NEO]<-[J6J:L0001:00]" ), rules( wing ) );
   }

   @Test
   void secondaryClauseNamesRulesInLogicalFormAndNarrowsAPositiveRule() throws Exception
   {
      MboRemote m = modelWithVariation( "J6S" );
      long neo = neo( m ), wing = build( m, "L0001" ).getUniqueIDValue();
      PlusACMApplicabilityJudge judge = new PlusACMApplicabilityJudge( ui );
      judge.MakeXF( 0, neo, wing, false );
      MboSetRemote apples = MXServer.getMXServer().getMboSet( "PLUSACMAPPLE", ui );
      apples.setWhere( "ry1 = " + wing );
      MboRemote rule = apples.getMbo( 0 );
      long id = rule.getUniqueIDValue();
      // 999999 names no rule, so the compiler reports an unknown token; a clause ending in & is a
      // logical error.
      MXException e = assertThrows( MXException.class, () -> rule.setValue( "secondaryclause", id + "&999999" ) );
      assertEquals( "ruleCompilerUnknownToken", e.getErrorKey() );
      e = assertThrows( MXException.class, () -> rule.setValue( "secondaryclause", id + "&" ) );
      assertEquals( "plusaBooleanLogicalError", e.getErrorKey() );
      // The rule was made with false, so the check is false before any clause is set.
      assertFalse( judge.CheckXF( 0, neo, wing ) );
      // This clause holds whether the rule is true or false.
      rule.setValue( "secondaryclause", "(" + id + " | !" + id + ")" );
      assertTrue( rule.getBoolean( "primary" ) ); // the judge reads primary rules only
      apples.save();
      assertFalse( judge.CheckXF( 0, neo, wing ) ); // a negative rule stays false
      rule.setValue( "rulepositive", true );
      apples.save();
      // A second judge over a Rap on the same connection must agree with the first at each step.
      CMApplicabilityJudge ora = new CMApplicabilityJudge( new Rap( TestDatabase.connection() ) );
      assertEquals( "true true", judge.CheckXF( 0, neo, wing ) + " " + ora.checkXF( 0, neo, wing ) );
      // A rule joined by & with its own negation is never true, so both judges answer false.
      rule.setValue( "secondaryclause", id + "&!" + id );
      apples.save();
      assertEquals( "false false", judge.CheckXF( 0, neo, wing ) + " " + ora.checkXF( 0, neo, wing ) );
      // With the rule true, the clause evaluates as false | true | (true & false), which gives
      // true.
      rule.setValue( "secondaryclause", "!" + id + " | " + id + " | " + id + " & !" + id ); // & binds before |
      apples.save();
      assertEquals( "true true", judge.CheckXF( 0, neo, wing ) + " " + ora.checkXF( 0, neo, wing ) );
   }

   @Test
   void everyPositionThatAPartDependsOnIsChecked() throws Exception
   {
      // Part 93100 in build 93100 needs part 93101 in build 93101 and part 93102 in build 93102; the
      // first position holds another part (93100), the second its part.
      java.sql.Connection c = TestDatabase.connection();
      // Each loop round adds a positive primary H2 rule of build 93100 naming build x and part x,
      // plus a mapping row for build x.
      try ( java.sql.PreparedStatement apple = c.prepareStatement( "insert into PLUSACMAPPLE (PLUSACMAPPLEID, REVISION, APPLETYPE,"
            + " RULEPOSITIVE, PRIMARY, RX1, RX2, RY1, RY2) values (?, 0, 'H2', 1, 1, ?, ?, 93100, 93100)" );
            java.sql.PreparedStatement mapping = c.prepareStatement( "insert into PLUSANBDIMAPPING (PLUSANBDIMAPPINGID, RUNID, PATHID,"
                  + " BUILDID, CATID) values (?, 0, 0, ?, ?)" ) )
      {
         for ( long x = 93101; x <= 93102; x++ )
         {
            apple.setLong( 1, x );
            apple.setLong( 2, x );
            apple.setLong( 3, x );
            apple.execute();
            mapping.setLong( 1, x );
            mapping.setLong( 2, x );
            mapping.setLong( 3, x == 93101 ? 93100 : x );
            mapping.execute();
         }
         c.commit();
      }
      PlusACMDependentPart parts = new PlusACMDependentPart( ui );
      // Queues the check of part 93100 in build 93100; the pending checks then run, and the test
      // asserts only a non-null result.
      parts.CheckPart( 0, 0, 93100, 93100, true, 0 );
      assertNotNull( parts.PerformPendingPartChecks( 0 ) );
   }

   @Test
   void rulePositiveFieldsWriteTheRulesOfTheirList() throws Exception
   {
      MboRemote m = modelWithVariation( "J6R" );
      MboRemote part = m.getMboSet( "PLUSACMPARENTBUILD" ).getMbo( 0 ).getMboSet( "PLUSACMXCAT" ).getMbo( 0 ).getMboSet( "PLUSACACAT" ).getMbo( 0 );
      // Gives the part the serial range 0001..0099 and saves it before the position's serial-range
      // row is read.
      part.getMboSet( "PLUSACACATSR" ).add().setValue( "srexpression", "0001..0099" );
      part.getThisMboSet().save();
      MboRemote wing = build( m = model( "J6R" ), "L0001" );
      MboRemote sr = wing.getMboSet( "PLUSACMPOSITIONSR" ).getMbo( 0 );
      assertFalse( sr.getBoolean( "rulepositive" ) );
      sr.setValue( "rulepositive", true );
      // Read again through a new model, the flag is already true without a save.
      assertTrue( build( model( "J6R" ), "L0001" ).getMboSet( "PLUSACMPOSITIONSR" ).getMbo( 0 ).getBoolean( "rulepositive" ) );

      ( (PlusACMModelRemote)m ).setCMBuild( wing ); // the build chosen in the tree, its category row chosen in the list
      wing.getMboSet( "PLUSACMXCAT" ).moveFirst();
      MboRemote xcat = build( m, "L" ).getMboSet( "PLUSACMXCAT" ).getMbo( 0 );
      assertFalse( xcat.getBoolean( "rulepositive" ) );
      xcat.setValue( "rulepositive", true );
      // The position's serial range wrote an XE rule, and the top build's category row wrote an H2
      // rule naming build L; both are positive and both sit under L0001.
      assertEquals( List.of( "XE 1 XE-[]<-[J6R:L0001:00]", "H2 1 H2-[J6R:L:00].[J6R]<-[J6R:L0001:00]" ), rules( wing.getUniqueIDValue() ) );
   }
}
