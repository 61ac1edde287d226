/*
 * Computes an asset's accumulated meter counts and records a breakdown of where each part came
 * from. For each non-gauge meter of the asset at a site, calculate takes the meter's anchor count
 * and adds the readings since its anchor date through sum. sumDirectCounts totals the asset's own
 * readings of a meter over an interval. sumIndirectCounts finds periods when the asset was fitted
 * to a parent and recurses into that parent, so readings up the hierarchy count toward the child.
 * Every contributing amount is pushed onto the front of m_Indirect as a six-element row, and
 * getIndirect resets that list, so it is the entry point.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusALFCalculateLife
{

    public PlusALFCalculateLife(UserInfo userinfo)
    {
        userInfo = userinfo;
    }

    /**
     * Returns rows of {count, asset id, meter name, period start, period end, label}. Rows are
     * inserted at index 0, so the last one added comes first.
     */
    public Vector getIndirect(int iItemID, Date dAsOfDate, String sSiteID) throws RemoteException, MXException
    {
        m_iItemID = iItemID;
        m_Indirect = new Vector();
        calculate(iItemID, "", dAsOfDate, sSiteID);
        return m_Indirect;
    }

    private double calculate(long lItemID, String sOrgid, Date inputAsOfDate, String siteId)
    throws RemoteException, MXException
    {
        Date today;
        if(inputAsOfDate == null)
            today = MXServer.getMXServer().getDate();
        else
            today = inputAsOfDate;
        // Meters whose type maps to GAUGE in the METERTYPE synonym domain are left out.
        String where = "assetnum in (select assetnum from asset where assetid = :1) and siteid = :2" + " and metername in (select metername from meter where metertype not in (select value from synonymdomain where domainid = 'METERTYPE' and maxvalue = 'GAUGE'))";
        SqlFormat baseSql = new SqlFormat(where);
        baseSql.setLong(1, lItemID);
        baseSql.setObject(2, "ASSETMETER", "SITEID", siteId);
        MboSetRemote assetMeters = MXServer.getMXServer().getMboSet("ASSETMETER", userInfo);
        assetMeters.setWhere(baseSql.format());
        assetMeters.setOrderBy("metername");
        assetMeters.reset();
        double totalCount = 0.0D;
        for(MboRemote assetMeter = assetMeters.moveFirst(); assetMeter != null; assetMeter = assetMeters.moveNext())
        {
            double anchorCount = assetMeter.getDouble("plusaanchorcount");
            Date anchorDate = assetMeter.getDate("plusaanchordate");
            String meterName = assetMeter.getString("metername");
            // The interval runs from the meter's anchor date to the as-of date. That date is also
            // passed as the as-of limit, so readings taken at that moment are included.
            double meterCount = sum(lItemID, meterName, anchorDate, today, today, 0);
            totalCount = anchorCount + meterCount;
            Object indirectInfo[];
            indirectInfo = (new Object[] {
                new Double(anchorCount), new Long(lItemID), meterName, anchorDate, today, MXServer.getMXServer().getMessage("plusautil", "initialReading", userInfo.getLangCode())
            });
            // Added after the rows that sum produced, so this anchor row comes before them in the
            // list.
            m_Indirect.add(0, indirectInfo);
        }
        assetMeters.close();
        // Rounds to five decimal places, e.g. 12.3456789 becomes 12.34568.
        totalCount = Math.round(totalCount * 100000D) / 100000D;
        return totalCount;
    }

    private double sum(long lItemID, String meterName, Date tStart, Date tEnd, Date tAsOfDate, int iDepth)
    throws RemoteException, MXException
    {
        double sum = 0.0D;
        // Meter names starting with "$" contribute nothing.
        if(!meterName.startsWith("$"))
        {
            sum += sumDirectCounts(lItemID, meterName, tStart, tEnd, tAsOfDate, tStart, tEnd);
            sum += sumIndirectCounts(lItemID, meterName, tStart, tEnd, tAsOfDate);
        }
        return sum;
    }

    private double sumDirectCounts(long lItemID, String meterName, Date tStart, Date tEnd, Date tAsOfDate, Date tParentStart, Date tParentEnd)
    throws RemoteException, MXException
    {
        double sum = 0.0D;
        if(tStart != null && tEnd != null)
        {
            int multiplier = 1;
            // A reversed interval is swapped into order and its total negated.
            if(tStart.getTime() > tEnd.getTime())
            {
                Date dTemp = tEnd;
                tEnd = tStart;
                tStart = dTemp;
                multiplier = -1;
            }
            String where = "assetnum in (select assetnum from asset where assetid = :1) and metername = :2";
            // Forward intervals include the start and exclude the end, unless the end equals the
            // as-of date, which is then included. Reversed intervals mirror this at the start. A
            // reading on the boundary between two adjacent forward intervals is therefore counted
            // in only one of them.
            if(multiplier == 1)
                if(tAsOfDate != null && tEnd.getTime() == tAsOfDate.getTime())
                    where = where + " and readingdate >= :3 and readingdate <= :4";
                else
                    where = where + " and readingdate >= :3 and readingdate < :4";
            else
            if(tAsOfDate != null && tStart.getTime() == tAsOfDate.getTime())
                where = where + " and ReadingDate >= :3 and ReadingDate <= :4";
            else
                where = where + " and ReadingDate > :3 and ReadingDate <= :4";
            SqlFormat psMeterReadingSqf = new SqlFormat(where);
            psMeterReadingSqf.setLong(1, lItemID);
            psMeterReadingSqf.setObject(2, "METERREADING", "METERNAME", meterName);
            psMeterReadingSqf.setTimestamp(3, tStart);
            psMeterReadingSqf.setTimestamp(4, tEnd);
            MboSetRemote meterReadings = MXServer.getMXServer().getMboSet("METERREADING", userInfo);
            meterReadings.setWhere(psMeterReadingSqf.format());
            meterReadings.reset();
            sum = meterReadings.sum("delta") * (double)multiplier;
            meterReadings.close();
            if(sum != 0.0D)
            {
                String sInDirect = MXServer.getMXServer().getMessage("plusautil", "indirect", userInfo.getLangCode());
                // Readings of the asset the calculation started from are labelled direct; those of
                // a parent are labelled indirect.
                if(lItemID == m_iItemID)
                    sInDirect = MXServer.getMXServer().getMessage("plusautil", "direct", userInfo.getLangCode());
                // The row's end becomes the as-of date when the period is open or runs past it.
                if(tParentEnd == null || (tAsOfDate != null && tAsOfDate.before(tParentEnd)))
                    tParentEnd = tAsOfDate;
                Object indirectInfo[];
                indirectInfo = (new Object[] {
                    new Double(sum), new Long(lItemID), meterName, tParentStart, tParentEnd, sInDirect
                });
                m_Indirect.add(0, indirectInfo);
            }
        }
        return sum;
    }

    private double sumIndirectCounts(long lItemID, String meterName, Date tStart, Date tEnd, Date tAsOfDate)
    throws RemoteException, MXException
    {
        double sum = 0.0D;
        if(tStart != null && tEnd != null)
        {
            int multiplier = 1;
            if(tStart.getTime() > tEnd.getTime())
            {
                Date dTemp = tEnd;
                tEnd = tStart;
                tStart = dTemp;
                multiplier = -1;
            }
            // Selects parent installation periods that overlap the interval: switched on before
            // its end, and either switched off after its start or still on.
            String where = "assetid = :1 and parentassetid is not null and ontime <= :2 and (offtime is null or offtime > :3) and (ontime <= offtime or offtime is null)";
            SqlFormat psPlusASAOnOffSqf = new SqlFormat(where);
            psPlusASAOnOffSqf.setLong(1, lItemID);
            psPlusASAOnOffSqf.setTimestamp(2, tEnd);
            psPlusASAOnOffSqf.setTimestamp(3, tStart);
            MboSetRemote plusASAs = MXServer.getMXServer().getMboSet("PLUSASAONOFF", userInfo);
            plusASAs.setWhere(psPlusASAOnOffSqf.format());
            plusASAs.setOrderBy("ontime desc");
            plusASAs.reset();
            for(MboRemote plusASA = plusASAs.moveFirst(); plusASA != null; plusASA = plusASAs.moveNext())
            {
                long lParentItemID = plusASA.getLong("parentassetid");
                Date tParentTStart = plusASA.getDate("ontime");
                // Clips the installation to the interval. A parent fitted from day 0 with no off
                // time, checked against a query from day 1 to day 31, gives day 1 to day 31.
                Date tTemp1 = tParentTStart;
                if(tTemp1.getTime() < tStart.getTime())
                    tTemp1 = tStart;
                Date tParentTEnd = plusASA.getDate("offtime");
                Date tTemp2 = tParentTEnd;
                // When a forward installation ended exactly at the as-of date, the as-of limit is
                // dropped so the end boundary becomes exclusive. The cleared value also applies to
                // the remaining rows of this loop.
                if(multiplier == 1 && tAsOfDate != null && tTemp2 != null && tTemp2.getTime() == tAsOfDate.getTime())
                    tAsOfDate = null;
                if(tTemp2 == null || tTemp2.getTime() > tEnd.getTime())
                    tTemp2 = tEnd;
                // Recursion climbs the parent chain, each level clipping the interval to its own
                // periods. The unclipped on and off times are passed for the row's displayed
                // period.
                double sum_ = sumDirectCounts(lParentItemID, meterName, tTemp1, tTemp2, tAsOfDate, tParentTStart, tParentTEnd) + sumIndirectCounts(lParentItemID, meterName, tTemp1, tTemp2, tAsOfDate);
                sum += sum_ * (double)multiplier;
            }
            plusASAs.close();
        }
        return sum;
    }

    /**
     * Asset the calculation started from, compared against to choose the direct label.
     */
    private long m_iItemID;
    private Vector m_Indirect;
    private UserInfo userInfo;
}
