/*
 * Inserts a PLUSALOGS/SEARCHWHER grant into applicationauth for every group whose applicationauth
 * rows include PLUSALOGS/READ. process fetches the largest applicationauthid, walks the qualifying
 * maxgroupid values and builds an INSERT ... SELECT for each. The id comes from a local counter
 * when dbIn is 2, or from applicationauthseq when it is 1 or 3. The statement is closed before
 * executeSql runs the batch, and for dbIn 2 a follow-up update keeps maxsequence in step with the
 * ids written.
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
 * Grants the SEARCHWHER option of PLUSALOGS to every group that has READ access to it.
 */
public class V7110_36 extends AutoUpgradeTemplate implements UpgConstants
{
  /**
   * These are pass-through constructors to AutoUpgradeTemplate.
   */
  public V7110_36(Connection connection) throws Exception
  {
    super(connection);
  }

  public V7110_36(Connection connection, PrintStream stream) throws Exception
  {
    super(connection, stream);
  }

  public V7110_36(Connection connection, HashMap hashmap, PrintStream stream) throws Exception
  {
    super(connection, hashmap, stream);
  }

  protected void init() throws Exception
  {
    scriptFileName = "V7110_36";
  }

  protected void process() throws Exception
  {
    Statement statement = con.createStatement();
    ResultSet rs = null;
    // Collects the SQL text so that execution waits until the group query is exhausted.
    ArrayList sql = new ArrayList();
    try
    {
    
    rs = statement.executeQuery("select max(applicationauthid) from applicationauth");
    rs.next();
    // With no rows, MAX returns NULL and getInt reads it as 0, so counting starts from 1.
    int nextAPPID = rs.getInt(1) + 1;
    rs.close();
    
    // A group appears once however many READ rows it has, since EXISTS only checks that one
    // exists.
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
        // For example, a maximum of 100 sets nextAPPID to 101, and the pre-increment hands 102 to
        // the first group and 103 to the next. The READ check and maxgroupid = groupid confine the
        // copy to this group.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHWHER',    groupname,    "+ ++nextAPPID +" " +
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
        // applicationauthseq.nextval assigns the id, leaving nextAPPID unused.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHWHER',    groupname,    applicationauthseq.nextval " +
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
        // Other dbIn values fall through every branch and queue nothing.
        sql.add("INSERT INTO  applicationauth      " +
        		"( app ,    optionname ,    groupname ,    applicationauthid )  " +        		
        		"SELECT    'PLUSALOGS',    'SEARCHWHER',    groupname,    nextval for applicationauthseq " +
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
      // Closing the statement also closes any result set still open on it.
      statement.close();
    }
    // This is skipped when no group qualified.
    if (!sql.isEmpty())
    {
      executeSql(sql);
      sql.clear();
    }
    
    // Literal ids leave the sequence behind, so maxreserved is set to the new highest
    // applicationauthid. This must follow the inserts for the subquery to count them.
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
