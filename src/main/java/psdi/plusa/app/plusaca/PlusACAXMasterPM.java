/*
 * Link row between a catalog entry and a master PM. It fills builditemid, catid or masterpmid from
 * whichever owner it hangs under. Deleting it can ask the user to confirm, then marks matching PMs
 * inactive under a checkpoint and removes its rule rows. Undelete rolls those PMs back through
 * associatedPMs, so it depends on a delete having run on the same instance first.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValueInfo;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusACAXMasterPM extends Mbo implements PlusACAXMasterPMRemote
{
    /**
     * PM rows changed by the most recent delete, kept so undelete can roll them back.
     */
    private MboSetRemote associatedPMs;

    public PlusACAXMasterPM(MboSet ms) throws RemoteException
    {
        super(ms);
    }

    public void init()
        throws MXException
    {
        super.init();
        MboRemote owner = getOwner();
        try {
            if (owner != null && owner.isBasedOn("PLUSACMXCAT")) {
                setValue("builditemid", owner.getLong("builditemid"), 2L);
            }
        }
        catch(RemoteException re) {
            re.printStackTrace();
        }
    }

    /**
     * A catalog owner supplies catid and a master PM owner supplies masterpmid, both from the
     * owner's unique id. Any other owner type sets neither.
     */
    public void add()
        throws MXException, RemoteException
    {
        super.add();
        MboRemote omb = getOwner();
        if(omb.isBasedOn("PLUSACACAT"))
           setValue("catid", omb.getUniqueIDValue(), 2L);
        else if(omb.isBasedOn("MASTERPM"))
        {
           setValue("masterpmid", omb.getUniqueIDValue(), 2L);
        }
    }

    protected boolean skipCopyField(MboValueInfo info)
        throws RemoteException, MXException
    {
        if(info.getName().equalsIgnoreCase("catid")) {
           return true;
        } else {
           return super.skipCopyField(info);
        }
    }

    public void delete(long accessModifier)
        throws MXException, RemoteException
    {
        BitFlag bf = new BitFlag(accessModifier);
        // The prompt appears only for saved rows in interactive sessions when bit 2 is absent.
        // Cascades from PlusACACat.delete always pass bit 2, so they never ask.
        if (!bf.isFlagSet(2L) && toBeAdded() == false) {
            UserInfo ui = getUserInfo();
            if (ui.isInteractive()) {
                int action = MXApplicationYesNoCancelException.getUserInput("deletePlusACAXMasterPM", MXServer.getMXServer(), ui);
                switch (action) {
                // -1 throws the yes/no/cancel question back to the user. 4 returns without
                // deleting anything. Any other answer falls through to the delete.
                case -1: 
                    throw new MXApplicationYesNoCancelException("deletePlusACAXMasterPM", "plusaca", "deletePlusACAXMasterPM");
                case 4: 
                    return;
                }
            }
        }
        String pmWhere = "masterpm = :masterpmnum and assetnum in (select assetnum from asset where plusacatid = :catid)";
        associatedPMs = getMboSet("$PM", "PM", pmWhere);
        // Matches PMs whose master PM is this row's and whose asset uses this catalog. The
        // checkpoint is taken before the status change so undelete can restore the previous
        // status.
        for (MboRemote mbo = associatedPMs.moveFirst(); mbo != null; mbo = associatedPMs.moveNext())
        {
            mbo.startCheckpoint();
            mbo.setValue("status", getTranslator().toExternalDefaultValue("PMSTATUS", "INACTIVE", mbo));
        }
        MboRemote omb = getOwner();
        // Rule rows of types C1 to C3 matching this catalog and master PM are kept when the owner
        // is a master PM marked for deletion.
        if(omb == null || !omb.isBasedOn("MASTERPM") || !omb.toBeDeleted())
        {
            sqlf = new SqlFormat(this, "appletype in (:1,:2,:3) and ry2 = :catid and ry3 = :masterpmid");
            sqlf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "C1");
            sqlf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "C2");
            sqlf.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C3");
            getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqlf.format()).deleteAll(accessModifier);
        }
        // The base delete runs last, so an early return at the prompt leaves both this row and the
        // PMs untouched.
        super.delete(accessModifier);
    }

    public void undelete()
        throws MXException, RemoteException
    {
        super.undelete();
        for (MboRemote mbo = associatedPMs.moveFirst(); mbo != null; mbo = associatedPMs.moveNext()) {
            mbo.rollbackToCheckpoint();
        }
        sqlf = new SqlFormat(this, "appletype in (:1,:2,:3) and ry2 = :catid and ry3 = :masterpmid");
        sqlf.setObject(1, "PLUSACMAPPLE", "APPLETYPE", "C1");
        sqlf.setObject(2, "PLUSACMAPPLE", "APPLETYPE", "C2");
        sqlf.setObject(3, "PLUSACMAPPLE", "APPLETYPE", "C3");
        getMboSet("$PLUSACMAPPLE", "PLUSACMAPPLE", sqlf.format()).undeleteAll();
    }

    private SqlFormat sqlf;
}
