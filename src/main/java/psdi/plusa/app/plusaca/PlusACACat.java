/*
 * Business object for one catalog entry, whose display value "item" is rebuilt from part and
 * revision on every attribute validation. It refuses deletion while assets or configuration rows
 * still point at it. When deleted, it also deletes its cross-reference, serial-range, master-PM
 * and rule rows. Duplicating it carries its serial ranges and master PMs to the copy, and changing
 * the serial format rechecks every serial-range expression at save. It can also create a rotating
 * item-master record from its part and report whether it belongs to an end-item build.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

public class PlusACACat extends Mbo implements PlusACACatRemote
{
    public PlusACACat(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    /**
     * Only a saved record with no owner does the configuration lookup. When any PLUSACMCONFIG row
     * references this catalog id, the part field gets flag 7 set. A RemoteException is printed and
     * rethrown as an application exception.
     */
    public void init()
        throws MXException
    {
        super.init();
        if (getOwner() != null)
            return;
        if (!toBeAdded())
            try
            {
                MboRemote mbo = getMboSet("$PLUSACMCONFIG", "PLUSACMCONFIG", "catid = :plusacacatid").getMbo(0);
                if (mbo != null) {
                   setFieldFlag("part", 7L, true);
                }
            }
            catch(RemoteException re)
            {
                re.printStackTrace();
                throw new MXApplicationException("system", "remoteexception");
            }
    }

    /**
     * Builds item as part plus the revision in brackets, before the normal attribute checks run.
     * For example, part "A100" with rev "B" gives "A100 [B]", and a null rev gives "A100". An
     * MXException from setting the value is only printed, so the base validation still runs and
     * returns its result.
     */
    public Hashtable validateAttributes()
        throws RemoteException
    {
        try
        {
        	String itemIndex = getString("part");
        	if (!isNull("rev")) {
        		itemIndex += " [" + getString("rev") + "]";
        	}
            setValue("item", itemIndex, 11L);
        }
        catch(MXException e)
        {
        	e.printStackTrace();
        }
        return super.validateAttributes();
    }

    /**
     * The asset check always applies. The configuration check is skipped when the owner is a
     * PLUSACMCONFIG record, because deleting through that owner is expected to meet its own
     * configuration row.
     */
    public void canDelete()
        throws MXException, RemoteException
    {
        super.canDelete();
        MboRemote mbo = getMboSet("$ASSET", "ASSET", "plusacatid = :plusacacatid").getMbo(0);
        if (mbo != null)
            throw new MXApplicationException("plusaca", "assetExists");
        MboRemote omb = getOwner();
        if ((omb == null || !omb.isBasedOn("PLUSACMCONFIG")) && getMboSet("$PLUSACMCONFIG", "PLUSACMCONFIG", "catid = :plusacacatid").getMbo(0) != null)
            throw new MXApplicationException("plusaca", "cmConfigExists");
        else
            return;
    }

    /**
     * Runs the base delete first and then cascades to dependent rows. Every child deleteAll ORs 2
     * into the caller's modifier, so child rows that prompt on interactive delete, such as
     * PlusACAXMasterPM, stay silent.
     */
    public void delete(long accessModifier)
        throws MXException, RemoteException
    {
        super.delete(accessModifier);
        MboRemote omb = getOwner();
        boolean ownerBuildDeleted = false;
        String xcatWhere = "catid = :plusacacatid";
        if (omb != null && omb.isBasedOn("PLUSACMCONFIG"))
        {
            MboRemote bmchst = omb.getOwner();
            // True only when this catalog is removed through a configuration whose owning build is
            // itself marked for deletion.
            if (bmchst != null && bmchst.isBasedOn("PLUSACMBUILD") && bmchst.toBeDeleted())
                ownerBuildDeleted = true;
            if (ownerBuildDeleted)
                xcatWhere = xcatWhere + " and builditemid not in (select plusacmbuilditemid from plusacmbuilditem where modelid = " + bmchst.getLong("modelid") + ")";
        }
        getMboSet("$PLUSACMXCAT", "PLUSACMXCAT", xcatWhere).deleteAll(2L | accessModifier);
        getMboSet("PLUSACACATSR").deleteAll(2L | accessModifier);
        getMboSet("PLUSACAXMASTERPM").deleteAll(2L | accessModifier);
        SqlFormat sqlf = null;
        // Rule rows are removed only when no owning build is being deleted. Types H2 and H3 match
        // this catalog on rx2 or ry2, and the other six types match on ry2 only.
        if (!ownerBuildDeleted)
        {
            sqlf = new SqlFormat(this, "(appletype in (:1,:2) and (rx2 = :plusacacatid or ry2 = :plusacacatid)) or (appletype in (:3,:4,:5,:6,:7,:8) and ry2 = :plusacacatid)");
            sqlf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "H2");
            sqlf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "H3");
            sqlf.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "H1");
            sqlf.setObject(4, "PLUSACMAPPLE", "APPLETYPE", "HO");
            sqlf.setObject(5, "PLUSACMAPPLE", "APPLETYPE", "HN");
            sqlf.setObject(6, "PLUSACMAPPLE", "APPLETYPE", "C1");
            sqlf.setObject(7, "PLUSACMAPPLE", "APPLETYPE", "C2");
            sqlf.setObject(8, "PLUSACMAPPLE", "APPLETYPE", "C3");
            getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqlf.format()).deleteAll(2L | accessModifier);
        }
    }

    /**
     * The child sets are copied into the same relationships on the new record. Both child classes
     * skip catid when copying, so the copied rows get the new parent's id when they are added
     * instead of keeping the old one.
     */
    public MboRemote duplicate()
        throws MXException, RemoteException
    {
        MboRemote newCat = copy();
        MboSetRemote mscatsr = getMboSet("PLUSACACATSR");
        mscatsr.copy(newCat.getMboSet("PLUSACACATSR"));
        MboSetRemote msmasterpm = getMboSet("PLUSACAXMASTERPM");
        msmasterpm.copy(newCat.getMboSet("PLUSACAXMASTERPM"));
        return newCat;
    }

    /**
     * Runs after the base save. Any serial-range row not marked for deletion whose expression no
     * longer fits the new format throws, and that exception leaves save.
     */
    protected void save()
        throws MXException, RemoteException
    {
        super.save();
        if (isModified("serialformat"))
        {
            MboSetRemote catSRs = getMboSet("PLUSACACATSR");
            for (MboRemote mbo = catSRs.moveFirst(); mbo != null; mbo = catSRs.moveNext()) {
                if (!mbo.toBeDeleted()) {
                   ((PlusACACatSRRemote) mbo).validateSRExpression();
                }
            }
        }
    }

    /**
     * Throws duplicateItem when an ITEM with the same itemnum and item set already exists.
     * Otherwise it adds an ITEM through the ITEM relationship, copies part and description, marks
     * it rotating and stores its itemid back on this catalog.
     */
    public void addToItemMaster()
        throws RemoteException, MXException
    {
        MboRemote mbo = getMboSet("$EXISTING_ITEM", "ITEM", "itemnum = :part and itemsetid = :itemsetid").getMbo(0);
        if (mbo != null) {
           throw new MXApplicationException("plusaca", "duplicateItem");
        }
        mbo = getMboSet("ITEM").add();
        mbo.setValue("itemnum", getString("part"), 11L);
        mbo.setValue("description", getString("description"), 11L);
        mbo.setValue("rotating", true, 11L);
        setValue("itemid", mbo.getLong("itemid"), 11L);
    }

    public boolean isEndItem()
        throws RemoteException, MXException
    {
        boolean isEndItem = false;
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            con = getMboServer().getDBConnection(getUserInfo().getConnectionKey());  
            // Only existence matters: one cross-reference row whose build item has a build row
            // with indicator 'E' is enough.
            pstmt = con.prepareStatement("select 1 from plusacmxcat a where a.catid = " + getLong("plusacacatid") + " and exists (select 1 from plusacmbuild where builditemid = a.builditemid and indicator = 'E')");
            rs = pstmt.executeQuery();
            if (rs.next())
                isEndItem = true;
            rs.close();
            pstmt.close();
        }
        catch(SQLException e)
        {
            if (getSqlLogger().isErrorEnabled())
                getSqlLogger().error(e);
            Object params[] = {
                (new Integer(e.getErrorCode())).toString(), getRecordIdentifer()
            };
            throw new MXSystemException("system", "sqlWithIdentifier", params, e);
        }
        finally
        {
            try
            {
                if (rs != null)
                    rs.close();
            }
            catch(SQLException e) { }
            try
            {
                if (pstmt != null)
                    pstmt.close();
            }
            catch(SQLException e) { }
            // The connection is returned by connection key, and only when one was actually
            // obtained.
            if (con != null)
                getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
        }
        return isEndItem;
    }
}
