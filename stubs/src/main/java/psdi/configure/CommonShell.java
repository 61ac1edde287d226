package psdi.configure;

import java.sql.Connection;

/** Stand-in for the host platform's upgrade shell: it holds the connection that the upgrade's templates work on. */
public class CommonShell
{
   private final Connection con;

   public CommonShell( Connection con )
   {
      this.con = con;
   }

   public Connection getConnection()
   {
      return con;
   }
}
