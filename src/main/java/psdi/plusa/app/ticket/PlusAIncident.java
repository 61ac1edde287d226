/*
 * Extends the incident record so that one created under an owner based on PLUSASAONOFF takes its
 * asset from that owner. add looks the asset up by the owner's assetid and copies assetnum and
 * siteid from it. modify uses the modified field so that the asset above the owner is asked to
 * create a transaction only on the first call for each instance.
 */
package psdi.plusa.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.Incident;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAIncident extends Incident
    implements PlusAIncidentRemote
{

    public PlusAIncident(MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    public void add()
        throws MXException, RemoteException
    {
        super.add();
        MboRemote onOff = getOwner();
        if (onOff != null && onOff.isBasedOn("PLUSASAONOFF"))
        {
            // With no assetid there is no asset to look up, so the add fails with the
            // emptyPosition message instead of creating an incident with no asset.
            if (onOff.isNull("assetid"))
                throw new MXApplicationException("plusaasset", "emptyPosition");
            MboRemote asset = onOff.getMboSet("$PLUSAASSET", "ASSET", "assetid = :assetid").getMbo(0);
            // If no asset matches the assetid, the asset fields are left unset and the add still
            // succeeds.
            if (asset != null)
            {
                setValue("assetnum", asset.getString("assetnum"), 3L);
                setValue("siteid", asset.getString("siteid"), 2L);
                setValue("assetsiteid", asset.getString("siteid"), 2L);
            }
        }
    }

    public void modify()
        throws MXException, RemoteException
    {
        super.modify();
        // Only the first modify on this instance reaches the asset step, and only when the owner's
        // own owner is an ASSET record.
        if (!modified)
        {
            MboRemote onOff = getOwner();
            if (onOff != null && onOff.isBasedOn("PLUSASAONOFF"))
            {
                MboRemote asset = onOff.getOwner();
                if (asset != null && asset.isBasedOn("ASSET"))
                    ((PlusAAssetRemote)asset).setCreateTran();
            }
        }
        modified = true;
    }

    private boolean modified = false;

}
