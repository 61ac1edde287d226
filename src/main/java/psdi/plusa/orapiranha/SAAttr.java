package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/** SAAttr
 *  Calculates asset attribute values as at a given date.
 */
public class SAAttr extends RapLogic  {

    /** Create an instance of the SAAttr class.
     *
     * @param rap The rap for this class instance
     */
    public SAAttr(Rap rap) {
        super(rap);
    }

    //
    // Static versions of methods you can call without an instance.
    //
    /**
     * Get the SAAttrSet value associated with the AttributeID for the
     * AssetID which is active on the supplied date.
     *
     * @param rap An initialised Rap database environment for this
     * calculation.
     * @param fEngineID The SAAsset.AssetID to be used for this
     * calculation.
     * @param fAttrID The CMAttr.AttrID to use for this calculation
     * @param fTime The date for this lookup
     * @return The calculated result is a SAAttrSet that can be queried
     * for the actual value of the calculated attribute.
     */
    public static SAAttrSet calcAttr(Rap rap, long fEngineID, long fAttrID, Date fTime) throws RapException, SQLException   {
        return new SAAttr(rap).calcAttr(fEngineID, fAttrID, fTime);
    }

    //
    // Versions that use a connection rather than a Rap environment.
    //
    public static String calcAttr(Connection con,
                                  long fEngineID,
                                  long fAttrID,
                                  Date fTime) throws Exception {
        return (new SAAttr(new Rap(con))).calcAttr(fEngineID, fAttrID, fTime).getValue();
    }

    /**
     * The name is looked up in PLUSACMATTR first, then the id-based calculation is used.
     */
    public static String calcAttr(Connection con,
                                  long fEngineID,
                                  String fAttrName,
                                  Date fTime) throws Exception {
        Rap rap = new Rap(con);
        // sqlText doubles quotes, so a name such as it's is matched as it''s inside the literal.
        long fAttrID = rap.queryLong("select PLUSACMATTRID from PLUSACMATTR where NAME = '" + sqlText(fAttrName) + "'");
        return (new SAAttr(rap)).calcAttr(fEngineID, fAttrID, fTime).getValue();
    }

    //
    // Equivalent methods for Oracle stored procedures
    //
    public static String oraCalcAttr(long fEngineID,
                                          String fAttrName,
                                          Timestamp fTime) throws Exception {
        // The no-argument Rap is the stored-procedure environment, with no caller-supplied
        // connection.
        Rap rap = new Rap();
        long fAttrID = rap.queryLong("select PLUSACMATTRID from PLUSACMATTR where NAME = '" + sqlText(fAttrName) + "'");
        SAAttrSet attrSet = (new SAAttr(rap)).calcAttr(fEngineID, fAttrID, fTime);
        if (attrSet == null) {
            return "<unknown>";
        } else {
            return attrSet.getValue();
        }
    }

    /**
     * The result is fTime minus the attribute's TRANSDATE in milliseconds; one day apart gives
     * 86400000. A default value has no date, so the result is then 0.
     */
    public static double oraTimeSinceAttr(long fEngineID,
                                          String fAttrName,
                                          Timestamp fTime) throws Exception {
        Rap rap = new Rap();
        long fAttrID = rap.queryLong("select PLUSACMATTRID from PLUSACMATTR where NAME = '" + sqlText(fAttrName) + "'");
        SAAttrSet attrSet = (new SAAttr(rap)).calcAttr(fEngineID, fAttrID, fTime);
        if (attrSet == null) {
            return 0;
        } else {
            Date attrDate = attrSet.getDate();
            if (attrDate == null) {
                return 0;
            } else {
                // The time interval is in milliseconds.
                return fTime.getTime() - attrDate.getTime();
            }
        }
    }

    /** Escapes single quotes so the text can be used inside an SQL string literal. */
    private static String sqlText(String fText) {
        // A null name passes through, and string concatenation then turns it into the text null
        // inside the quotes.
        return (fText == null) ? null : fText.replace("'", "''");
    }

    //
    // Methods that require an instance
    //

    /** Get the SAAttrSet value associated with the AttributeID for the
     * AssetID which is active on the supplied date.
     */
    public SAAttrSet calcAttr(long fEngineID,
                              long fAttrID,
                              Date fTime) throws RapException, SQLException   {
        // Get the overwritesubs flag for this attrID
        boolean overwrite = (rap().queryInt("select OVERWRITESUBS from PLUSACMATTR where PLUSACMATTRID = " + fAttrID) != 0);
        // A nonzero OVERWRITESUBS makes an asset's own value win outright over any parent value.
        SAAttrSet attrSet = calculateAttr(fEngineID, fAttrID, overwrite, fTime);
        if (attrSet == null) {
            // getDefault throws when no default row exists, so a missing value never comes back as
            // null from here.
            attrSet = SAAttrSet.getDefault(rap(), fAttrID);
        }
        return attrSet;
    }

    /**
     * Walks up the parent chain one level per call and stops only when an asset has no parent row.
     * The parent links must therefore not form a loop.
     */
    private SAAttrSet calculateAttr(long fEngineID,
                                    long fAttrID,
                                    boolean fOverwrite,
                                    Date fTime) throws RapException, SQLException {
        SAAttrSet parentAttrSet = null;
        SAAttrSet thisAttrSet = null;

        thisAttrSet = readAttr(fEngineID, fAttrID, fTime);
        if (fOverwrite && thisAttrSet != null) {
            return thisAttrSet;
        }
        // this is not an overwritable or it is overwritable but
        // we don't actually have a value for it directly. Check
        // for the parent.
        long parentAssetID = parentAssetID(fEngineID, fTime);
        if (parentAssetID != 0) {
            // The parent result already reflects its own ancestors, so only one comparison is
            // needed at each level.
            parentAttrSet = calculateAttr(parentAssetID,
                                          fAttrID,
                                          fOverwrite,
                                          fTime);
        }

        // Return this SAAttrSet if it is not null and it supersedes
        // the parent SAAttrSet, otherwise return the parent SAAttrSet.
        if (thisAttrSet != null && thisAttrSet.supersedes(parentAttrSet)) {
            // Without overwrite the later-dated value wins, and on equal dates the child's value
            // is kept.
            return thisAttrSet;
        } else {
            return parentAttrSet;
        }
    }

    /**
     * Only the first row is read: the latest TRANSDATE at or before fTime, or the latest overall
     * when fTime is null. Rows sharing that date leave the pick to the database.
     */
    private SAAttrSet readAttr(long fEngineID,
                               long fAttrID,
                               Date fTime) throws RapException, SQLException {
        // Find all the attributes for this asset that are less than
        // the supplied date, order by date descending and take the first.
        String q = "select ATTRVID, TRANSDATE" +
                    " from PLUSASAATTR" +
                    " where ASSETID = " + fEngineID +
                    "   and ATTRID = " + fAttrID +
                    ((fTime == null)? ""
                    : (" and TRANSDATE <= " + RapDate.dbToDate(rap(), fTime))) +
                    " order by TRANSDATE desc";

        Statement stmt = rap().dbStatement();
        ResultSet rs = stmt.executeQuery(q);
        SAAttrSet ans = null;
        if (rs.next()) {
            ans = new SAAttrSet(rap(),
                                fAttrID,
                                rs.getLong(1),
                                rs.getTimestamp(2));
        }
        rs.close();
        stmt.close();
        return ans;
    }

    /**
     * OFFTIME is not tested, so this gives the parent of the latest install at or before fTime
     * even after a removal. A null fTime gives the latest install overall, and 0 means no parent.
     */
    private long parentAssetID(long fEngineID, Date fTime)
        throws RapException, SQLException  {
        /* Get the loop on profile for this asset that is current as at
           the given date. Ordering by ONTIME descending, this will
           give us all the loop on/off scenarios for this asset, from the
           the most recent first. The first one will be current as at the
           given date.
        */
        String q = "select PARENTASSETID "+
                    " from PLUSASAONOFF" +
                    " where ASSETID = " + fEngineID +
                    "   and PARENTASSETID is not null" +
                    ((fTime == null)? ""
                    : (" and ONTIME <= " + RapDate.dbToDate(rap(), fTime))) +
                    " order by ONTIME desc";
        Statement stmt = rap().dbStatement();
        ResultSet rs = stmt.executeQuery(q);
        long ans = 0;
        if (rs.next()) {
            ans = rs.getLong(1);
        }
        rs.close();
        stmt.close();
        return ans;
    }
}
