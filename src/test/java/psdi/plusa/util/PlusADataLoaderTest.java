/*
 * Runs `PlusADataLoader` on a temporary folder of table folders and checks the loaded rows and the
 * error log. Each table folder has a column list, data rows, default values and column directives.
 * `load` runs the loader twice: the first run only reports the missing properties file, which is
 * then copied to the path it names. `rows` flattens a query into one string for the assertions.
 */
package psdi.plusa.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.TestDatabase;

/**
 * Both tests run the loader on their own temporary root, so the files they create don't meet.
 */
class PlusADataLoaderTest
{
   /**
    * A new empty folder for each test; it serves as the loader's root.
    */
   @TempDir
   Path root;

   @Test
   void loadsTheExampleTreeAndLogsMissingTables() throws Exception
   {
      Path tree = Path.of( "src/test/resources/loader" );
      // `Files.walk` lists a folder before its contents, so each directory is created before the
      // files inside it are copied.
      for ( Path p : Files.walk( tree ).toList() )
         Files.copy( p, root.resolve( tree.relativize( p ).toString() ), StandardCopyOption.REPLACE_EXISTING );
      // Table folders load in the order of their NNN_ prefixes, made here out of order: each row counts those before it.
      for ( String n : new String[] { "004", "002", "003" } )
      {
         // Each folder loads one MAXVARS row whose id comes from the sequence and whose value
         // comes from the count directive.
         Path table = Files.createDirectories( root.resolve( "Reference_Data/" + n + "_maxvars" ) );
         Files.writeString( table.resolve( "InputColumns.txt" ), "varname\n" );
         Files.writeString( table.resolve( "InputData.txt" ), "LOADORDER" + n + "\n" );
         Files.writeString( table.resolve( "DefaultValues.txt" ), "maxvarsid=maxvarsseq.nextval\n" );
         Files.writeString( table.resolve( "ColumnDirectives.txt" ), "varvalue - select count(*) from maxvars where varname like 'LOADORDER%'\n" );
      }
      // The example tree has a folder for a table that doesn't exist; the loader logs it and goes
      // on.
      assertEquals( "Table NOSUCHTABLE doesn't exist.\r\n", load() );
      // Created as 004, 002, 003 but loaded as 002, 003, 004, so the counts seen are 0, 1 and 2.
      assertEquals( "LOADORDER002,0;LOADORDER003,1;LOADORDER004,2;", rows( "select VARNAME, VARVALUE from MAXVARS where VARNAME like 'LOADORDER%' order by 1" ) );
      // A value containing a comma is expected to load whole.
      assertEquals( "LOADDEMO1,first value;LOADDEMO2,one, two;",
            rows( "select VARNAME, VARVALUE from MAXVARS where VARNAME like 'LOADDEMO%' and MAXVARSID > 0 order by 1" ) );
      // The second row's empty description loads as null, and `VALUEID` is expected to be the
      // domain and value joined by `|`.
      assertEquals( "A,First,LOADDEMO|A;B,null,LOADDEMO|B;",
            rows( "select VALUE, DESCRIPTION, VALUEID from ALNDOMAIN where DOMAINID = 'LOADDEMO' order by 1" ) );
   }

   /** Dates in the loader's format, sysdate, not-null columns without default (0), table defaults, directives. */
   @Test
   void preparesValuesFromDataDefaultsAndDirectives() throws Exception
   {
      try ( Statement s = TestDatabase.connection().createStatement() )
      {
         // N is not null and has no default, S has a table default, and T is filled only by the
         // default file.
         s.execute( "create table LOADRULES (D date, T date, N integer not null, S varchar2(9) default 'dflt', K varchar2(9), I integer)" );
      }
      Path table = Files.createDirectories( root.resolve( "Operational_Data/001_loadrules" ) );
      Files.writeString( table.resolve( "InputColumns.txt" ), "d\nk\ni\n" );
      Files.writeString( table.resolve( "DefaultValues.txt" ), "t=sysdate\n" );
      // The directive fills S only where `[i]` is 1; the other rows keep the table default.
      Files.writeString( table.resolve( "ColumnDirectives.txt" ), "s - select 'x' from dual where 1 = [i]\n" );
      // Row 1 leaves k empty; row 2's quoted `q^^r` is expected to load as "q,r"; the apostrophe
      // in O'Hare must survive.
      Files.writeString( table.resolve( "InputData.txt" ), "01/15/2024 02:30:00 PM,,1\n12/31/2023 11:59:59 AM,'q^^r',2\n01/01/2024 01:00:00 AM,O'Hare,3\n" );
      // Only Operational_Data exists here, so the log of the second run reports the missing
      // Reference directory.
      assertEquals( "Reference Directory doesn't exist...no Reference Data loaded.\r\n", load() );
      // 02:30:00 PM is expected to become 14:30:00; N is expected to be 0, and T today's date.
      assertEquals( "2024-01-15 14:30:00,TRUE,0,x,null,1;2023-12-31 11:59:59,TRUE,0,dflt,q,r,2;2024-01-01 01:00:00,TRUE,0,dflt,O'Hare,3;",
            rows( "select D, trunc(T) = trunc(sysdate), N, S, K, I from LOADRULES order by I" ) );
   }

   /** Runs the loader on root twice: without its properties file (errorLog.txt names it), then with it. */
   private String load() throws Exception
   {
      TestDatabase.connection();
      Path log = root.resolve( "errorLog.txt" );
      PlusADataLoader.main( new String[] { root.toString() } );
      String missing = Files.readString( log );
      // The first run's log starts with the path of the missing properties file, followed by " (";
      // the text before that is used as the copy target.
      Files.copy( Path.of( "src/test/resources/loader/loader.properties" ),
            Path.of( missing.substring( 0, missing.indexOf( " (" ) ) ) );
      // Empty standard input, so any read the loader makes sees end of input at once.
      System.setIn( new ByteArrayInputStream( new byte[0] ) );
      PlusADataLoader.main( new String[] { root.toString() } );
      // No error log after the second run gives "".
      return Files.exists( log ) ? Files.readString( log ) : "";
   }

   private static String rows( String sql ) throws Exception
   {
      StringBuilder out = new StringBuilder();
      // Columns are joined with "," and each row ends with ";"; a null column appends as the text
      // "null".
      try ( Statement s = TestDatabase.connection().createStatement(); ResultSet rs = s.executeQuery( sql ) )
      {
         int n = rs.getMetaData().getColumnCount();
         while ( rs.next() )
            for ( int i = 1; i <= n; i++ )
               out.append( rs.getString( i ) ).append( i < n ? "," : ";" );
      }
      return out.toString();
   }
}
