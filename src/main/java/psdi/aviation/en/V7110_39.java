/*
 * Adds PLUSALOGS/SM20 to applicationauth for every group that holds PLUSALOGS/READ. process reads
 * the largest applicationauthid, loops over the qualifying maxgroupid values and queues an INSERT
 * ... SELECT for each. It numbers rows from that maximum when dbIn is 2, and draws from
 * applicationauthseq when dbIn is 1 or 3. Execution of the queue and the dbIn 2 maxsequence update
 * stay within the try, and the finally block releases rs and the statement.
 */
package psdi.aviation.en;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import psdi.configure.UpgConstants;
import psdi.script.AutoUpgradeTemplate;

/**
 * Grants the SM20 option of PLUSALOGS to every group that has READ access to it.
 */
public class V7110_39 extends AutoUpgradeTemplate implements UpgConstants
{
  public V7110_39(Connection connection) throws Exception
  {
    super(connection);
  }

  public V7110_39(Connection connection, PrintStream stream) throws Exception
  {
    super(connection, stream);
  }

  public V7110_39(Connection connection, HashMap hashmap, PrintStream stream) throws Exception
  {
    super(connection, hashmap, stream);
  }

  protected void init() throws Exception
  {
    scriptFileName = "V7110_39";
  }

  protected void process() throws Exception
  {
    Statement statement = con.createStatement();
    ResultSet rs = null;
    // Gathers statements so they execute only after the group query is fully consumed.
    ArrayList sql = new ArrayList();
    try
    {
    
    rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    // For an empty table, getInt turns the NULL maximum into 0, so nextAPPID is 1.
    int nextAPPID = rs.getInt(1) + 1;
    rs.close();
    
    // Each group with any PLUSALOGS/READ row is returned once, as EXISTS only tests presence.
    rs = statement.executeQuery("select maxgroupid " +
    		"FROM  maxgroup " +
    		"where   exists " +
    		"	(  " +
    		"	SELECT * " +
    		"	FROM  applicationauth  " +
    		"	WHERE" +
    		"	 applicationauth.groupname  = maxgroup.groupname " +
    		"	 AND" +
    		"	applicationauth.optionname  = 'READ' " +
    		"	 AND" +
    		"	applicationauth.app  = 'PLUSALOGS' " +
    		"	)");


    while (rs.next())
    {
      String groupid = rs.getString(1).toUpperCase();
      if (dbIn == 2)
      {
        // With a prior maximum of 300, nextAPPID starts at 301, and the pre-increment assigns 302
        // to the first group and 303 to the next. Repeating the READ test with maxgroupid =
        // groupid limits the copy to this group.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SM20',    groupname,    "+ ++nextAPPID +" " +
        		"FROM  maxgroup " +
        		"where   exists " +
        		"	(  " +
        		"	SELECT * " +
        		"	FROM  applicationauth  " +
        		"	WHERE" +
        		"	 applicationauth.groupname  = maxgroup.groupname " +
        		"	 AND" +
        		"	applicationauth.optionname  = 'READ' " +
        		"	 AND" +
        		"	applicationauth.app  = 'PLUSALOGS' " +
        		"	) " +
        		"and maxgroupid = " + groupid);
      }
      else if (dbIn == 1)
      {
        // applicationauthseq.nextval gives the id, and the counter is not touched.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SM20',    groupname,    applicationauthseq.nextval " +
        		"FROM  maxgroup " +
        		"where   exists " +
        		"	(  " +
        		"	SELECT * " +
        		"	FROM  applicationauth  " +
        		"	WHERE" +
        		"	 applicationauth.groupname  = maxgroup.groupname " +
        		"	 AND" +
        		"	applicationauth.optionname  = 'READ' " +
        		"	 AND" +
        		"	applicationauth.app  = 'PLUSALOGS' " +
        		"	) " +
        		"and maxgroupid = " + groupid);
      }
      else if (dbIn == 3)
      {
        // For a dbIn outside 1 to 3, no branch runs and the queue stays empty.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SM20',    groupname,    nextval for applicationauthseq " +
        		"FROM  maxgroup " +
        		"where   exists " +
        		"	(  " +
        		"	SELECT * " +
        		"	FROM  applicationauth  " +
        		"	WHERE" +
        		"	 applicationauth.groupname  = maxgroup.groupname " +
        		"	 AND" +
        		"	applicationauth.optionname  = 'READ' " +
        		"	 AND" +
        		"	applicationauth.app  = 'PLUSALOGS' " +
        		"	) " +
        		"and maxgroupid = " + groupid);
      }

    }
    rs.close();    
    // This is skipped when no group qualified.
    if (!sql.isEmpty())
    {
      executeSql(sql);
      sql.clear();
    }
    
    // Literal ids leave the sequence behind, so maxreserved is lifted to the new highest
    // applicationauthid after the inserts, and the subquery then includes their ids.
    if(dbIn == 2){
      // here we need to update the maxsequence
      sql.add("update maxsequence set maxreserved=(select max(applicationauthid) from applicationauth) " +
      		"where tbname='APPLICATIONAUTH' and name='APPLICATIONAUTHID'");
   	  if (!sql.isEmpty())
   	  {
   	    executeSql(sql);
   	    sql.clear();
   	  }
    }
    }
    finally
    {
      // A normal run leaves rs already closed, and JDBC treats a second close as a no-op, so this
      // call matters on exception paths.
      if (rs != null)
        rs.close();
      statement.close();
    }
  }

}
