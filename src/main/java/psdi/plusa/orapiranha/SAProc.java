package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

// ===========================================================================
// PlusA SA Processor Logic
// ===========================================================================
public class SAProc extends RapLogic
{
   public SAProc(Rap rap)
   {
      super(rap);
   }

   // ---------------------------------------------------------------------------
   // Entry point, accepts db connection
   // ---------------------------------------------------------------------------
   public static void proc(Connection con)throws Exception
   {
      SAProc sap = new SAProc(new Rap(con));
      sap.proc();
   }

   // proc all changed assets and fleets
   private void proc()throws RapException, SQLException
   {
      Statement stmt = rap().dbStatement();
      // For each asset, picks the PLUSASAEICONFIG row with the latest TRANSTIME. Two rows sharing
      // that time both come back, so the asset is processed twice.
      ResultSet rs = stmt.executeQuery(
         " select a.ASSETID, a.MODELID, m.MODEL, a.CONFIGID, c.VARIATION, a.REVISION" + 
         "   from PLUSASAEICONFIG a, " +
         "( select b.ASSETID, max(b.TRANSTIME) as MAXTRANSTIME" +
         "   from PLUSASAEICONFIG b" +
         "  group by b.ASSETID) ss, " +
         "PLUSACMMODEL m, " +
         "PLUSACMCONFIG c " + 
         " where a.ASSETID = ss.ASSETID " +
         "   and a.TRANSTIME = ss.MAXTRANSTIME " + 
         "   and m.PLUSACMMODELID = a.MODELID " +
         "   and c.PLUSACMCONFIGID = a.CONFIGID");
      while (rs.next())
      {
         // get asset data
         long assetid = rs.getLong(1);
         long modelid = rs.getLong(2);
         String model = rs.getString(3);
         long configid = rs.getLong(4);
         String configvariation = rs.getString(5);
         int revision = rs.getInt(6);
         Statement assetstmt = rap().dbStatement();
         // Only OPERATING assets that have a catalog entry are processed. The others are skipped
         // but still reach the commit below.
         ResultSet assetrs = assetstmt.executeQuery(
            " select a.ASSETUID, a.ASSETNUM, c.PLUSACACATID, c.ITEM, a.SERIALNUM" + 
            "   from ASSET a, PLUSACACAT c " +
            " where a.ASSETID = " + assetid +
            "    and a.STATUS = 'OPERATING'" +
            "    and c.PLUSACACATID = a.PLUSACATID");
         if (assetrs.next())
         {
            long assetuid = assetrs.getLong(1);
            String assetnum = assetrs.getString(2);
            long catid = assetrs.getLong(3);
            String item = assetrs.getString(4);
            String serialnum = assetrs.getString(5);

            // process attrs
            procAttrs(assetid, assetuid);

            // process fleets
            procFleets(assetid, assetuid, assetnum, modelid, model, configid, configvariation, revision,
               catid, item, serialnum);

         }
         assetrs.close();
         assetstmt.close();
         // Commits after each asset, so work already done is kept if a later asset fails.
         rap().commit();
      }
      rs.close();
      stmt.close();

      // set built time on active fleet rows
      rap().update("update PLUSASAFLEET set BUILT = " + rap().systimestamp() + " where ACTIVE = 1");
      rap().commit();
   }

   // process attrs for an asset
   public void procAttrs(long assetid, long assetuid)throws RapException, SQLException
   {
      Statement stmt = rap().dbStatement();
      ResultSet rs = stmt.executeQuery("select PLUSACMATTRID, ASSETCOLUMN from PLUSCMATTR where ASSETCOLUMN is not null");
      while (rs.next())
      {
         long attrid = rs.getLong(1);
         String assetcolumn = rs.getString(2);

         // update asset set <attr column> = value
         SAAttrSet attrset = SAAttr.calcAttr(rap(), assetid, attrid, null);
         // The column name comes from the attribute row, and the value is inserted unquoted. The
         // value must therefore already be valid SQL for that column.
         rap().update("update ASSET set " + assetcolumn + " = " + attrset.getValue() + " where assetuID = " + assetuid);

         // update attr as reconciled
         rap().update("update PLUSACMATTR set RECONCILED = " + rap().systimestamp() + " where PLUSACMATTRID = " + attrid);
      }
      rs.close();
      stmt.close();
   }

   // process fleets
   public void procFleets(long assetid, long assetuid, String assetnum,
      long modelid, String model,
      long configid, String configvariation, int revision,
      long catid, String item, String serialnum)throws RapException, SQLException
   {
      Statement stmt = rap().dbStatement();
      ResultSet rs = stmt.executeQuery("select PLUSACMFLEETID, NAME from PLUSCMFLEET where ACTIVE = 1");
      while (rs.next())
      {
         long fleetid = rs.getLong(1);
         String fleetname = rs.getString(2);

         // is asset in fleet
         boolean infleet = SAFleet.inFleet(rap(), assetid, fleetid);

         // does fleet already exist
         long rowid = rap().queryLong(
            "select PLUSASAFLEETID from PLUSASAFLEET " +
            "where ASSETID = " + assetid + " and FLEETID = " + fleetid + " and REMOVED is null");

         // if in fleet and no fleet row then insert into fleet
         if (infleet && rowid == 0l)
         {
            // Values are positional, so their order must match the column order of PLUSASAFLEET.
            rap().update(
               "insert into PLUSASAFLEET values (" +
               rap().getNextInSeq("PLUSASAFleet") + "," +
               " " + assetid + ", " + assetuid + ", " + sqlValue(assetnum) + "," +
               " " + modelid + ", " + sqlValue(model) + ", " + configid + ", " + sqlValue(configvariation) + ", " + revision + "," +
               " " + catid + ", " + sqlValue(item) + ", " + sqlValue(serialnum) + "," +
               " " + fleetid + ", " + sqlValue(fleetname) + ", " + rap().systimestamp() + ", '')");
         }

         // if in fleet and fleet row then nothing to do

         // if does not belong to fleet and has fleet row then remove
         else if (!infleet && rowid != 0l)
         {
            // Removal only sets REMOVED and keeps the row. If the asset rejoins later, the lookup
            // above ignores this row and a new one is inserted.
            rap().update("update PLUSASAFLEET set REMOVED = " + rap().systimestamp() + " where PLUSASAFLEETID = " + rowid);
         }

         // if does not belong to fleet and does not have fleet row then nothing to do
      }
      rs.close();
      stmt.close();
   }

   // doubles single quotes so the text can be embedded in a quoted SQL literal
   private static String sqlText(String s)
   {
      // A null value passes through unchanged. For example, it's becomes it''s.
      return s == null ? null : s.replace("'", "''");
   }

   // quoted SQL literal for the text, or an unquoted SQL null when the text is null
   private static String sqlValue(String s)
   {
      return s == null ? "null" : "'" + sqlText(s) + "'";
   }
}
