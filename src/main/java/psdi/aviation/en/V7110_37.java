/*
 * Adds PLUSALOGS/SEARCHMORE to applicationauth for each group already granted PLUSALOGS/READ.
 * process reads the highest applicationauthid, then queues an INSERT ... SELECT for every
 * qualifying maxgroupid. The id is a running counter when dbIn is 2, or a value from
 * applicationauthseq when it is 1 or 3. The queued inserts and, for dbIn 2, the maxsequence update
 * run inside the try, and the finally block closes both the result set and the statement.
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
 * Grants the SEARCHMORE option of PLUSALOGS to every group that has READ access to it.
 */
public class V7110_37 extends AutoUpgradeTemplate implements UpgConstants
{
  public V7110_37(Connection connection) throws Exception
  {
    super(connection);
  }

  public V7110_37(Connection connection, PrintStream stream) throws Exception
  {
    super(connection, stream);
  }

  public V7110_37(Connection connection, HashMap hashmap, PrintStream stream) throws Exception
  {
    super(connection, hashmap, stream);
  }

  protected void init() throws Exception
  {
    scriptFileName = "V7110_37";
  }

  protected void process() throws Exception
  {
    Statement statement = con.createStatement();
    ResultSet rs = null;
    // Inserts are queued rather than run in the loop, so rs is read to the end first.
    ArrayList sql = new ArrayList();
    try
    {
    
    rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    // getInt reads the NULL maximum of an empty table as 0, giving nextAPPID 1.
    int nextAPPID = rs.getInt(1) + 1;
    rs.close();
    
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
        // With a maximum of 12, nextAPPID begins at 13, and the pre-increment gives 14 to the
        // first group and 15 to the second.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHMORE',    groupname,    "+ ++nextAPPID +" " +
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
        // Restricting the EXISTS copy to maxgroupid = groupid yields this group's row only. The id
        // here comes from applicationauthseq.nextval.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHMORE',    groupname,    applicationauthseq.nextval " +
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
        // dbIn values other than 1, 2 and 3 build no insert.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHMORE',    groupname,    nextval for applicationauthseq " +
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
    // If no group qualifies, the list stays empty and executeSql is skipped.
    if (!sql.isEmpty())
    {
      executeSql(sql);
      sql.clear();
    }
    
    // The counter path writes ids outside the sequence, so maxreserved is raised to the highest
    // applicationauthid. This happens after the inserts so their ids are included.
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
      // rs still refers to the group result set after a normal run. Closing an already closed
      // ResultSet is a no-op under JDBC, so this close only matters when an exception left it
      // open.
      if (rs != null)
        rs.close();
      statement.close();
    }
  }

}
