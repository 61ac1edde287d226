/*
 * Field class for the revision on a status record. On load it sets flag 128 when holdrevision is
 * true and runs the same asset check as the hold field. Validation requires the value to exist in
 * PLUSACMREVISION for the owner's buildid. Any change sets holdrevision to match whether a
 * revision is present.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldANBDIStatusRevision extends MboValueAdapter
{
    public PlusAFldANBDIStatusRevision(MboValue mbovalue)
    {
        super(mbovalue);
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbovalue = getMboValue();
        Mbo mbo = mbovalue.getMbo();
        if (!mbo.toBeAdded())
        {
            // Existing rows with a held revision get flag 128, the same flag the hold field's
            // action sets.
            if (mbo.getBoolean("holdrevision"))
                mbovalue.setFlag(128L, true);
            MboRemote asset = null;
            MboRemote owner = mbo.getOwner();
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
            // The search goes owner, then owner's owner, then $ASSET. Flag 7 is set when no asset
            // is found or plusaisenditem is false.
            if (asset == null)
                asset = mbo.getMboSet("$ASSET", "ASSET", "assetid = :assetid").getMbo(0);
            if (asset == null || !asset.getBoolean("plusaisenditem"))
                mbovalue.setFlag(7L, true);
        }
    }

    public void validate() throws MXException, RemoteException
    {
        super.validate();
        MboValue mbovalue = getMboValue();
        MboRemote mbo = mbovalue.getMbo().getOwner();
        // Without an owner, validation is skipped. Otherwise the owner's buildid is used: with
        // buildid 5 and revision 3, a PLUSACMREVISION row with both values must exist, or
        // invalidRevision is thrown.
        if (mbo != null)
        {
            SqlFormat sqlformat = new SqlFormat(mbo, "buildid = :buildid and revision = :1");
            sqlformat.setLong(1, mbovalue.getLong());
            if (mbo.getMboSet("$PLUSACMREVISION", "PLUSACMREVISION", sqlformat.format()).getMbo(0) == null)
                throw new MXApplicationException("plusaan", "invalidRevision");
        }
    }

    public void action() throws MXException, RemoteException
    {
        super.action();
        MboValue mbovalue = getMboValue();
        Mbo mbo = mbovalue.getMbo();
        // Clearing the revision clears holdrevision and flag 128; any value sets both to true.
        if (mbovalue.isNull())
        {
            mbo.setValue("holdrevision", false, 11L);
            mbovalue.setFlag(128L, false);
        } else
        {
            mbo.setValue("holdrevision", true, 11L);
            mbovalue.setFlag(128L, true);
        }
    }
}
