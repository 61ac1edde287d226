/*
 * Decides fleet membership for assets and keeps the PLUSASAFLEET membership records in step. A
 * fleet row may fix a model and a config, where 0 means any. It also lists attribute values in
 * PLUSACMFLEETV, and an asset must match every one of them through SAAttr.calcAttr. inFleet checks
 * one asset against an active fleet. buildFleet scans operating assets with PLUSAREG set: it
 * inserts a record for each asset that newly qualifies and stamps REMOVED on open records for
 * assets that no longer do. The static wrappers wrap a Connection, or use a no-argument Rap, and
 * delegate to the instance methods.
 */
package psdi.plusa.orapiranha;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

public class SAFleet extends RapLogic
{
    public SAFleet(Rap r)
    {
        super(r);
    }


    /**
     * The argument order here is fleet then asset, while the four-argument and three-argument
     * forms take asset then fleet.
     */
    public static boolean inFleet(
        Rap rap,
        long fleetID,
        long assetID)
        throws RapException, SQLException
    {
        return new SAFleet(rap).inFleet(fleetID, assetID);
    }


    public static boolean inFleet(
        Connection conn,
        long fleetID,
        long assetID)
        throws Exception
    {
        return new SAFleet(new Rap(conn)).inFleet(fleetID, assetID);
    }


    /**
     * Asset comes before fleet in this form.
     */
    public static boolean inFleet(
        Connection conn,
        long assetID,
        long fleetID,
        Date asOfDateTime)
        throws Exception
    {
        return new SAFleet(new Rap(conn)).inFleet(assetID, fleetID, asOfDateTime);
    }


    public static int buildFleet(
        Connection conn,
        long fleetID)
        throws RapException, SQLException
    {
        return new SAFleet(new Rap(conn)).buildFleet(fleetID);
    }


    /**
     * Returns 1 or 0 instead of a boolean; the Timestamp is passed on as the as-of Date.
     */
    public static int oraInFleet(
        long fleetID,
        long assetID,
        Timestamp asOfDate)
        throws RapException, SQLException
    {
        return new SAFleet(new Rap()).inFleet(assetID, fleetID, asOfDate) ? 1 : 0;
    }


    public static int oraBuildFleet(
        long fleetID)
        throws RapException, SQLException
    {
        return new SAFleet(new Rap()).buildFleet(fleetID);
    }


    /**
     * Swaps into the asset-first order of the three-argument form and passes a null as-of time.
     */
    public boolean inFleet(
        long fleetID, 
        long assetID)
        throws RapException, SQLException
    {
        return inFleet(assetID, fleetID, null);
    }


    /**
     * Returns false for an inactive fleet, or for a model or config mismatch, before any attribute
     * is evaluated. Throws RapException when the fleet is missing, or when the asset is missing or
     * not OPERATING. For example, a fleet with model 4 and config 0 accepts an asset of model 4
     * with any config.
     */
    public boolean inFleet(
        long assetID, 
        long fleetID,
        Date asOfDateTime)
        throws RapException, SQLException
    {
        long m = 0;
        long c = 0;

        int active;

        Statement q1 = rap().dbStatement(); 
        ResultSet r1 = q1.executeQuery( 
            "select ACTIVE, MODELID, CONFIGID from PLUSACMFLEET " +
            " where PLUSACMFLEETID = " + fleetID);

        if (!r1.next())
        {
            r1.close(); 
            q1.close(); 

            throw new RapException("Fleet " + fleetID + " not found");
        }

        active = r1.getInt(1);
        // ACTIVE 0 means inactive; any other value continues the check.
        if (active == 0)
        {
            r1.close(); 
            q1.close(); 

            return false;
        }

        m = r1.getLong(2); 
        c = r1.getLong(3); 

        r1.close(); 
        q1.close(); 

        long am = 0;
        long ac = 0;

        Statement q2 = rap().dbStatement(); 
        // Because of the STATUS filter, a non-operating asset is reported as not found.
        ResultSet r2 = q2.executeQuery( 
            "select PLUSAMODELID, PLUSACONFIGID from ASSET where ASSETID = " + assetID +
            " and STATUS = 'OPERATING'");

        if (!r2.next())
        {
            r2.close(); 
            q2.close(); 

            throw new RapException("Asset " + assetID + " not found");
        }

        am = r2.getLong(1); 
        ac = r2.getLong(2); 

        r2.close(); 
        q2.close(); 

        // A fleet value of 0 imposes no constraint.
        if (m != 0 && am != m)
            return false;

        if (c != 0 && ac != c)
            return false;

        return assetAttributesQualify(assetID, fleetID, asOfDateTime);
    }


    /**
     * Every attribute row of the fleet must yield exactly the required value ID, and the check
     * stops at the first mismatch; a fleet with no attribute rows accepts every asset.
     */
    public boolean assetAttributesQualify(
        long assetID, 
        long fleetID,
        Date asOfDateTime)
        throws RapException, SQLException
    {
        long a = 0;
        long av = 0;

        Statement q = rap().dbStatement(); 
        ResultSet r = q.executeQuery( 
            "select ATTRID, ATTRVID from PLUSACMFLEETV where PLUSACMFLEETID = " + fleetID);

        while (r.next())
        {
            a = r.getLong(1); 
            av = r.getLong(2); 

            if (SAAttr.calcAttr(rap(), assetID, a, asOfDateTime).getAttrVID() != av)
            {
                r.close(); 
                q.close(); 

                return false;
            }
        }
        r.close(); 
        q.close(); 
        
        return true;
    }


    /**
     * Reconciles the fleet's membership. An asset that qualifies and has no open record (REMOVED
     * null) gets a new one. An asset that no longer qualifies but has an open record gets REMOVED
     * set to the current timestamp. Returns only the number of records inserted.
     */
    public int buildFleet(long fleetID) throws RapException, SQLException
    {
        int numRec = 0;

        String fleetName;
        long m;
        long c;

        Statement q1 = rap().dbStatement(); 
        ResultSet r1 = q1.executeQuery( 
            "select NAME, MODELID, CONFIGID from PLUSACMFLEET where PLUSACMFLEETID = " + fleetID);

        if (!r1.next())
        {
            r1.close(); 
            q1.close(); 

            throw new RapException("Fleet " + fleetID + " not found");
        }

        fleetName = r1.getString(1); 
        m = r1.getLong(2); 
        c = r1.getLong(3); 

        r1.close(); 
        q1.close(); 

        // Model and config filters are added only when the fleet sets them.
        String sqlStmt = 
            "select ASSETID from ASSET where PLUSAREG is not null and STATUS = 'OPERATING'";

        if (m != 0)
        { 
            sqlStmt += " and PLUSAMODELID = " + m;
        }

        if (c != 0)
        { 
            sqlStmt += " and PLUSACONFIGID = " + c;
        }

        long a = 0;

        Statement q2 = rap().dbStatement(); 
        ResultSet r2 = q2.executeQuery(sqlStmt);

        while (r2.next())
        {
            a = r2.getLong(1); 

            // Attributes are evaluated with a null as-of time.
            boolean qualifies = assetAttributesQualify(a, fleetID, null);

            // A recID of 0 is treated as no open record for this asset and fleet.
            long recID = rap().queryLong(
                "select PLUSASAFLEETID from PLUSASAFLEET" +
                " where ASSETID = " + a +
                " and FLEETID = " + fleetID +
                " and REMOVED is null");

            if (qualifies && recID == 0)
            {
                long assetUID;
                String assetNum;
                String model;
                String variation;
                int revision;
                long CMCatID;
                String CMCatItem;
                String serial;
                long assetModelID;
                long assetConfigID;

                Statement q3 = rap().dbStatement(); 
                // The inner joins need model, config, revision and category rows for the asset; an
                // asset that lacks one gets no fleet record.
                ResultSet r3 = q3.executeQuery(
                    " select a.ASSETUID, a.ASSETNUM, m.MODEL, f.VARIATION, r.REVISION, c.PLUSACACATID, c.ITEM, a.SERIALNUM, a.PLUSAMODELID, a.PLUSACONFIGID " +
                    "  from ASSET a, PLUSACMMODEL m, PLUSACMCONFIG f, PLUSACMREVISION r, PLUSACACAT c " +
                    " where a.ASSETID = " + a +
                    "    and a.STATUS = 'OPERATING'" +
                    "    and m.PLUSACMMODELID     = a.PLUSAMODELID" +
                    "    and f.PLUSACMCONFIGID    = a.PLUSACONFIGID" +
                    "    and r.PLUSACMREVISIONID  = a.PLUSAREVISIONID" +
                    "    and c.PLUSACACATID       = a.PLUSACATID");

                if (!r3.next())
                {
                    r3.close();
                    q3.close();
                    continue;
                }

                assetUID = r3.getLong(1);
                assetNum = r3.getString(2);
                model = r3.getString(3);
                variation = r3.getString(4);
                revision = r3.getInt(5);
                CMCatID = r3.getLong(6);
                CMCatItem = r3.getString(7);
                serial = r3.getString(8);
                assetModelID = r3.getLong(9);
                assetConfigID = r3.getLong(10);

                r3.close();
                q3.close();

                // A positional insert, so the sixteen values must follow the column order of
                // PLUSASAFLEET. They start with the next sequence value and end with the timestamp
                // and an empty string.
                rap().update(
                    "insert into PLUSASAFLEET values (" +
                    rap().getNextInSeq("PLUSASAFleet") + "," +
                    " " + a + ", " +
                    assetUID + ", '" + sqlEscape(assetNum) + "'," +
                    " " + assetModelID + ", '" + sqlEscape(model) + "', " +
                    assetConfigID + ", '" + sqlEscape(variation) + "', " + revision + "," +
                    " " + CMCatID + ", '" + sqlEscape(CMCatItem) + "', '" +
                    sqlEscape(serial) + "'," +
                    " " + fleetID + ", '" + sqlEscape(fleetName) + "', " +
                    rap().systimestamp() + ", '')");
                numRec++;
            }
            else 
            if (!qualifies && recID != 0)
            {
                // Closes the open record instead of deleting it, so earlier memberships stay in
                // the table.
                rap().update(
                    "update PLUSASAFLEET set REMOVED = " + rap().systimestamp() +
                    " where PLUSASAFLEETID = " + recID);
            }
        }

        r2.close(); 
        q2.close(); 

        return numRec;
    }


    // doubles single quotes for use inside an SQL string literal
    private static String sqlEscape(String value)
    {
        // Unlike the copy in SABuildNode, null becomes an empty string, so a missing text value is
        // written as ''; for example, A'B becomes A''B.
        return value == null ? "" : value.replace("'", "''");
    }
}
