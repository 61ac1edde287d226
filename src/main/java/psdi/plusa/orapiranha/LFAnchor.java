/*
 * drop decides once, from the top asset's model, whether to use extrapolated life. For each active
 * meter of the asset at the site, it saves the current anchor into PLUSALFAnchHist and rewrites
 * the anchor date and count for the drop date. dropNext then finds the assets installed on that
 * asset at the date and calls drop on each. The whole installed tree is walked with the same
 * extrapolation choice.
 */
package psdi.plusa.orapiranha;

import java.util.Date;

/**
 * Moves the meter anchors of an asset and of the assets installed on it to a
 * new date, keeping the previous anchors in the anchor history.
 */
public class LFAnchor extends RapLogic
{
   public LFAnchor(Rap rap)
   {
      super(rap);
   }

   public void drop(long assetID, Date dropDate, String siteid) throws Exception
   {
      drop(assetID, dropDate, extrapolate(assetID, dropDate),siteid);
   }

   /**
    * Any failure while building the node or reading the model gives false, so life is then
    * calculated without extrapolation; only a stored value of 1 turns extrapolation on.
    */
   private boolean extrapolate(long assetID, Date dropDate)
   {
      try
      {
         SABuildNode abn = new SABuildNode(rap(), assetID, dropDate);

         return (1 == rap().queryInt("select extrapolatelife from plusacmmodel where modelid = " + abn.modelID()));
      }
      catch(Exception e)
      { return false; }
   }

   private void drop(long assetID, Date dropDate, boolean extrapolate, String siteid) throws Exception
   {
      // Single quotes in siteid are doubled so the value stays a single SQL literal.
      RapResultSet rs = rap().select("select m.*"+
                                             "  from asset a, assetmeter m"+
                                             " where a.assetid = " + assetID+
                                             "   and m.assetnum = a.assetnum"+
                                             "   and m.siteid = '" + (siteid == null ? null : siteid.replace("'", "''")) + "'"+
                                             "   and m.active = 1");

      try
      {
         // The meter cursor is closed in the finally block before dropNext runs, so child queries
         // start only after this asset's meters are done.
         while(rs.next())
            dropAnchor(assetID,new RapSet(rap(),"AssetMeter",rs),dropDate,extrapolate, siteid);
      }
      finally
      { rs.close(); }

      dropNext(assetID, dropDate, extrapolate,siteid);
   }

   private void dropAnchor(long assetID, RapSet assetmeterrs, Date dropDate, boolean extrapolate,String siteid) throws Exception
   {
      // The new count is calculated before the history row and the update, as the meter's life up
      // to the drop date.
      double anchorCount = (extrapolate ? LFCalculateLifeExt.calcLifeExt (rap(), assetID, (String)assetmeterrs.get("MeterName"), dropDate, true, 0, siteid):
                                          LFCalculateLife.calcLife       (rap(), assetID, (String)assetmeterrs.get("MeterName"), dropDate       , 0, siteid));

      // The history row copies the meter's anchor values before the update below overwrites them;
      // reversing these steps would store the new anchor as history.
      RapSet hist = new RapSet(rap(),"PLUSALFAnchHist");
      hist.set("PLUSALFAnchHistID", rap().getNextInSeq("PLUSALFAnchHist"));
      hist.set("AssetMeterID",      assetmeterrs.get("AssetMeterID"));
      hist.set("AnchorDate",        assetmeterrs.getDate("PLUSAAnchorDate"));
      hist.set("AnchorCount",       assetmeterrs.getDouble("PLUSAAnchorCount"));
      hist.set("IsEstimated",       assetmeterrs.getLong("PLUSAIsEstimated"));
      hist.set("IsDefault",         assetmeterrs.getLong("PLUSAIsDefault"));
      hist.insert();

      String sql="update assetmeter"+
                 "   set plusaanchordate = " + RapDate.dbToDate(rap(),dropDate) + ","+
                 "       plusaanchorcount = " + anchorCount +
                 " where assetmeterid = " + assetmeterrs.get("AssetMeterID");

      rap().update(sql);
   }

   /**
    * Calling dropNext directly leaves the parent's own meters unchanged and handles only its
    * installed children.
    */
   public void dropNext(long parentassetID, Date dropDate, boolean extrapolate, String siteid) throws Exception
   {
      // drop anchors on every child asset that is installed on the parent
      // at the drop date
      String sql="select assetid"+
               " from plusasaonoff"+
               " where parentassetid = " + parentassetID+
               "   and assetid is not null"+
               "   and ontime <= "+RapDate.dbToDate(rap(),dropDate)+
               "   and (offtime is null or offtime > "+RapDate.dbToDate(rap(),dropDate)+")"+
               "   and (ontime <= offtime or offtime is null)";

      // Each child found is passed to the private drop, which calls dropNext again, so the
      // recursion goes as deep as the installed hierarchy. The last condition leaves out records
      // whose off time comes before their on time.
      RapResultSet rs = rap().select(sql);
      try
      {
         while(rs.next())
            drop(rs.getLong(1), dropDate, extrapolate, siteid);
      }
      finally
      { rs.close(); }
   }
}
