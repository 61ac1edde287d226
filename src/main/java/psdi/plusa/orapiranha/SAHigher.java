/*
 * Walks an asset's parent links in PLUSASAONOFF as they stood at a given moment. A link counts
 * only if its ONTIME is at or before that moment and its OFFTIME is empty or later. getTopAssetID
 * follows the links upward and returns the highest asset reached. getInstallChain records each
 * parent with the time it went on, nearest parent first. dateOnEndItem uses that chain to report
 * the topmost parent, when it is an end item, together with the latest on-time found anywhere in
 * the chain.
 */
package psdi.plusa.orapiranha;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

// ===========================================================================
// PlusA SA Higher Assembly Utilities
// ===========================================================================
public class SAHigher
{
   // get top assetid
   public static long getTopAssetID(Rap rap, long assetid, Date when)throws RapException, SQLException
   {
      // A result of 0 is taken as no current parent; buildInstallChain repeats the same validity
      // filter.
      long parentid = rap.queryLong(
         "select PARENTASSETID from PLUSASAONOFF " +
         "where ASSETID = " + assetid + 
         "   and PARENTASSETID is not null" +
         "   and ONTIME <= " + RapDate.dbToDate(rap, when) +
         "   and (OFFTIME is null or OFFTIME > " + RapDate.dbToDate(rap, when) + ")" +
         "   and (ONTIME <= OFFTIME or OFFTIME is null)");
      // Recursion ends at the first asset with no current parent, so for 5 under 9 under 12 the
      // result is 12.
      if (parentid != 0l)
      {
         return getTopAssetID(rap, parentid, when);
      }
      else
      {
         return assetid;
      }
   }

   // date of when last end item under the top item went on
   public static Object[] dateOnEndItem(Rap rap, long assetid, Date when)throws RapException, SQLException
   {
      ArrayList installchain = getInstallChain(rap, assetid, when);
      if (installchain == null)
      {
         return null;
      }
      // The last chain entry is the topmost parent, so the asset reported is the top of the
      // assembly, not the starting asset.
      long itemassetid = ((Long)((Object[])installchain.get(installchain.size() - 1))[0]).longValue();
      if (!SABuildNode.isEndItem(rap, itemassetid))
      {
         return null;
      }
      return new Object[] { new Long(itemassetid), dateOnEndItem(rap, installchain) };
   }
   /**
    * Keeps the greatest on-time across the chain; entries with on-times 100, 300 and 200 give 300.
    */
   private static Date dateOnEndItem(Rap rap, ArrayList installchain)throws RapException, SQLException
   {
      Date enditemdate = null;
      for (Iterator i = installchain.iterator(); i.hasNext();)
      {
         Date dateon = (Date)((Object[])i.next())[1];
         if (enditemdate == null || dateon.getTime() > enditemdate.getTime())
         {
            enditemdate = dateon;
         }
      }
      
      return enditemdate;
   }

   // build installation chain
   public static ArrayList getInstallChain(Rap rap, long assetid, Date when)throws RapException, SQLException
   {
      ArrayList installchain = new ArrayList();
      buildInstallChain(rap, assetid, when, installchain);
      if (installchain.size() == 0)
      {
         // Callers get null rather than an empty list when the asset has no current parent.
         return null;
      }
      return installchain;
   }
   private static ArrayList buildInstallChain(Rap rap, long assetid, Date when, ArrayList installchain)throws RapException, SQLException
   {
      String SQL = 
         "select PARENTASSETID, ONTIME from PLUSASAONOFF " +
         "where ASSETID = " + assetid + 
         "   and PARENTASSETID is not null" +
         "   and ONTIME <= " + RapDate.dbToDate(rap, when) +
         "   and (OFFTIME is null or OFFTIME > " + RapDate.dbToDate(rap, when) + ")" +
         "   and (ONTIME <= OFFTIME or OFFTIME is null)";
      Statement stmt = rap.dbStatement();
      ResultSet rs = stmt.executeQuery(SQL);
      // Only the first matching row is read when several links qualify.
      if (rs.next())
      {
         long parentassetid = rs.getLong(1);
         java.sql.Date dateon = rs.getDate(2);
         // Result set and statement are closed before recursing, so one statement is open at a
         // time however deep the chain.
         rs.close();
         stmt.close();
         // Each entry is {Long parent id, java.sql.Date on-time}; dateOnEndItem reads both slots
         // by position.
         installchain.add(new Object[] { new Long(parentassetid), dateon });
         return buildInstallChain(rap, parentassetid, when, installchain);
      }
      else
      {
         rs.close();
         stmt.close();
         return installchain;
      }
   }
}
