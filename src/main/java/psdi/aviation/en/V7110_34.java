/*
 * Adds a PLUSALOGS/NEXT row to applicationauth for each group holding PLUSALOGS/READ. process
 * reads the highest applicationauthid, lists the qualifying maxgroupid values and builds one
 * INSERT ... SELECT per group. When dbIn is 2 the id comes from a Java counter, and when dbIn is 1
 * or 3 it comes from applicationauthseq. The inserts run through executeSql after the statement is
 * closed, and for dbIn 2 maxsequence is then set to match.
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
 * Grants the NEXT option of PLUSALOGS to every group that has READ access to it.
 */
public class V7110_34 extends AutoUpgradeTemplate implements UpgConstants
{
  /**
   * Each constructor only forwards to AutoUpgradeTemplate; the class keeps no fields of its own.
   */
  public V7110_34(Connection connection) throws Exception
  {
    super(connection);
  }

  public V7110_34(Connection connection, PrintStream stream) throws Exception
  {
    super(connection, stream);
  }

  public V7110_34(Connection connection, HashMap hashmap, PrintStream stream) throws Exception
  {
    super(connection, hashmap, stream);
  }

  protected void init() throws Exception
  {
    scriptFileName = "V7110_34";
  }

  protected void process() throws Exception
  {
    Statement statement = con.createStatement();
    ResultSet rs = null;
    // Statements are gathered here first, so the group result set is fully read before anything
    // executes.
    ArrayList sql = new ArrayList();
    try
    {
    
    rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    // MAX on an empty table is SQL NULL and getInt maps NULL to 0, so nextAPPID is then 1.
    int nextAPPID = rs.getInt(1) + 1;
    rs.close();
    
    // EXISTS only tests presence, so a group with several READ rows for PLUSALOGS is still listed
    // once.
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
        // The pre-increment runs first. After a maximum of 40, nextAPPID starts at 41, the first
        // group gets 42 and the second gets 43. The maxgroupid filter keeps each statement to this
        // one group.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'NEXT',    groupname,    "+ ++nextAPPID +" " +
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
        // The sequence supplies the id here, so nextAPPID is not used or advanced.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'NEXT',    groupname,    applicationauthseq.nextval " +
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
        // A dbIn other than 1, 2 or 3 matches no branch, so no insert is built.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'NEXT',    groupname,    nextval for applicationauthseq " +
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
    }
    finally
    {
      statement.close();
    }
    // When no group qualified, the list is empty and executeSql is skipped.
    if (!sql.isEmpty())
    {
      executeSql(sql);
      sql.clear();
    }
    
    // Only the counter branch bypasses the sequence, so only it updates maxreserved. The update
    // runs after the inserts, so the subquery already sees their ids.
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

}
