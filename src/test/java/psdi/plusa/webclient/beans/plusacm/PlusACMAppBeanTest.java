/*
 * Builds a model through the CM application's events and checks the saved builds by reading the
 * database directly. model creates and saves the model and its items ITEM0 onward. Then for each
 * item it selects the top build L, opens the child dialog and validates a new build for that item.
 * node turns an LCN into the tree's event value, and saved lists the builds one level below the
 * top as LCN=item. The tests then move or add builds and compare the session's messages and the
 * saved list.
 */
package psdi.plusa.webclient.beans.plusacm;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

/** The CM application's bean through the web client: builds added under the selected build, moved among siblings. */
public class PlusACMAppBeanTest
{
   public static int send( WebClientSession s, String type, String target, Object value )
   {
      return s.handleEvent( new WebClientEvent( type, target, value, s ) );
   }

   /**
    * The app bean's current record, which is the model being edited.
    */
   static MboRemote model( WebClientSession s ) throws Exception { return s.getCurrentApp().getAppBean().getMbo(); }

   /** The CM app on a new model, build tab shown, with builds of items ITEM0.. added under the top build. */
   public static WebClientSession model( String name, int builds ) throws Exception
   {
      TestDatabase.connection();
      UserInfo ui = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );
      ui.setInsertItemSet( "SET1" ); // the base configuration's catalog record needs its item set
      WebClientSession s = new WebClientSession( ui );
      AppInstance app = s.openApp( "PLUSACM" );
      // INSERT starts a new model record in the app bean.
      send( s, "INSERT", "plusacm", null );
      model( s ).setValue( "model", name );
      send( s, "SAVE", "plusacm", null );
      for ( int i = 0; i < builds; i++ )
         model( s ).getMboSet( "PLUSACMBUILDITEM" ).add().setValue( "name", "ITEM" + i );
      send( s, "SAVE", "plusacm", null );
      send( s, "gototab", "plusacm", "buildhierarchy" );
      for ( int i = 0; i < builds; i++ )
      {
         // Each child is made under the top build, whose LCN is L.
         send( s, "selectnode", "build_tree_vtree", node( s, "L" ) );
         // createBuildChild returns 2 and opens the createbuildchild dialog, as the first test's
         // dialog list shows.
         assertEquals( 2, send( s, "createBuildChild", "plusacm", null ) );
         MboSetRemote items = model( s ).getMboSet( "PLUSACMBUILDITEM" );
         app.getDataBean( "newbuild" ).getMbo().setValue( "builditemid", items.getMbo( i + 1 ).getUniqueIDValue() ); // after "000000"
         send( s, "validateBuild", "newbuild", null );
      }
      return s;
   }

   /** The tree's event value of the model's build at the LCN. */
   public static String node( WebClientSession s, String lcn ) throws Exception
   {
      MboSetRemote builds = model( s ).getMboSet( "PLUSACMBUILD" );
      // Scans until getMbo returns null past the end; returns null when no build has the LCN.
      for ( int i = 0; builds.getMbo( i ) != null; i++ )
         if ( builds.getMbo( i ).getString( "lcn" ).equals( lcn ) )
            return "PLUSACMBUILD," + builds.getMbo( i ).getUniqueIDValue();
      return null;
   }

   /** The model's saved builds: LCN=item, in LCN order. */
   static String saved( WebClientSession s ) throws Exception
   {
      // Only indenture 2 rows are listed, in LCN order, e.g. L0001=ITEM0 L0002=ITEM1.
      PreparedStatement q = TestDatabase.connection().prepareStatement( "select b.lcn, i.name from plusacmbuild b join plusacmbuilditem i"
            + " on i.plusacmbuilditemid = b.builditemid where b.modelid = ? and b.indenture = 2 order by b.lcn" );
      q.setLong( 1, model( s ).getUniqueIDValue() );
      StringBuilder out = new StringBuilder();
      try ( ResultSet rs = q.executeQuery() )
      {
         while ( rs.next() )
            out.append( rs.getString( 1 ) ).append( '=' ).append( rs.getString( 2 ) ).append( ' ' );
      }
      return out.toString().trim();
   }

   @Test
   void createsChildBuildsAndMovesOneDown() throws Exception
   {
      WebClientSession s = model( "CM1", 2 );
      assertEquals( List.of( "createbuildchild", "createbuildchild" ), s.getDialogs() );
      assertEquals( "L0001=ITEM0 L0002=ITEM1", saved( s ) );

      send( s, "selectnode", "build_tree_vtree", node( s, "L0001" ) );
      // Moving L0001 down swaps the items of the two positions while the LCNs stay as they were.
      assertEquals( 1, send( s, "moveDown", "plusacm", null ) );
      assertEquals( List.of( "plusacm#buildPositionMoved" ), s.getMessages() );
      assertEquals( "L0001=ITEM1 L0002=ITEM0", saved( s ) );
   }

   @Test
   void topAndFirstBuildsStayInPlace() throws Exception
   {
      WebClientSession s = model( "CM2", 1 );
      send( s, "selectnode", "build_tree_vtree", node( s, "L0001" ) );
      send( s, "moveUp", "plusacm", null );
      send( s, "selectnode", "build_tree_vtree", node( s, "L" ) );
      send( s, "createBuildSibling", "plusacm", null );
      // Both actions are refused with a message each: the first LCN cannot move up and the top
      // build cannot get a sibling.
      assertEquals( List.of( "plusacm#cannotMoveUpFirstLCN", "plusacm#cannotCreateBaseSibling" ), s.getMessages() );
      assertEquals( "L0001=ITEM0", saved( s ) );
      // The in-memory build set still holds the single child at index 1 with LCN L0001.
      assertEquals( "L0001", model( s ).getMboSet( "PLUSACMBUILD" ).getMbo( 1 ).getString( "lcn" ) );
   }

   @Test
   void rulesTableOpensWithNoCurrentModel() throws Exception
   {
      TestDatabase.connection();
      WebClientSession s = new WebClientSession( new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" ) );
      s.openApp( "PLUSACM" );
      // A QBE that matches no model leaves the app without a current record before the rules tab
      // opens.
      s.getCurrentApp().getAppBean().setQbe( "model", "=NO SUCH MODEL" );
      s.getCurrentApp().getAppBean().reset();
      send( s, "gototab", "plusacm", "positionrules" );
      assertNull( s.getDataBean( "rules_table" ).getMbo() );
   }
}
