/*
 * Field class for holdrevision on a status record. On load it defaults to false and, for existing
 * rows, sets flag 7 unless a matching asset has plusaisenditem set. On change it toggles flag 128
 * on revision, first restoring the loaded revision when the hold is cleared.
 * PlusAFldANBDIStatusRevision writes this field in turn.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldANBDIStatusHoldRevision extends MboValueAdapter
{
    public PlusAFldANBDIStatusHoldRevision(MboValue mbovalue)
    {
        super(mbovalue);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbovalue = getMboValue();
        if (mbovalue.isNull())
            mbovalue.setValue(false, 11L);
        Mbo mbo = mbovalue.getMbo();
        if (!mbo.toBeAdded())
        {
            MboRemote asset = null;
            MboRemote owner = mbo.getOwner();
            // The asset is taken from the owner, else from the owner's owner, and each must match
            // this record's assetid. Only when neither matches is $ASSET queried by assetid.
            if (owner != null)
                if (owner.isBasedOn("ASSET") && owner.getLong("assetid") == mbo.getLong("assetid"))
                {
                    asset = owner;
                } else
                {
                    owner = owner.getOwner();
                    if (owner != null && owner.isBasedOn("ASSET") && owner.getLong("assetid") == mbo.getLong("assetid"))
                        asset = owner;
                }
            if (asset == null)
                asset = mbo.getMboSet("$ASSET", "ASSET", "assetid = :assetid").getMbo(0);
            // Flag 7 is set when no asset is found or plusaisenditem is false; rows still to be
            // added skip this check.
            if (asset == null || !asset.getBoolean("plusaisenditem"))
                mbovalue.setFlag(7L, true);
        }
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
        MboValue mbovalue = getMboValue();
        Mbo mbo = mbovalue.getMbo();
        if (mbovalue.getBoolean())
        {
            mbo.setFieldFlag("revision", 128L, true);
        } else
        {
            ((PlusAANBDIStatus)mbo).resetRevision();
            mbo.setFieldFlag("revision", 128L, false);
        }
    }
}
