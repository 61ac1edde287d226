/*
 * Runs as a scheduled cron task that reconciles assets against their catalog configurations, with
 * the RunMode parameter choosing the work. Mode C drains the PLUSAANTRAN queue one entry at a
 * time. Mode E splits top-level end-item assets among a pool of threads, and mode S processes
 * top-level assets of indicator S on the calling thread. Every path ends in processAsset, which
 * finds the asset's open on/off record and hands it to checkConfigurations, where a
 * PlusABDIInterpreter is created for each model and configuration the asset's catalog can build.
 * The userInfo field is filled at the start of cronAction and is read by all of these steps,
 * worker threads included.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import psdi.app.system.CrontaskParamInfo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.CronTask;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.server.SimpleCronTask;
import psdi.util.MXException;
import psdi.util.logging.MXLogger;
import psdi.util.logging.MXLoggerFactory;

public class PlusABDIServer extends SimpleCronTask implements CronTask
{
   /**
    * Logger for the maximo.application.BDI category, shared with the BDIThread workers.
    */
   MXLogger myLogger = MXLoggerFactory.getLogger("maximo.application.BDI");

   /**
    * Refreshed from the run-as user on each run; processAsset and the database calls depend on it
    * being set first.
    */
   UserInfo userInfo;

   public void cronAction()
   {
      try
      {
         userInfo = getRunasUserInfo();
         // Only the first character is used, so a value such as CX selects mode C. An empty value
         // throws here and lands in the catch below, and any letter other than C, E or S does
         // nothing.
         char runMode = getParamAsString("RunMode").charAt(0);
         if (runMode == 'C') {
			 processPlusAANTran();
		 } else if (runMode == 'E') {
			 processEndItems();
		 } else if (runMode == 'S') {
			 processAssets();
		 }
      }
      catch (Exception e)
      {
         // Failures end this run after printing and, when debug is on, logging; they are not
         // rethrown to the scheduler.
         System.out.println(e.getMessage());
         e.printStackTrace();
         if (myLogger.isDebugEnabled())
         {
            myLogger.debug(e);
         }
      }
   }

   public CrontaskParamInfo[] getParameters()throws MXException, RemoteException
   {
      // Declares the single RunMode parameter, defaulting to C, with its description taken from
      // message group plusautil.
      CrontaskParamInfo[] params = new CrontaskParamInfo[1];
      params[0] = new CrontaskParamInfo();
      params[0].setName("RunMode");
      params[0].setDefault("C");
      params[0].setDescription("plusautil", "bdiCronDesc");
      return params;
   }


   private void processPlusAANTran()throws RemoteException, MXException
   {
      // The set is rebuilt on every pass so each pass sees the queue as it stands now; the loop
      // ends when no row with positive priority remains.
      while(true)
      {
         MboSetRemote seq = MXServer.getMXServer().getMboSet("PLUSAANTRAN", userInfo);
         seq.setWhere("priority > 0");
         // Lowest priority number first, ties broken by entry id; rows with zero, negative or null
         // priority are never picked.
         seq.setOrderBy("priority, plusaantranid");
         seq.reset();
         MboRemote mbo = seq.getMbo(0);
         if (mbo == null)
         {
            seq.close();
            break;
         }
         
         long assetid = mbo.getLong("assetid");
         // The entry is deleted and saved before the asset is processed, so an exception from
         // processAsset ends the loop with that entry already removed.
         mbo.delete();
         seq.save();
         seq.close();
         processAsset(assetid);
      }
   }

   private void processEndItems() throws RemoteException, MXException
   {
	  MaxVarServiceRemote maxvarServiceRemote = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
	  // Worker count comes from the PLUSABDIINSTANCES maxvar; it must be positive because it sizes
	  // the group array and is the divisor in the round-robin split below.
	  int NUMTHREADS = maxvarServiceRemote.getInt("PLUSABDIINSTANCES",null); 
      List[] assetGrps = new List[NUMTHREADS];
      for (int i = 0; i < NUMTHREADS; ++i)
      {
         assetGrps[i] = new ArrayList();
      }
      try
      {
         Connection conn = MXServer.getMXServer().getDBManager().
            getConnection(userInfo.getConnectionKey());
         Date d = MXServer.getMXServer().getDate();
         // Moves the cutoff back from the server date by PlusARapDate.m_MillisPerDay milliseconds;
         // assets with a plusaanbdistatus update at or after the cutoff are left out.
         d.setTime(d.getTime() - PlusARapDate.m_MillisPerDay);
         // Selects assets whose on/off row has no parent and no off time, so they are currently
         // top-level, and whose catalog build indicator is E.
         SqlFormat sqf = new SqlFormat("select a.assetid from asset a, plusasaonoff b, plusacmxcat c, plusacmbuild d " +
                                       "where " +
                                       "a.assetid = b.assetid and " +
                                       "b.parentassetid is null and " +
                                       "b.offtime is null and " +
                                       "a.plusacatid = c.catid and " +
                                       "c.builditemid = d.builditemid and " +
                                       "d.indicator = 'E' and " +
                                       "not exists (select 1 from plusaanbdistatus where assetid = a.assetid and updatedtime >= :1)");
         sqf.setTimestamp(1, d);
         PreparedStatement ps = null;
         ResultSet rs = null;
         try
         {
            ps = conn.prepareStatement(sqf.format());
            rs = ps.executeQuery();
            int index = 0;
            while(rs.next())
            {
               long assetid = rs.getLong(1);
               // Round-robin split: with 3 threads, rows 0 to 6 go to groups {0,3,6}, {1,4} and
               // {2,5}.
               assetGrps[index % NUMTHREADS].add(new Long(assetid));
               index++;
            }
         }
         finally
         {
            if (rs != null)
            {
               rs.close();
            }
            if (ps != null)
            {
               ps.close();
            }
            // The connection is returned through the DB manager by connection key rather than
            // closed directly.
            if (conn != null)
            {
               MXServer.getMXServer().getDBManager().freeConnection(userInfo.getConnectionKey());
            }
         }
      }
      catch (SQLException x)
      {
         // A query failure is only logged; the threads below still start, working on whatever
         // groups were filled before it.
         System.out.println(x.getMessage());
         x.printStackTrace();
         if (myLogger.isErrorEnabled())
         {
            myLogger.error(x);
         }
      }
      startEndItemThreads(NUMTHREADS, assetGrps);
   }

   /**
    * All threads are started before any join, so the groups run concurrently and this method
    * returns only after every one has finished.
    */
   private void startEndItemThreads(int numThreads, List[] assetGrps)
   {
      Thread[] threads = new Thread[numThreads];
      for (int i = 0; i < numThreads; ++i)
      {
         // Each worker gets its own list, so no list is shared between threads; workers do share
         // userInfo and myLogger.
         Runnable run = new BDIThread(assetGrps[i]);
         Thread t = new Thread(run);
         threads[i] = t;
         t.start();
      }
      try
      {
         for (int i = 0; i < numThreads; ++i)
         {
            threads[i].join();
         }
      }
      catch (InterruptedException x)
      {
         // An interrupt stops the waiting; threads not yet joined keep running on their own.
         System.out.println(x.getMessage());
         x.printStackTrace();
         if (myLogger.isErrorEnabled())
         {
            myLogger.error(x);
         }
      }
   }

   private void processAssets() throws RemoteException, MXException
   {
      try
      {
         PreparedStatement ps = null;
         ResultSet rs = null;
         Connection conn = null;
         try
         {
            conn = MXServer.getMXServer().getDBManager().
                   getConnection(userInfo.getConnectionKey());
            // Same selection as mode E but for indicator S, and the one-day window uses the
            // database's sysdate instead of the server clock.
            ps = conn.prepareStatement("select a.assetid from asset a, plusasaonoff b, plusacmxcat c, plusacmbuild d " +
                                       "where " +
                                       "a.assetid = b.assetid and " +
                                       "b.parentassetid is null and " +
                                       "b.offtime is null and " +
                                       "a.plusacatid = c.catid and " +
                                       "c.builditemid = d.builditemid and " +
                                       "d.indicator = 'S' and " +
                                       "not exists (select 1 from plusaanbdistatus where assetid = a.assetid and updatedtime >= sysdate-1)");
            rs = ps.executeQuery();
            while(rs.next())
            {
               long assetid = rs.getLong(1);
               // Assets are processed one by one on this thread while the result set and
               // connection stay open.
               processAsset(assetid);
            }
         }
         finally
         {
            if (rs != null)
            {
               rs.close();
            }
            if (ps != null)
            {
               ps.close();
            }
            if (conn != null)
            {
               MXServer.getMXServer().getDBManager().freeConnection(userInfo.getConnectionKey());
            }
         }
      }
      catch (SQLException x)
      {
         System.out.println(x.getMessage());
         x.printStackTrace();
         if (myLogger.isErrorEnabled())
         {
            myLogger.error(x);
         }
      }
   }

   private void processAsset(long assetid) throws RemoteException, MXException
   {
      MboSetRemote assetonoffs = MXServer.getMXServer().getMboSet("PLUSASAONOFF", this.userInfo);
      // Matches the on/off row still open for the asset; only the first returned row is used.
      SqlFormat sqf = new SqlFormat("assetid = :1 and offtime is null");
      sqf.setLong(1, assetid);
      assetonoffs.setWhere(sqf.format());
      assetonoffs.reset();
      MboRemote assetonoff = assetonoffs.getMbo(0);
      try
      {
         if (assetonoff != null)
         {
            // With no open on/off row the asset is skipped.
            checkConfigurations(assetonoff);
         }
      }
      finally
      {
         // The set is closed even if checkConfigurations throws.
         assetonoffs.close();
      }
   }

   /**
    * Inner class, so each worker calls the enclosing task's processAsset with its userInfo.
    */
   class BDIThread implements Runnable
   {
      private List assetGroup;

      BDIThread( List agrp )
      {
         this.assetGroup = agrp;
      }

      public void run()
      {
         try
         {
            Iterator agrp = this.assetGroup.iterator();
            while(agrp.hasNext())
            {
               long assetid = ((Long)agrp.next()).longValue();
               processAsset(assetid);
            }
         }
         catch (Exception x)
         {
            // An exception ends this worker's group at the failing asset; other workers are
            // unaffected.
            System.out.println(x.getMessage());
            x.printStackTrace();
            if (myLogger.isErrorEnabled())
            {
               myLogger.error(x);
            }
         }
      }
   }

   // iterate thru possible configurations
   public static void checkMissingConfigurations(MboRemote curAON)throws RemoteException, MXException
   {
	 // Goes through the ASSET relationship of the on/off record and uses its first asset; without
	 // one, or without a catalog id, nothing runs.
	 MboSetRemote assetSet = curAON.getMboSet("ASSET");
	 MboRemote mbo         = assetSet.getMbo(0);

     if (mbo != null && !mbo.isNull("PlusACatID"))
     {
         try
         {
             PreparedStatement ps = null;
             ResultSet rs = null;
             Connection conn = null;
             try
             {
                 conn = MXServer.getMXServer().getDBManager().
                        getConnection(curAON.getUserInfo().getConnectionKey());
                 // Like checkConfigurations, but also drops model and configuration pairs that
                 // already have a plusaanbdistatus row for this asset with no inactive time, so
                 // only pairs not yet tracked are interpreted.
                 ps = conn.prepareStatement("select distinct plusacmmodelid, configid from plusacmvbuild where plusacacatid = " + mbo.getLong("plusacatid") 
                                         + " and abstract = 0 " +
                                           "and not exists(select 1 from plusacmbuild where plusacmbuildid = buildid and indicator = 'I') " +
                                           "and not exists (select 1 from plusaanbdistatus where assetid = " + mbo.getLong("assetid") + 
                                                   " and modelid=plusacmmodelid and " +
                                                   "configid=plusacmvbuild.configid and " +
                                                   "inactivetime is null)");

                 rs = ps.executeQuery();
                 while (rs.next())
                 {
                   long modelid  = rs.getLong(1);
                   long configid = rs.getLong(2);
				   // The interpreter is built for each pair with mode 'U' and the instance is not
				   // kept.
				   new PlusABDIInterpreter(curAON, 
                                                          modelid, configid, 'U');
                 }
             }
             finally
             {
                 if (rs != null)
                 {
                     rs.close();
                 }
                 if (ps != null)
                 {
                     ps.close();
                 }
                 if (conn != null)
                 {
                     MXServer.getMXServer().getDBManager().freeConnection(curAON.getUserInfo().getConnectionKey());
                 }
             }
         }
         catch (SQLException x)
         {
             // SQL errors here are printed and swallowed, unlike checkConfigurations, which
             // rethrows them.
             x.printStackTrace();
         }
     }
   }

   // iterate thru possible configurations
   public static void checkConfigurations(MboRemote curAON)throws RemoteException, MXException
   {
		 MboSetRemote assetSet = curAON.getMboSet("ASSET");
		 MboRemote mbo         = assetSet.getMbo(0);

	     if (mbo != null && !mbo.isNull("PlusACatID"))
	     {
	         try
	         {
	             PreparedStatement ps = null;
	             ResultSet rs = null;
	             Connection conn = null;
	             try
	             {
	                 conn = MXServer.getMXServer().getDBManager().
	                        getConnection(curAON.getUserInfo().getConnectionKey());
	                 // Every distinct model and configuration pair for the asset's catalog from
	                 // plusacmvbuild, excluding abstract rows and rows whose build has indicator
	                 // I.
	                 ps = conn.prepareStatement(
                     "select distinct plusacmmodelid, configid from plusacmvbuild " +
                     "where plusacacatid = " + mbo.getLong("plusacatid") +
                     " and abstract = 0 " + 
                     "and not exists(select 1 from plusacmbuild " + 
                     "where plusacmbuildid = buildid and indicator = 'I')");
	                 rs = ps.executeQuery();
	                 while (rs.next())
	                 {
	                   long modelid  = rs.getLong(1);
	                   long configid = rs.getLong(2);
	                   new PlusABDIInterpreter(curAON, 
	                                                          modelid, configid, 'U');
	                 }
	             }
	             finally
	             {
	                 if (rs != null)
	                 {
	                     rs.close();
	                 }
	                 if (ps != null)
	                 {
	                     ps.close();
	                 }
	                 if (conn != null)
	                 {
	                     MXServer.getMXServer().getDBManager().freeConnection(curAON.getUserInfo().getConnectionKey());
	                 }
	             }
	         }
	         catch (SQLException x)
	         {
				 x.printStackTrace();
				 // Wrapped as RemoteException to fit the declared exceptions; processAsset passes
				 // it on to its caller.
				 throw new RemoteException(x.getMessage(), x);
	         }
      }
   }
}
