package psdi.mbo;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.server.event.EventListener;
import psdi.server.event.EventMessage;
import psdi.util.MXAccessException;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import standin.TestDatabase;
import standin.db.Configure;

/** The business-object stand-in over a small object TSTPART with lines TSTLINE, defined by dictionary rows. */
class MboSetTest
{
   static final UserInfo user = new UserInfo( "TESTER", "TESTER", "SITE1", "ORG1" );

   /** Quantity must not be negative; its action writes the description. */
   public static class FldQty extends MboValueAdapter
   {
      public FldQty( MboValue mbv ) { super( mbv ); }

      public void validate() throws MXException { if ( getMboValue().getInt() < 0 ) throw new MXApplicationException( "tst", "negative" ); }

      public void action() throws MXException, RemoteException { getMboValue().getMbo().setValue( "description", "qty " + getMboValue().getInt(), 11L ); }
   }

   @BeforeAll
   static void dictionary() throws Exception
   {
      Connection c = TestDatabase.connection();
      try ( Statement s = c.createStatement() )
      {
         for ( String sql : new String[] {
               "insert into MAXOBJECT (OBJECTNAME) values ('TSTPART')",
               "insert into MAXOBJECT (OBJECTNAME) values ('TSTLINE')",
               "insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, REQUIRED) values ('TSTPART', 'PARTNUM', 'UPPER', 12, 1)",
               "insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH) values ('TSTPART', 'DESCRIPTION', 'ALN', 40)",
               "insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, CLASSNAME) values ('TSTPART', 'QTY', 'INTEGER', 'psdi.mbo.MboSetTest$FldQty')",
               "insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH, DOMAINID, DEFAULTVALUE) values ('TSTPART', 'STATUS', 'UPPER', 10, 'TSTSTATUS', 'NEW')",
               "insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH) values ('TSTPART', 'SITEID', 'UPPER', 8)",
               "insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE) values ('TSTLINE', 'PARTID', 'BIGINT')",
               "insert into MAXATTRIBUTE (OBJECTNAME, ATTRIBUTENAME, MAXTYPE, LENGTH) values ('TSTLINE', 'NOTE', 'ALN', 40)",
               "insert into MAXRELATIONSHIP (NAME, PARENT, CHILD, WHERECLAUSE) values ('LINES', 'TSTPART', 'TSTLINE', 'partid = :tstpartid')",
               "insert into SYNONYMDOMAIN (DOMAINID, MAXVALUE, VALUE, DEFAULTS) values ('TSTSTATUS', 'NEW', 'NEW', 1)",
               "insert into SYNONYMDOMAIN (DOMAINID, MAXVALUE, VALUE, DEFAULTS) values ('TSTSTATUS', 'NEW', 'FRESH', 0)",
               "insert into SYNONYMDOMAIN (DOMAINID, MAXVALUE, VALUE, DEFAULTS) values ('TSTSTATUS', 'OLD', 'OLD', 1)" } )
            s.execute( sql );
      }
      new Configure( c ).table( "TSTPART", new HashSet<>() );
      new Configure( c ).table( "TSTLINE", new HashSet<>() );
      c.commit();
   }

   private static MboSetRemote parts( String partnum ) throws Exception
   {
      MboSetRemote set = MXServer.getMXServer().getMboSet( "tstpart", user );
      set.setWhere( "partnum = '" + partnum + "'" );
      return set;
   }

   @Test
   void addSaveLoadUpdateDelete() throws Exception
   {
      List<Object> heard = new ArrayList<>();
      MXServer.getEventTopicTree().register( "host.tstpart.add", new EventListener() {
         public boolean eventValidate( EventMessage e ) { return true; }
         public void preSaveEventAction( EventMessage e ) { }
         public void eventAction( EventMessage e ) { }
         public void postCommitEventAction( EventMessage e ) { heard.add( e.getEventObject() ); }
      } );
      MboSetRemote set = parts( "P1" );
      MboRemote part = set.add();
      assertEquals( "SITE1", part.getString( "siteid" ) );
      assertEquals( "NEW", part.getString( "status" ) );
      assertTrue( part.getUniqueIDValue() > 0 );
      part.setValue( "partnum", "p1" );
      MboSetRemote lines = part.getMboSet( "LINES" );
      assertSame( lines, part.getMboSet( "lines" ) );
      lines.add().setValue( "note", "first" );
      lines.getMbo( 0 ).setValue( "partid", part.getUniqueIDValue() );
      set.save();
      assertEquals( List.of( part ), heard );

      MboRemote loaded = parts( "P1" ).getMbo( 0 );
      assertEquals( part.getUniqueIDValue(), loaded.getUniqueIDValue() );
      assertEquals( "first", loaded.getString( "lines.note" ) );
      loaded.setValue( "qty", 3 );
      loaded.getMboSet( "LINES" ).deleteAll();
      loaded.getThisMboSet().save();

      MboRemote again = parts( "P1" ).getMbo( 0 );
      assertEquals( "qty 3", again.getString( "description" ) );
      assertTrue( again.getMboSet( "LINES" ).isEmpty() );
   }

   @Test
   void setValueRunsFieldClassUnlessFlagsSayOtherwise() throws Exception
   {
      MboRemote part = parts( "P2" ).add();
      part.setValue( "qty", 5 );
      assertEquals( "qty 5", part.getString( "description" ) );
      assertThrows( MXApplicationException.class, () -> part.setValue( "qty", -1 ) );
      assertEquals( 5, part.getInt( "qty" ) );
      part.setValue( "qty", -1, MboConstants.NOVALIDATION );
      assertEquals( "qty -1", part.getString( "description" ) );
      part.setValue( "qty", 7, MboConstants.NOACTION );
      assertEquals( "qty -1", part.getString( "description" ) );
      part.setFieldFlag( "qty", MboConstants.READONLY, true );
      assertThrows( MXAccessException.class, () -> part.setValue( "qty", 8 ) );
      part.setValue( "qty", 8, MboConstants.NOACCESSCHECK );
      assertEquals( "qty 8", part.getString( "description" ) );
   }

   @Test
   void saveRefusesMissingRequiredValueAndWritesNothing() throws Exception
   {
      MboSetRemote set = parts( "P3" );
      MboRemote part = set.add();
      part.getMboSet( "LINES" ).add().setValue( "note", "orphan" );
      MXException x = assertThrows( MXApplicationException.class, set::save );
      assertEquals( "null", x.getErrorKey() );
      assertTrue( MXServer.getMXServer().query( "select 1 from TSTLINE where NOTE = 'orphan'" ).isEmpty() );
   }

   @Test
   void synonymDomainAcceptsOnlyItsValues() throws Exception
   {
      MboRemote part = parts( "P4" ).add();
      part.setValue( "status", "fresh" );
      assertEquals( "NEW", Translate.get().toInternalString( "TSTSTATUS", part.getString( "status" ), part ) );
      assertThrows( MXApplicationException.class, () -> part.setValue( "status", "GONE" ) );
      assertEquals( 3, part.getList( "status" ).count() );
   }
}
