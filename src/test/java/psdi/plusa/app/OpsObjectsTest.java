/*
 * Checks that a new MAXVARINPUT record accepts 2 in one field and refuses 0 in another with the
 * error key OnlyPositiveValues.
 */
package psdi.plusa.app;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import standin.TestDatabase;

/** The add-on's system-variable input fields (J17). */
class OpsObjectsTest
{
   @Test
   void systemVariableInputsTakeOnlyPositiveValues() throws Exception
   {
      // Called only for its effect; the returned connection is not kept.
      TestDatabase.connection();
      MboRemote input = MXServer.getMXServer().getMboSet( "MAXVARINPUT", new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" ) ).add();
      input.setValue( "plusabdiinstances", 2 );
      assertEquals( "OnlyPositiveValues", assertThrows( MXApplicationException.class,
            () -> input.setValue( "plusavtreepagesize", 0 ) ).getErrorKey() );
   }
}
