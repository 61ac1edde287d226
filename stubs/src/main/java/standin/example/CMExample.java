package standin.example;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusacm.PlusACMPathCompiler;
import psdi.security.UserInfo;
import psdi.server.MXServer;

/**
 * Stand-in for the host's part in keeping a configuration model (the configuration-management application's "new
 * record" and "save"): it adds a PLUSACMMODEL through MXServer.getMboSet, so that the add-on's PlusACMModelSet and
 * PlusACMModel are created from the dictionary, saves it and prints what the add-on made of it. Run it on a database
 * made by the setup and upgrade commands; the model's name is the first argument (default A320).
 */
public class CMExample
{
   public static void main( String[] args ) throws Exception
   {
      String name = args.length > 0 ? args[0] : "A320";
      UserInfo ui = new UserInfo( "ADMIN", "ADMIN", "SITE1", "ORG1" );
      ui.setInsertItemSet( "SET1" );
      MboSetRemote models = MXServer.getMXServer().getMboSet( "PLUSACMMODEL", ui );
      models.add().setValue( "model", name );
      models.save();

      models = MXServer.getMXServer().getMboSet( "PLUSACMMODEL", ui );
      models.setWhere( "model = '" + name.replace( "'", "''" ) + "'" );
      MboRemote model = models.getMbo( 0 );
      MboRemote item = model.getMboSet( "PLUSACMBUILDITEM" ).getMbo( 0 );
      MboRemote top = model.getMboSet( "PLUSACMPARENTBUILD" ).getMbo( 0 );
      MboRemote config = model.getMboSet( "PLUSACMCONFIG" ).getMbo( 0 );
      MboRemote category = item.getMboSet( "PLUSACMXCAT" ).getMbo( 0 );
      MboRemote revision = model.getMboSet( "PLUSACMREVISION" ).getMbo( 0 );
      MboSetRemote paths = model.getMboSet( "$PLUSACMPATH", "PLUSACMPATH", "modelid = :plusacmmodelid" );
      System.out.println( "Model " + model.getString( "model" ) + " (LCN structure " + model.getString( "lcnstructure" ) + ")" );
      System.out.println( "Build item: " + item.getString( "name" ) + ", label " + item.getMboSet( "PLUSACMLABEL" ).getMbo( 0 ).getString( "label" ) );
      System.out.println( "Top build: LCN " + top.getString( "lcn" ) + ", indenture " + top.getInt( "indenture" ) + ", indicator "
            + top.getString( "indicator" ) + ", build item " + top.getString( "builditem" ) );
      System.out.println( "Configuration: " + config.getString( "variation" ) + " (" + config.getString( "description" ) + ", "
            + config.getString( "status" ) + ", abstract " + config.getBoolean( "abstract" ) + ")" );
      System.out.println( "Part category: " + category.getString( "item" ) + " (catalog part "
            + config.getMboSet( "PLUSACACAT" ).getMbo( 0 ).getString( "part" ) + ", default " + category.getBoolean( "isdefault" ) + ")" );
      System.out.println( "Revision: " + revision.getInt( "revision" ) + " " + revision.getString( "status" ) + " ("
            + revision.getString( "description" ) + ")" );
      for ( MboRemote path = paths.moveFirst(); path != null; path = paths.moveNext() )
         System.out.println( "Install path: " + PlusACMPathCompiler.userPath( path.getUniqueIDValue(), ui ) + " (length "
               + path.getInt( "length" ) + ", active " + path.getBoolean( "active" ) + ")" );
   }
}
