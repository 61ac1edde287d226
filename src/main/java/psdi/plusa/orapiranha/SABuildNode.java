/*
 * Resolves one asset's place in the configuration structure at a given time. The constructor takes
 * the asset's on/off row (parent, position, LCN, ALC), then the serial and category in effect at
 * that time. Parent nodes are built on demand from on/off history and cached in iParentNode.
 * Model, build and end-item lookups climb that chain recursively until they reach an asset whose
 * category maps to an end-item build (indicator 'E'). Config, revision and path lookups start from
 * that end-item node, which keeps the config pair cached for every node below it.
 */
package psdi.plusa.orapiranha;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class SABuildNode extends VITreeNode
{
    /**
     * Key of the plusasaonoff row the constructor chose; iParentAssetID, iPosition, iLCN and iALC
     * are copied from that same row.
     */
    public long iOnOffID;
    public long iAssetID;
    public long iParentAssetID;
    public String iPosition;
    public String iLCN;
    public String iALC;
    /**
     * The time this node was resolved for; parent nodes are built with the same time, so a whole
     * chain shares one as-of point.
     */
    public Date iAsOfDateTime;
    /**
     * Serial and category (with iCatID and iCMItem) in effect at iAsOfDateTime; they stay null and
     * 0 only when the asset has no matching history rows at all.
     */
    public String iSerial;
    public long iCatID;
    public String iCMItem;
    /**
     * Cached lookups where 0 means not yet found, so a lookup that yields 0 is run again on the
     * next call.
     */
    private long iModelID;
    private long iBuildID;
    private long iPathID;
    /**
     * Config and revision IDs as Long values, set by endItemConfig() on the end-item node only.
     */
    private Object iEndItemConfig[];
    /**
     * -1 marks the revision as not yet read.
     */
    private int iRevision = -1;
    /**
     * Parent cache shared by modelID, parentModelID, parentBuildID, endItemSABuildNode and
     * topSABuildNode; whichever runs first sets it, so the installed flag of that first lookup
     * decides which parent the later ones reuse.
     */
    private SABuildNode iParentNode;

    /**
     * Selects the on/off row whose interval covers the as-of time: ontime at or before it, and
     * offtime after it or open. For example, a row with ontime 10 and offtime 20 covers 10 up to
     * but not including 20. Throws RapException when the asset has no on/off row at all.
     */
    public SABuildNode(Rap rap, long pAssetID, Date pAsOfDateTime)
        throws RapException, SQLException
    {
        super(rap, null);

        Statement statement = rap().dbStatement();

        ResultSet onOff = statement.executeQuery(
             "select plusasaonoffid, parentassetid, position, lcn, alc " +
             " from plusasaonoff where assetid = " + pAssetID +
             "   and ontime <= " + RapDate.dbToDate(rap(), pAsOfDateTime) +
             "   and (offtime is null or offtime > " +
                    RapDate.dbToDate(rap(), pAsOfDateTime) + ")" );

        if (!onOff.next())
        {
            // no entry covers asOfDateTime, so fall back to the
            // earliest onoff entry for the asset
            //
            onOff.close();

            // Ordered by ontime so the first row read is the asset's earliest placement.
            onOff = statement.executeQuery(
                "select plusasaonoffid, parentassetid, position, lcn, alc " +
                " from plusasaonoff where assetid = " + pAssetID +
                " order by ontime");

            if (!onOff.next())
            {
                // Both are closed before throwing because no caller receives the statement.
                onOff.close();
                statement.close();
                throw new RapException("SABuildNode: PLUSASAOnOff not found");
            }
        }

        // Columns are read in select order: row id, parent asset, position, LCN, ALC. A NULL
        // parentassetid reads as 0 through getLong, which later makes parentSABuildNode query for
        // a parent.
        init(
            onOff.getLong(1),
            pAssetID,
            onOff.getLong(2),
            onOff.getString(3),
            onOff.getString(4),
            onOff.getString(5),
            pAsOfDateTime);

        onOff.close();
        statement.close();
    }


    /**
     * Resolves serial and category with one rule: the most recent record at or before the as-of
     * time, else the earliest record after it. For example, with serial records at times 5 and 15,
     * time 10 picks the record at 5 and time 3 picks the record at 15.
     */
    private void init(
        long pOnOffID,
        long pAssetID,
        long pParentAssetID,
        String pPosition,
        String pLCN,
        String pALC,
        Date pAsOfDateTime)
        throws RapException, SQLException
    {
        iOnOffID = pOnOffID;
        iAssetID = pAssetID;
        iParentAssetID = pParentAssetID;
        iPosition = pPosition;
        iLCN = pLCN;
        iALC = pALC;
        iAsOfDateTime = pAsOfDateTime;
        // Explicit defaults, kept only when both history queries for that value find no row.
        iSerial = null;
        iCatID = 0;
        iCMItem = null;

        // One statement serves all four queries, so each result set is finished with and closed
        // before the statement runs the next query.
        Statement statement = rap().dbStatement();

        ResultSet serialQ = statement.executeQuery(
            "select serial " +
            " from plusasaassetsn where assetid = " + pAssetID +
            "   and transtime <= " + RapDate.dbToDate(rap(), pAsOfDateTime) +
            " order by transtime desc");

        if (serialQ.next())
        {
            iSerial = serialQ.getString(1);
        }
        else
        {
            // no serial entry at or before asOfDateTime, so fall back
            // to the earliest one after asOfDateTime if it exists.
            //
            serialQ.close();

            serialQ = statement.executeQuery(
                "select serial " +
                " from plusasaassetsn where assetid = " + pAssetID +
                "   and transtime > " + RapDate.dbToDate(rap(), pAsOfDateTime) +
                " order by transtime");

            if (serialQ.next())
            {
                iSerial = serialQ.getString(1);
            }
        }
        serialQ.close();

        // similarly for category

        ResultSet catQ = statement.executeQuery(
            "select i.catid, c.item " +
            " from plusasaassetcat i, plusacacat c where i.assetid = " + pAssetID +
            "   and i.transtime <= " + RapDate.dbToDate(rap(), pAsOfDateTime) +
            "   and c.plusacacatid = i.catid" +
            " order by i.transtime desc");

        // Category and item are set together from one joined row; a category record with no
        // matching plusacacat row is not seen by either query.
        if (catQ.next())
        {
            iCatID = catQ.getLong(1);
            iCMItem = catQ.getString(2);
        }
        else
        {
            catQ.close();

            catQ = statement.executeQuery(
                "select i.catid, c.item " +
                " from plusasaassetcat i, plusacacat c where i.assetid = " + pAssetID +
                "   and i.transtime > " + RapDate.dbToDate(rap(), pAsOfDateTime) +
                "   and c.plusacacatid = i.catid" +
                " order by i.transtime");

            if (catQ.next())
            {
                iCatID = catQ.getLong(1);
                iCMItem = catQ.getString(2);
            }
        }
        catQ.close();

        statement.close();
    }


    /**
     * Resolves the model in three steps. First, the end-item model of this node's own category.
     * Otherwise, the installed parent's modelID(), recursing up the chain. At the top of the
     * chain, the asset table's plusamodelid is used. For example, a component whose category is
     * not an end item, under an end item of model 7, gets 7.
     */
    public long modelID() throws RapException, SQLException
    {
        if (iModelID != 0)
            return iModelID;

        iModelID = getModelID(rap(), iCatID);
        if (iModelID != 0)
            return iModelID;

        if (iParentNode == null)
            iParentNode = parentSABuildNode(this, iAsOfDateTime, true);

        if (iParentNode == null)
        {
            iModelID = initialModelID(rap(), iAssetID);
        }
        else
        {
            iModelID = iParentNode.modelID();
        }

        return iModelID;
    }


    /**
     * Returns 0 when no installed parent is found, rather than falling back to this asset's own
     * model.
     */
    public long parentModelID() throws RapException, SQLException
    {
        if (iParentNode == null)
            iParentNode = parentSABuildNode(this, iAsOfDateTime, true);

        if (iParentNode == null)
            return 0;

        return iParentNode.modelID();
    }


    /**
     * Prefers the end item's recorded config. Without one, it looks up the config of the end
     * item's category. When that category is 0, it uses the base config (base = 1) of the end
     * item's build.
     */
    public long configID() throws RapException, SQLException
    {
        Object r[] = endItemConfig();
        if (r != null)
            return ((Long)r[0]).longValue();

        long catID = endItemCatID();

        String cmstmt;

        if (catID != 0)
        {
            cmstmt = "select plusacmconfigid" +
                     " from plusacmconfig" +
                     " where catid = " + catID;
        }
        else
        {
            cmstmt = "select plusacmconfigid" +
                     " from plusacmconfig" +
                     " where buildid = " + endItemBuildID() +
                     " and base = 1";
        }

        Statement cmq = rap().dbStatement();
        ResultSet cmr = cmq.executeQuery(cmstmt);

        long configID = 0;
        // Takes the first row returned when several configs match, and 0 when none do.
        if (cmr.next())
            configID = cmr.getLong(1);

        cmr.close();
        cmq.close();

        return configID;
    }


    /**
     * Same preference as configID: the recorded revision, else revision number 0 of the end item's
     * build.
     */
    public long revisionID() throws RapException, SQLException
    {
        Object r[] = endItemConfig();
        if (r != null)
            return ((Long)r[1]).longValue();

        String cmstmt =
            "select plusacmrevisionid " +
            " from plusacmrevision where buildid = " + endItemBuildID() +
            "   and revision = 0";

        return rap().queryLong(cmstmt);
    }


    /**
     * Tries in order: for an end item, its model's end-item build (indicator 'E'); for a component
     * with a category, the child of the parent's build carrying this category and position. Next
     * it matches on model, LCN, ALC and position, and finally on category, LCN, ALC and position.
     * Each fallback runs only while the result is still 0. A component's lookup calls
     * parentBuildID(), so builds resolve from the end item downward through the recursion.
     */
    public long buildID() throws RapException, SQLException
    {
        if (iBuildID != 0)
            return iBuildID;

        if (isEndItem())
        {
            String cmstmt =
                "select plusacmbuildid" +
                " from plusacmbuild" +
                " where modelid = " + modelID() +
                " and indicator = 'E'";

            iBuildID = rap().queryLong(cmstmt);
        }
        else
        if (iCatID != 0)
        {
            iBuildID = findBuildIDWithParent(rap(), modelID(), parentBuildID(), iCatID, iPosition);
        }

        if (iBuildID == 0)
            iBuildID = findBuildIDWithModel(rap(), modelID(), iLCN, iALC, iPosition);

        if (iBuildID == 0)
            iBuildID = findBuildIDWithCatID(rap(), iCatID, iLCN, iALC, iPosition);

        return iBuildID;
    }


    /**
     * Returns 0 when there is no installed parent; findBuildIDWithParent then searches the whole
     * model instead of one parent's children.
     */
    public long parentBuildID() throws RapException, SQLException
    {
        if (iParentNode == null)
            iParentNode = parentSABuildNode(this, iAsOfDateTime, true);

        if (iParentNode == null)
            return 0;

        return iParentNode.buildID();
    }


    /**
     * Returns 0 when climbing installed parents reaches no end item.
     */
    public long endItemBuildID() throws RapException, SQLException
    {
        SABuildNode endItem = endItemSABuildNode();
        if (endItem == null)
            return 0;

        return endItem.buildID();
    }


    /**
     * Finds where the end item is mounted. It takes the end item's parent at the end item's own
     * as-of time, then the build in that parent's model with the end item's LCN and ALC.
     */
    public long endItemInstallPointBuildID() throws RapException, SQLException
    {
        SABuildNode endItem = endItemSABuildNode();
        if (endItem == null)
            return 0;

        // With installed=false, only a parent whose on/off interval covers the time is accepted;
        // otherwise there is no install point and the method returns 0.
        SABuildNode parent = parentSABuildNode(endItem, endItem.iAsOfDateTime, false);
        if (parent == null)
            return 0;

        String cmstmt =
            "select plusacmbuildid " +
            " from plusacmbuild where modelid = " + parent.modelID() +
            "   and lcn = '" + sqlEscape(endItem.iLCN) + "'" +
            "   and alc = '" + sqlEscape(endItem.iALC) + "'";

        return rap().queryLong(cmstmt);
    }


    /**
     * When the install point is known, picks the path of this node's model that has a step at that
     * build; otherwise any path of the model.
     */
    public long pathID() throws RapException, SQLException
    {
        if (iPathID != 0)
            return iPathID;

        String cmstmt;

        long endItemInstallPointID = endItemInstallPointBuildID();
        if (endItemInstallPointID != 0)
        {
            cmstmt =
                "select p.plusacmpathid " +
                " from plusacmpath p, plusacmstep s where p.modelid = " + modelID() +
                "   and s.pathid = p.plusacmpathid" +
                "   and s.buildid = " + endItemInstallPointID;
        }
        else
        {
            // no end item install point, so look up by model only
            //
            cmstmt =
                "select plusacmpathid " +
                " from plusacmpath where modelid = " + modelID();
        }

        return rap().queryLong(cmstmt);
    }


    /**
     * Reads the revision number for revisionID() once and keeps it for later calls.
     */
    public int revision() throws RapException, SQLException
    {
        if (iRevision != -1)
            return iRevision;

        String cmstmt =
            "select revision from plusacmrevision where plusacmrevisionid = " + revisionID();

        iRevision = (int) rap().queryLong(cmstmt);

        return iRevision;
    }


    /**
     * Returns 0 when the chain has no end item.
     */
    public long endItemCatID() throws RapException, SQLException
    {
        SABuildNode endItemSABN = endItemSABuildNode();
        if (endItemSABN == null)
            return 0;

        return endItemSABN.iCatID;
    }


    /**
     * Returns null when the chain has no end item.
     */
    public String endItemSerial() throws RapException, SQLException
    {
        SABuildNode endItemSABN = endItemSABuildNode();
        if (endItemSABN == null)
            return null;

        return endItemSABN.iSerial;
    }


    /**
     * A node is an end item exactly when its category is cross-referenced to an end-item build;
     * category 0 never is.
     */
    public boolean isEndItem() throws RapException, SQLException
    {
        return getModelID(rap(), iCatID) != 0;
    }


    /**
     * Reads the category from the asset table, not from the time-based category history that the
     * instance method uses.
     */
    public static boolean isEndItem(Rap rap, long assetID)
        throws RapException, SQLException
    {
        long catID = rap.queryLong("select plusacatid from asset where assetid = " + assetID);

        return getModelID(rap, catID) != 0;
    }


    /**
     * Climbs installed parents, each built and cached on first use, until a node is an end item.
     * Returns null when the chain ends first; recursion depth equals the number of levels climbed.
     */
    public SABuildNode endItemSABuildNode() throws RapException, SQLException
    {
        if (isEndItem())
            return this;

        if (iParentNode == null)
            iParentNode = parentSABuildNode(this, iAsOfDateTime, true);

        if (iParentNode == null)
            return null;

        return iParentNode.endItemSABuildNode();
    }


    /**
     * Climbs with installed=false, so it stops at the first asset not installed at the as-of time
     * and returns that node.
     */
    public SABuildNode topSABuildNode() throws RapException, SQLException
    {
        if (iParentNode == null)
            iParentNode = parentSABuildNode(this, iAsOfDateTime, false);

        if (iParentNode == null)
            return this;

        return iParentNode.topSABuildNode();
    }


    /**
     * An existing tree parent wins. With installed set, the parent asset from the constructor's
     * on/off row is tried before any query; that row may be the earliest fallback row rather than
     * one covering the time. Returns null when no parent asset is found. Otherwise it returns a
     * new node at the given time, whose constructor throws if the parent has no on/off row.
     */
    private SABuildNode parentSABuildNode(
        SABuildNode child,
        Date asOfDateTime,
        boolean installed) throws RapException, SQLException
    {
        if (child.hasParent())
            return (SABuildNode) child.parent();

        long parentAssetID = 0;

        if (installed)
            parentAssetID = child.iParentAssetID;

        // 0 here means either installed was false or the chosen on/off row had a NULL parent.
        if (parentAssetID == 0)
        {
            parentAssetID = parentAssetID(rap(), child, asOfDateTime, installed);
            if (parentAssetID == 0)
                return null;
        }

        return new SABuildNode(rap(), parentAssetID, asOfDateTime);
    }


    /**
     * Cached on the end-item node, so every node under the same end item shares one lookup; a null
     * result is not kept and is queried again on the next call.
     */
    public Object[] endItemConfig() throws RapException, SQLException
    {
        SABuildNode endItemSABN = endItemSABuildNode();
        if (endItemSABN == null)
            return null;

        if (endItemSABN.iEndItemConfig != null)
            return endItemSABN.iEndItemConfig;

        endItemSABN.iEndItemConfig =
            endItemConfig(rap(), endItemSABN.iAssetID, endItemSABN.iAsOfDateTime);

        return endItemSABN.iEndItemConfig;
    }


    /**
     * Picks the latest config record at or before the time, else the earliest after it. Returns
     * {configID, revisionID} as Longs, or null unless both are non-zero.
     */
    public static Object[] endItemConfig(
        Rap rap,
        long assetID,
        Date asOfDateTime)
        throws RapException, SQLException
    {
        String config =
            "select configid, revisionid " +
            " from plusasaeiconfig where assetid = " + assetID +
            "   and transtime <= " + RapDate.dbToDate(rap, asOfDateTime) +
            " order by transtime desc";

        Statement q = rap.dbStatement();
        ResultSet r = q.executeQuery(config);

        long configID = 0;
        long revisionID = 0;
        if (r.next())
        {
            configID = r.getLong(1);
            revisionID = r.getLong(2);
        }
        else
        {
            r.close();

            config =
                "select configid, revisionid " +
                " from plusasaeiconfig where assetid = " + assetID +
                "   and transtime > " + RapDate.dbToDate(rap, asOfDateTime) +
                " order by transtime";

            r = q.executeQuery(config);

            if (r.next())
            {
                configID = r.getLong(1);
                revisionID = r.getLong(2);
            }
        }
        r.close();
        q.close();

        // A record with either ID at 0 counts as none, so callers fall back to their category or
        // base lookups.
        if (configID == 0 || revisionID == 0)
            return null;

        Object robj[] = new Object[2];
        robj[0] = new Long(configID);
        robj[1] = new Long(revisionID);

        return robj;
    }


    /**
     * Returns 0 without querying for category 0. Otherwise it returns the model of the end-item
     * build whose build item is cross-referenced to the category.
     */
    private static long getModelID(Rap rap, long catID) throws RapException, SQLException
    {
        if (catID == 0)
            return 0;

        String cmstmt = 
            "select b.modelid " +
            " from plusacmxcat c, plusacmbuild b where c.catid = " + catID +
            "   and b.builditemid = c.builditemid" +
            "   and b.indicator = 'E'";

        return rap.queryLong(cmstmt);
    }


    /**
     * First looks for a parent on a row covering the time, newest ontime first. Only with
     * installed set does it fall back, first to the latest row starting at or before the time even
     * if that row has ended, then to the earliest row starting at or after it. For example, with
     * rows at ontime 5 (offtime 8) and 12 and a time of 10, no row covers 10, so the row at 5
     * supplies the parent. At time 3, the row at 5 is used too, as the earliest row starting after
     * it.
     */
    private static long parentAssetID(
        Rap rap,
        SABuildNode child,
        Date asOfDateTime,
        boolean installed) throws RapException, SQLException
    {
        String sqlStmt =
             "select parentassetid" +
             " from plusasaonoff where assetid = " + child.iAssetID +
             "   and parentassetid is not null" +
             "   and ontime <= " + RapDate.dbToDate(rap, asOfDateTime) +
             "   and (offtime is null or " +
             "        offtime > " + RapDate.dbToDate(rap, asOfDateTime) + ")" +
             " order by ontime desc";

        Statement q = rap.dbStatement();
        ResultSet r = q.executeQuery(sqlStmt);

        long parentAssetID = 0;
        if (r.next())
        {
            parentAssetID = r.getLong(1);
        }
        else
        {
            // if there were multiple onoff entries, preference is to
            // get the one just before asOfDateTime if it exists, but will
            // return the earliest after asOfDateTime otherwise
            //
            if (installed)
            {
                r.close();

                sqlStmt =
                     "select parentassetid" +
                     " from plusasaonoff where assetid = " + child.iAssetID +
                     "   and parentassetid is not null" +
                     "   and ontime <= " + RapDate.dbToDate(rap, asOfDateTime) +
                     " order by ontime desc";

                r = q.executeQuery(sqlStmt);

                if (!r.next())
                {
                    r.close();

                    sqlStmt =
                        "select parentassetid" +
                        " from plusasaonoff where assetid = " + child.iAssetID +
                        "   and parentassetid is not null" +
                        " and ontime >= " + RapDate.dbToDate(rap, asOfDateTime) +
                        " order by ontime";

                    r = q.executeQuery(sqlStmt);

                    if (r.next())
                        parentAssetID = r.getLong(1);
                }
                else
                    parentAssetID = r.getLong(1);
            }
        }

        r.close();
        q.close();

        return parentAssetID;
    }


    /**
     * With a parent build, searches that build's direct children in the model: an LCN starting
     * with the parent's LCN, an indenture one deeper, and a build item cross-referenced to the
     * category. For example, a parent with LCN A1 at indenture 2 matches builds with an LCN like
     * 'A1%' at indenture 3.
     */
    private static long findBuildIDWithParent(
        Rap rap,
        long modelID,
        long parentBuildID,
        long catID,
        String position)
        throws RapException, SQLException
    {
        String sqlStmt = null;

        if (parentBuildID != 0)
        {

            // Oracle does the prefix match in one join using ||; other databases read the parent's
            // LCN and indenture first and inline them as literals.
            if (rap.isOracle())
            {
                sqlStmt =
                    "select b2.plusacmbuildid" +
                    " from plusacmbuild b, plusacmbuild b2, plusacmxcat c" +
                    " where b.plusacmbuildid = " + parentBuildID +
                    "   and b2.modelid = " + modelID +
                    "   and b2.lcn like b.lcn || '%'" +
                    "   and b2.indenture = b.indenture + 1" +
                    "   and b2.builditemid = c.builditemid" +
                    "   and c.catid = " + catID;
            }
            else // other databases: get parent lcn and indenture in a separate query
            {
                Statement q = rap.dbStatement();
                ResultSet r = q.executeQuery(
                    "select lcn, indenture from plusacmbuild where plusacmbuildid = " + parentBuildID);

                if (r.next())
                {
                    sqlStmt =
                        "select b2.plusacmbuildid " +
                        " from plusacmbuild b2, plusacmxcat c" +
                        " where b2.modelid = " + modelID +
                        "   and b2.lcn like '" + sqlEscape(r.getString(1)) + "%'" +
                        "   and b2.indenture = " + (r.getInt(2) + 1) +
                        "   and b2.builditemid = c.builditemid" +
                        "   and c.catid = " + catID;
                }
                r.close();
                q.close();
            }
        }

        // Still null when parentBuildID is 0 or the parent build row was not found, so any build
        // of the model with this category qualifies.
        if (sqlStmt == null)
        {
            sqlStmt =
                "select b2.plusacmbuildid " +
                " from plusacmbuild b2, plusacmxcat c" +
                " where b2.modelid = " + modelID +
                "   and b2.builditemid = c.builditemid" +
                "   and c.catid = " + catID;
        }

        // A null or empty position matches only builds whose position is NULL; the other two
        // finders use the same rule.
        if (position == null || position.equals(""))
            sqlStmt += " and b2.position is null";
        else
            sqlStmt += " and b2.position = '" + sqlEscape(position) + "'";
            
        return rap.queryLong(sqlStmt);
    }


    /**
     * Exact match on LCN and ALC within one model.
     */
    private static long findBuildIDWithModel(
        Rap rap,
        long modelID,
        String lcn,
        String alc,
        String position) throws RapException, SQLException
    {
        String cmstmt =
            "select plusacmbuildid from plusacmbuild" +
            " where modelid = " + modelID +
            "   and lcn = '" + sqlEscape(lcn) + "'" +
            "   and alc = '" + sqlEscape(alc) + "'";

        if (position == null || position.equals(""))
            cmstmt += " and position is null";
        else
            cmstmt += " and position = '" + sqlEscape(position) + "'";

        return rap.queryLong(cmstmt);
    }


    /**
     * Exact match on LCN and ALC among builds of any model whose build item maps to the category.
     */
    private static long findBuildIDWithCatID(
        Rap rap,
        long catID,
        String lcn,
        String alc,
        String position) 
        throws RapException, SQLException
    {
        String cmstmt =
            "select b.plusacmbuildid" +
            " from plusacmxcat c, plusacmbuild b where c.catid = " + catID +
            "   and b.builditemid = c.builditemid" +
            "   and b.lcn = '" + sqlEscape(lcn) + "'" +
            "   and b.alc = '" + sqlEscape(alc) + "'";

        if (position == null || position.equals(""))
            cmstmt += " and b.position is null";
        else
            cmstmt += " and b.position = '" + sqlEscape(position) + "'";

        return rap.queryLong(cmstmt);
    }


    /**
     * The asset table's own model, used by modelID() when no category or parent supplies one.
     */
    public static long initialModelID(Rap rap, long assetID) throws RapException, SQLException
    {
         return rap.queryLong(
           "select plusamodelid from asset where assetid = " + assetID);
    }


    // doubles single quotes for use inside an SQL string literal
    private static String sqlEscape(String value)
    {
        // Null passes through unchanged; for example, A'B becomes A''B.
        return value == null ? null : value.replace("'", "''");
    }
}
