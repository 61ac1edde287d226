package psdi.configure;

import java.sql.Statement;

/** Stand-in for the host platform's template of a load-metadata hook: the shell's connection, its database type and utility. */
public class UpgTemplate
{
   private final CommonShell shell;

   private final UpgUtil util;

   public UpgTemplate( CommonShell shell ) throws Exception
   {
      this.shell = shell;
      util = new UpgUtil( shell.getConnection() );
   }

   public boolean process() throws Exception
   {
      return true;
   }

   /** 1 Oracle, 2 SQL Server, 3 DB2 (see UpgUtil.dbIn). */
   public int getDbIn() throws Exception
   {
      return UpgUtil.dbIn( shell.getConnection() );
   }

   public UpgUtil getUtil()
   {
      return util;
   }

   public void doSql( String sql ) throws Exception
   {
      try ( Statement s = shell.getConnection().createStatement() )
      {
         s.execute( sql );
      }
   }
}
