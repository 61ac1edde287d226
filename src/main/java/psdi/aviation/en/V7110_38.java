/*
 * Grants PLUSALOGS/SEARCHTIPS in applicationauth to each group holding PLUSALOGS/READ. process
 * fixes a starting id from the current highest applicationauthid, reads the qualifying maxgroupid
 * values and queues one INSERT ... SELECT per group. dbIn decides between a counter-built literal
 * (2) and applicationauthseq (1 or 3). Everything, including executeSql and the dbIn 2 maxsequence
 * update, runs inside the try, so the finally block can close the result set and statement on any
 * exit.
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
 * Grants the SEARCHTIPS option of PLUSALOGS to every group that has READ access to it.
 */
public class V7110_38 extends AutoUpgradeTemplate implements UpgConstants
{
  public V7110_38(Connection connection) throws Exception
  {
    super(connection);
  }

  public V7110_38(Connection connection, PrintStream stream) throws Exception
  {
    super(connection, stream);
  }

  public V7110_38(Connection connection, HashMap hashmap, PrintStream stream) throws Exception
  {
    super(connection, hashmap, stream);
  }

  protected void init() throws Exception
  {
    scriptFileName = "V7110_38";
  }

  protected void process() throws Exception
  {
    Statement statement = con.createStatement();
    ResultSet rs = null;
    try
    {
    // The list is scoped to the try, and statements wait in it until rs has been read through.
    ArrayList sql = new ArrayList();
    
    rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    // When applicationauth is empty, the NULL maximum reads as 0 and nextAPPID is 1.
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
        // A maximum of 55 gives nextAPPID 56, and the pre-increment then yields 57 for the first
        // group and 58 for the second. The WHERE clause repeats the READ test and pins maxgroupid
        // to this group.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHTIPS',    groupname,    "+ ++nextAPPID +" " +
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
        // The sequence provides the id, so nextAPPID does not advance.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHTIPS',    groupname,    applicationauthseq.nextval " +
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
        // No branch matches other dbIn values, so nothing is queued for them.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHTIPS',    groupname,    nextval for applicationauthseq " +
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
    // The list is empty when no group qualified, and in that case executeSql is not called.
    if (!sql.isEmpty())
    {
      executeSql(sql);
      sql.clear();
    }
    
    // Because literal ids bypass the sequence, maxreserved is reset to the new highest
    // applicationauthid. It follows the inserts so that maximum includes them.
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
      // After a normal run rs is already closed, and a second close on a ResultSet is a no-op in
      // JDBC, so this call covers exits by exception.
      if (rs != null)
        rs.close();
      statement.close();
    }
  }

}
