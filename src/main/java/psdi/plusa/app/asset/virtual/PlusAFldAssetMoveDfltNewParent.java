/*
 * Runs the inherited init, then locks this field read-only when the record's owner has a non-null
 * plusacatid.
 */
package psdi.plusa.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.virtual.FldAssetMoveDfltNewParent;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Makes the field read-only when the owner has a catalog id.
 */

public class PlusAFldAssetMoveDfltNewParent  extends FldAssetMoveDfltNewParent

{
    public PlusAFldAssetMoveDfltNewParent(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);
    }

    @Override
    public void init() throws MXException, RemoteException
    {
        super.init();

        MboValue mbv = getMboValue();
        MboRemote owner = mbv.getMbo().getOwner();

        // Without an owner the field stays editable; the null test comes first so isNull is never
        // called on a missing owner.
        if(owner != null && owner.isNull("plusacatid") == false)
        {
        	// 7L: read-only
        	mbv.setFlag(7L , true);
        }
    }

	
}
