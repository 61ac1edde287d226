package psdi.webclient.components;

import static org.junit.jupiter.api.Assertions.*;
import static psdi.plusa.webclient.beans.plusacm.PlusACMAppBeanTest.*;

import java.sql.Statement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.mbo.MboSetRemote;

import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

/** J18: the tree control over the CM build tree (PlusACMBuildPositionBean) with pages of PLUSAVTREEPAGESIZE nodes. */
class VTreeTest
{
   /** What the page template draws after each event (the tree is drawn before the user can click it): each node's LCN (the end of its line) and the node's place among its siblings. */
   static String drawn( VTree tree )
   {
      StringBuilder out = new StringBuilder();
      tree.initForIteration();
      while ( tree.brachiateTree() )
         if ( !tree.checkTreeDone() )
         {
            String[] line = tree.getNodeData()[7].trim().split( " +" );
            out.append( line[line.length - 1] ).append( " (" ).append( tree.getFBState() ).append( ") " );
         }
      return out.toString().trim();
   }

   @BeforeAll
   static void pageSize() throws Exception
   {
      try ( Statement st = TestDatabase.connection().createStatement() )
      {
         st.execute( "insert into MAXVARS (VARNAME, VARVALUE, ORGID) values ('PLUSAVTREEPAGESIZE', '2', 'ORG1')" );
      }
   }

   @Test
   void pagesSelectsFiltersAndSorts() throws Exception
   {
      WebClientSession s = model( "J18", 3 );
      VTree tree = (VTree)s.getCurrentApp().getComponent( "build_tree_vtree" );
      String top = node( s, "L" ).split( "," )[1];
      assertEquals( "", drawn( tree ) );

      send( s, "click", "build_tree_vtree", top );
      assertEquals( "L0001 (1 - 2 of 3) L0002 (1 - 2 of 3)", drawn( tree ) );
      send( s, "nextpage", "build_tree_vtree", top );
      assertEquals( "L0003 (3 - 3 of 3)", drawn( tree ) );

      send( s, "selectnode", "build_tree_vtree", node( s, "L0003" ) );
      assertEquals( node( s, "L0003" ).split( "," )[1], tree.getSelNode() );
      assertEquals( "L0003", s.getDataBean( "build_tree_datasrc" ).getMbo().getString( "lcn" ) );

      send( s, "prevpage", "build_tree_vtree", top );
      send( s, "sortevt", "build_tree_vtree", top + "-x-1" );
      assertEquals( "L0003 (1 - 2 of 3) L0002 (1 - 2 of 3)", drawn( tree ) );
      send( s, "filterevt", "build_tree_vtree", top + "-x-ITEM1" );
      assertEquals( "L0002 (1 - 2 of 3)", drawn( tree ) );

      // A drawn node clicked after the create-build dialog (its save reads the model again) is selected.
      assertEquals( 2, send( s, "createBuildSibling", "plusacm", null ) );
      MboSetRemote items = s.getCurrentApp().getAppBean().getMbo().getMboSet( "PLUSACMBUILDITEM" );
      items.add().setValue( "name", "ITEM3" );
      s.getCurrentApp().getDataBean( "newbuild" ).getMbo().setValue( "builditemid", items.getMbo( 4 ).getUniqueIDValue() );
      send( s, "validateBuild", "newbuild", null );
      assertEquals( "L0001 (1 - 2 of 4) L0002 (1 - 2 of 4)", drawn( tree ) ); // the tree read again, unfiltered
      send( s, "selectnode", "build_tree_vtree", node( s, "L0002" ) );
      assertEquals( "L0002", s.getDataBean( "build_tree" ).getMbo().getString( "lcn" ) );
      // The nodes read again start from the presets: the first sort click sorts as the first one above did.
      send( s, "sortevt", "build_tree_vtree", top + "-x-1" );
      assertEquals( "L0004 (1 - 2 of 4) L0003 (1 - 2 of 4)", drawn( tree ) );
   }

   @Test
   void lastPageStaysUnsortableFieldIgnoredEmptyFilterShowsPlaceholder() throws Exception
   {
      WebClientSession s = model( "J18B", 1 );
      VTree tree = (VTree)s.getCurrentApp().getComponent( "build_tree_vtree" );
      String top = node( s, "L" ).split( "," )[1];
      drawn( tree );
      send( s, "click", "build_tree_vtree", top );
      send( s, "nextpage", "build_tree_vtree", top );
      send( s, "sortevt", "build_tree_vtree", top + "-x-0" );
      assertEquals( "L0001 (1 - 1 of 1)", drawn( tree ) );
      send( s, "filterevt", "build_tree_vtree", top + "-x-NONE" );
      assertEquals( "desc-0 (1 - 1 of 1)", drawn( tree ) );
   }
}
