/*
 * Drives the asset application's on/off tree through web client sessions to install and remove
 * parts and to update and convert BDI maps, then checks the results with SQL. Each test seeds its
 * data first, either with RapTestData plus direct SQL in assets or with a model built through CM
 * objects in glider. It then opens a fresh session with tree, which finds the asset, shows the
 * view tab and opens the top node. select walks every node before choosing one, because the bean
 * reads the record that the drawn page would read. Results pass between sessions through the
 * database, so a test reopens the tree after each change to see it drawn anew.
 */
package psdi.plusa.webclient.beans.asset;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusacm.PlusACMBuildSetRemote;
import psdi.plusa.orapiranha.Rap;
import psdi.plusa.orapiranha.RapTestData;
import psdi.plusa.util.PlusABDIServer;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.webclient.components.VTree;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;
import psdi.webclient.system.session.WebClientSession;
import standin.TestDatabase;

/** J9 and J10 through the asset application's on/off tree: parts installed and removed, BDI maps updated. */
class PlusASAOnOffTreeBeanTest
{
   /**
    * One user for every session and MBO set here; glider sets its insert item set, and that
    * setting then holds for later uses of USER in the same run.
    */
   static final UserInfo USER = new UserInfo( "ADMIN", "ADMIN", "SITE1", "ORG1" );

   /**
    * Dispatches one web client event to the session and returns its result code, which the tests
    * compare with 1 or 2.
    */
   static int send( WebClientSession s, String type, String target, Object value )
   {
      return s.handleEvent( new WebClientEvent( type, target, value, s ) );
   }

   static long id( String sql ) throws Exception
   {
      // Reads the first column of the first row as a long; the query must return a row, or get(0)
      // throws.
      return ( (Number)MXServer.getMXServer().query( sql ).get( 0 )[0] ).longValue();
   }

   /** A saved CM asset of the TOMAHAWK model's category (RapTestData). */
   static long asset( String num, long cat ) throws Exception
   {
      MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", USER );
      MboRemote a = assets.add();
      a.setValue( "assetnum", num );
      a.setValue( "plusacatid", cat );
      // The serial number comes from the asset number, e.g. J9 gives J9-1.
      a.setValue( "serialnum", num + "-1" );
      // Saving assigns the assetid that is read back on the next line.
      assets.save();
      return a.getLong( "assetid" );
   }

   /** The TOMAHAWK model with its revision 0 and a concrete configuration; a top asset and a CPU of its own. */
   static long[] assets( String name ) throws Exception
   {
      // Seeds the rap test data, makes configuration 3000 concrete and merges revision 0 of build
      // 3000 so a second run does not add it twice; the commit comes before the assets are created
      // through the server.
      Connection conn = TestDatabase.connection();
      new RapTestData( new Rap( conn ) );
      conn.createStatement().execute( "update PLUSACMCONFIG set ABSTRACT = 0 where PLUSACMCONFIGID = 3000" );
      conn.createStatement().execute( "merge into PLUSACMREVISION (PLUSACMREVISIONID, BUILDID, REVISION) key (PLUSACMREVISIONID) values (3010, 3000, 0)" );
      conn.commit();
      // Returns {top, cpu}: index 0 is the given name on category 3000 and index 1 is the name
      // plus CPU on 3001, e.g. J9 and J9CPU.
      return new long[] { asset( name, 3000 ), asset( name + "CPU", 3001 ) };
   }

   /** The asset application on the record, its tree drawn and the top node opened. */
   static WebClientSession tree( long asset ) throws Exception
   {
      WebClientSession s = new WebClientSession( USER );
      s.openApp( "PLUSAASSET" );
      send( s, "find", "plusaasset", "" + asset );
      send( s, "gototab", "plusaasset", "plusaview" );
      VTree tree = (VTree)s.getCurrentApp().getComponent( "plusasaonoff_tree_vtree" );
      tree.initForIteration();
      // The asset's top on/off row is the one with no parent asset; clicking its id opens the top
      // node.
      send( s, "click", "plusasaonoff_tree_vtree", "" + id( "select plusasaonoffid from plusasaonoff where parentassetid is null and assetid = " + asset ) );
      s.getDataBean( "plusasaonoff_tree" ).getMbo(); // the page drawn reads the bean's record first
      return s;
   }

   static MboRemote select( WebClientSession s, long onoff ) throws Exception
   {
      VTree tree = (VTree)s.getCurrentApp().getComponent( "plusasaonoff_tree_vtree" );
      // Iterates every node as drawing would, so nodes below the top are loaded before selectnode
      // names one of them.
      for ( tree.initForIteration(); tree.brachiateTree(); )
         tree.checkTreeDone();
      s.getDataBean( "plusasaonoff_tree" ).getMbo(); // as drawn
      // The event value is the object name and unique id joined by a comma, e.g.
      // PLUSASAONOFF,1234.
      send( s, "selectnode", "plusasaonoff_tree_vtree", "PLUSASAONOFF," + onoff );
      // Returns the bean's record after the selection, on which callers set installasset or
      // removeasset.
      return s.getDataBean( "plusasaonoff_tree" ).getMbo();
   }

   /** The lines of the tree as drawn: each node's position name. */
   static String drawn( WebClientSession s )
   {
      VTree tree = (VTree)s.getCurrentApp().getComponent( "plusasaonoff_tree_vtree" );
      StringBuilder out = new StringBuilder();
      for ( tree.initForIteration(); tree.brachiateTree(); )
         if ( !tree.checkTreeDone() )
            out.append( tree.getNodeData()[7].trim().split( " +" )[2] ).append( ' ' );
      return out.toString().trim();
   }

   /** A model as a user builds it through the CM objects: top build, positions WINCH and RADIO (no labels) taking the
    *  catalogs WINCH-100 and RADIO-200, a concrete base configuration and revision 0; its end item GL-1 and parts. */
   static long glider() throws Exception
   {
      TestDatabase.connection();
      // Catalog records need an item set, so the shared user gets SET1 before anything is added.
      USER.setInsertItemSet( "SET1" );
      MboSetRemote models = MXServer.getMXServer().getMboSet( "PLUSACMMODEL", USER );
      MboRemote m = models.add(), at = null;
      m.setValue( "model", "GLIDER" );
      models.save();
      for ( String name : new String[] { "WINCH", "RADIO" } )
      {
         MboSetRemote cats = MXServer.getMXServer().getMboSet( "PLUSACACAT", USER );
         // Each pass adds one catalog, one build item and one new build to the model.
         MboRemote cat = cats.add(), item = m.getMboSet( "PLUSACMBUILDITEM" ).add(), b = m.getMboSet( "PLUSANEWBUILD" ).add();
         // at is null only on the first pass, so WINCH gets WINCH-100 and RADIO gets RADIO-200.
         cat.setValue( "part", name + ( at == null ? "-100" : "-200" ) );
         cats.save();
         item.setValue( "name", name );
         // The item's first cross-catalog row is linked to the catalog just saved.
         item.getMboSet( "PLUSACMXCAT" ).getMbo( 0 ).setValue( "catid", cat.getUniqueIDValue() );
         // The build set is reset before setupNewBuild; the first pass passes the model's parent
         // build and 0, the second pass passes the build made in the first pass and 1.
         m.getMboSet( "PLUSACMBUILD" ).reset();
         ( (PlusACMBuildSetRemote)m.getMboSet( "PLUSACMBUILD" ) ).setupNewBuild( at == null ? m.getMboSet( "PLUSACMPARENTBUILD" ).getMbo( 0 ) : at, b,
               at == null ? 0 : 1, m.getString( "lcnstructure" ) );
         b.setValue( "builditemid", item.getUniqueIDValue(), 2L );
         models.save();
         // Kept so the next pass's setupNewBuild gets it.
         at = b;
      }
      // The base configuration and revision are cleared of abstract and draft and saved before any
      // asset is created below.
      m.getMboSet( "PLUSACMCONFIG" ).getMbo( 0 ).setValue( "abstract", false );
      m.getMboSet( "PLUSACMREVISION" ).getMbo( 0 ).setValue( "draft", false );
      models.save();
      // Each entry is an asset number and a catalog part; the part picks the category id and is
      // stored as the item, e.g. WI-1 with WINCH-100.
      for ( String a : new String[] { "WI-1 WINCH-100", "WI-2 WINCH-100", "RA-1 RADIO-200", "RA-2 RADIO-200", "GL-1 GLIDER" } )
      {
         MboSetRemote assets = MXServer.getMXServer().getMboSet( "ASSET", USER );
         MboRemote asset = assets.add();
         asset.setValue( "assetnum", a.split( " " )[0] );
         asset.setValue( "plusacatid", id( "select plusacacatid from plusacacat where part = '" + a.split( " " )[1] + "'" ) );
         asset.setValue( "plusaitem", a.split( " " )[1] );
         assets.save();
      }
      return id( "select assetid from asset where assetnum = 'GL-1'" );
   }

   @Test
   void installsAndRemovesAPart() throws Exception
   {
      long[] a = assets( "J9" );
      // checkConfigurations on the top asset's root row opens the empty positions, so an empty
      // L0001 row exists to install into.
      PlusABDIServer.checkConfigurations( MXServer.getMXServer().getMboSet( "PLUSASAONOFF", USER ).getMboForUniqueId(
            id( "select plusasaonoffid from plusasaonoff where parentassetid is null and assetid = " + a[0] ) ) );
      // Moves the on times of both assets and of the rows under the top back, so the transaction
      // date five days ago is not before them.
      TestDatabase.connection().createStatement().execute( "update PLUSASAONOFF set ONTIME = ONTIME - 10 where ASSETID in (" + a[0] + ", " + a[1] + ") or PARENTASSETID = " + a[0] );
      TestDatabase.connection().commit();
      // 5 * 86400000 ms is five days.
      Date day = new Date( System.currentTimeMillis() - 5 * 86400000L );
      // Query prefix for the open L0001 row under the top; callers append "is null" for the empty
      // position or "= id" for the installed CPU.
      String under = "select plusasaonoffid from plusasaonoff where parentassetid = " + a[0] + " and lcn = 'L0001' and offtime is null and assetid ";

      WebClientSession s = tree( a[0] );
      MboRemote empty = select( s, id( under + "is null" ) );
      empty.setValue( "installasset", "J9CPU" );
      empty.setValue( "transactiondate", day );
      assertEquals( 2, send( s, "installRemove", "plusasaonoff_tree", null ) );
      // After the install, the L0001 row holds the CPU.
      long on = id( under + "= " + a[1] );
      // Installing sets the CPU's parent to J9, leaves no empty open row at L0001 and closes the
      // CPU's own open top-level row.
      assertEquals( "J9", MXServer.getMXServer().query( "select parent from asset where assetid = " + a[1] ).get( 0 )[0] );
      assertEquals( 0, MXServer.getMXServer().query( under + "is null" ).size() );
      assertEquals( 0, MXServer.getMXServer().query( "select 1 from plusasaonoff where parentassetid is null and offtime is null and assetid = " + a[1] ).size() );

      // A new session, so the tree shows the installed CPU.
      s = tree( a[0] );
      MboRemote cpu = select( s, on );
      cpu.setValue( "removeasset", true );
      assertEquals( 2, send( s, "installRemove", "plusasaonoff_tree", null ) );
      // Removal closes the CPU's row, reopens one empty L0001 position, gives the CPU an open
      // top-level row again and clears its parent.
      assertNotNull( MXServer.getMXServer().query( "select offtime from plusasaonoff where plusasaonoffid = " + on ).get( 0 )[0] );
      assertEquals( 1, MXServer.getMXServer().query( under + "is null" ).size() );
      assertEquals( 1, MXServer.getMXServer().query( "select 1 from plusasaonoff where parentassetid is null and offtime is null and assetid = " + a[1] ).size() );
      assertNull( MXServer.getMXServer().query( "select parent from asset where assetid = " + a[1] ).get( 0 )[0] );
   }

   static java.util.List<String> rows( String sql ) throws Exception
   {
      // Each row is rendered with Arrays.toString, e.g. [RA-1, L0002, BMR], so expected rows are
      // compared as strings.
      return MXServer.getMXServer().query( sql ).stream().map( java.util.Arrays::toString ).toList();
   }

   @Test
   void userModelWithoutLabels() throws Exception
   {
      long gl = glider();
      assertEquals( 1, send( tree( gl ), "updateMap", "plusasaonoff_tree", null ) );
      WebClientSession s = tree( gl );
      assertEquals( "WINCH RADIO", drawn( s ) ); // the empty positions, their labels null
      // Query prefix for open empty positions under GL-1; callers append the LCN as a quoted
      // literal.
      String empty = "select plusasaonoffid from plusasaonoff where assetid is null and offtime is null and parentassetid = " + gl + " and lcn = ";
      String maps = "select a.assetnum, m.lcn, m.map from plusanbdimapping m join asset a on a.assetid = m.assetid where m.inactivetime is null and m.modelid = "
            + id( "select plusamodelid from asset where assetid = " + gl ) + " order by 1";
      // Each entry is an asset number and a quoted LCN: WI-1 goes to L0001 and RA-1 to L0002.
      for ( String part : new String[] { "WI-1 'L0001'", "RA-1 'L0002'" } )
      {
         send( s, "SAVE", "plusaasset", null ); // the record is read again: the click is on the tree drawn anew
         select( s, id( empty + part.split( " " )[1] ) ).setValue( "installasset", part.split( " " )[0] );
         send( s, "installRemove", "plusasaonoff_tree", null );
      }
      send( tree( gl ), "updateMap", "plusasaonoff_tree", null );
      assertEquals( List.of(), rows( maps ) ); // the right parts at their positions
      // After both installs and an update, the end item's status is OK.
      assertEquals( List.of( "[OK]" ), rows( "select status from plusaanbdistatus where inactivetime is null and assetid = " + gl ) );

      s = tree( gl );
      // WI-1 is removed and RA-2 is installed at WINCH's empty L0001, so that position holds a
      // part of the RADIO catalog.
      select( s, id( "select plusasaonoffid from plusasaonoff a, asset b where a.assetid = b.assetid and offtime is null and b.assetnum = 'WI-1'" ) ).setValue( "removeasset", true );
      send( s, "installRemove", "plusasaonoff_tree", null );
      s = tree( gl );
      select( s, id( empty + "'L0001'" ) ).setValue( "installasset", "RA-2" );
      send( s, "installRemove", "plusasaonoff_tree", null );
      send( tree( gl ), "updateMap", "plusasaonoff_tree", null );
      // A part's on/off row takes the build its category fits: RA-2 is mapped at RADIO beside RA-1, both coded BMR.
      assertEquals( List.of( "[RA-1, L0002, BMR]", "[RA-2, L0002, BMR]" ), rows( maps ) );
   }

   @Test
   void updatesMapsAndConvertsOnDemand() throws Exception
   {
      long[] a = assets( "J10" );
      // One row per active configuration status, ordered by configid, read as [configid,
      // currentconfig, status].
      String status = "select configid, currentconfig, status from plusaanbdistatus where inactivetime is null and assetid = " + a[0] + " order by configid";
      // The tree's record is the asset's on/off row: the first update checks the configurations (mode U) and opens the empty positions.
      WebClientSession s = tree( a[0] );
      assertEquals( 1, send( s, "updateMap", "plusasaonoff_tree", null ) );
      assertEquals( List.of( "[3000, 1, OK]" ), rows( status ) );
      assertEquals( List.of( "[L0001]", "[L0002]" ), rows( "select lcn from plusasaonoff where assetid is null and offtime is null and parentassetid = " + a[0] + " order by lcn" ) );

      // A second configuration of the model: the list tab's update maps it (not current), converting makes it current.
      TestDatabase.connection().createStatement().execute( "merge into PLUSACMCONFIG (PLUSACMCONFIGID, BUILDID, CATID, VARIATION, BASE, ABSTRACT, STATUS) key (PLUSACMCONFIGID) values (3001, 3000, 3000, 'J10', 0, 0, 'ACTIVE')" );
      TestDatabase.connection().commit();
      // A new session, so the list tab reads the configuration just added.
      s = new WebClientSession( USER );
      s.openApp( "PLUSAASSET" );
      send( s, "find", "plusaasset", "" + a[0] );
      send( s, "gototab", "plusaasset", "list" );
      assertEquals( 1, send( s, "updateMap", "list_plusabdist", null ) );
      assertEquals( List.of( "[3000, 1, OK]", "[3001, 0, OK]" ), rows( status ) );
      DataBean configs = s.getDataBean( "list_plusabdist_asset_configuration" );
      // Row order in the configuration table is not assumed: row 0 is chosen when it holds 3001,
      // otherwise row 1.
      int row = configs.getMbo( 0 ).getLong( "configid" ) == 3001 ? 0 : 1;
      send( s, "selectrecord", "list_plusabdist_asset_configuration", row );
      assertEquals( 1, send( s, "convertToConfig", "list_plusabdist", null ) );
      assertEquals( List.of( "[3000, 0, OK]", "[3001, 1, OK]" ), rows( status ) );
      // Both configurations now have an end item configuration row for the asset.
      assertEquals( List.of( "[3000]", "[3001]" ), rows( "select configid from plusasaeiconfig where assetid = " + a[0] + " order by configid" ) );
      TestDatabase.connection().createStatement().execute( "delete from PLUSACMCONFIG where PLUSACMCONFIGID = 3001" ); // the seeded model as it was
      TestDatabase.connection().commit();
   }
}
