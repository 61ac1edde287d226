/*
 * Gives each group that holds PLUSALOGS/READ an extra PLUSALOGS/SM10 row in applicationauth.
 * process takes the current highest applicationauthid as a starting point, reads the qualifying
 * maxgroupid values and queues one INSERT ... SELECT per group. dbIn selects the id source: a
 * literal from that counter when it is 2, or applicationauthseq when it is 1 or 3, each in its own
 * sequence syntax. The queued inserts, and for dbIn 2 the maxsequence update, all run inside the
 * try, so the statement stays open until they finish.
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
 * Grants the SM10 option of PLUSALOGS to every group that has READ access to it.
 */
public class V7110_35 extends AutoUpgradeTemplate implements UpgConstants
{
  /**
   * All three constructors just hand their arguments to AutoUpgradeTemplate.
   */
  public V7110_35(Connection connection) throws Exception
  {
    super(connection);
  }

  public V7110_35(Connection connection, PrintStream stream) throws Exception
  {
    super(connection, stream);
  }

  public V7110_35(Connection connection, HashMap hashmap, PrintStream stream) throws Exception
  {
    super(connection, hashmap, stream);
  }

  protected void init() throws Exception
  {
    scriptFileName = "V7110_35";
  }

  protected void process() throws Exception
  {
    Statement statement = con.createStatement();
    ResultSet rs = null;
    // Holding the SQL in a list lets the loop finish reading rs before any insert executes.
    ArrayList sql = new ArrayList();
    try
    {
    
    rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    // An empty table gives a NULL maximum, which getInt turns into 0, making nextAPPID 1.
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
        // ++nextAPPID increments before use, so a prior maximum of 7 gives 9 to the first group
        // and 10 to the second.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SM10',    groupname,    "+ ++nextAPPID +" " +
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
        // Repeating the READ check together with maxgroupid = groupid limits the copied groupname
        // to this group's row. The id comes from applicationauthseq.nextval.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SM10',    groupname,    applicationauthseq.nextval " +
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
        // Other dbIn values match no branch, so the list stays empty.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SM10',    groupname,    nextval for applicationauthseq " +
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
    // An empty list means no group qualified, and executeSql is skipped.
    if (!sql.isEmpty())
    {
      executeSql(sql);
      sql.clear();
    }
    
    // The counter branch writes ids without touching the sequence, so maxreserved is raised to the
    // new maximum afterwards. Running this after the inserts is what lets the subquery see them.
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
      // Closing the statement also closes any result set still open on it.
      statement.close();
    }
  }

}
