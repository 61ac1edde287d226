package psdi.plusa.app;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import standin.TestDatabase;

/** Each object of work, PM, logs and new assets is served by the add-on's set class and reads its table; settings. */
class OpsObjectsTest
{
   @Test
   void objectsAreServedByTheirClasses() throws Exception
   {
      TestDatabase.connection();
      MXServer server = MXServer.getMXServer();
      List<Object[]> objects = server.query( "select OBJECTNAME, CLASSNAME from MAXOBJECT where CLASSNAME like 'psdi.plusa.app.%'"
            + " and regexp_like(CLASSNAME, '\\.(workorder|pm|masterpm|ticket|plusalogs|plusanewas)\\.')" );
      assertEquals( 22, objects.size() );
      for ( Object[] o : objects )
      {
         MboSetRemote set = server.getMboSet( (String)o[0], new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" ) );
         assertEquals( o[1], set.getClass().getName() );
         assertTrue( set.count() >= 0 );
      }
      MboRemote input = server.getMboSet( "MAXVARINPUT", new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" ) ).add();
      input.setValue( "plusabdiinstances", 2 );
      assertEquals( "OnlyPositiveValues", assertThrows( MXApplicationException.class,
            () -> input.setValue( "plusavtreepagesize", 0 ) ).getErrorKey() );
   }
}
