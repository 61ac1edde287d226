/*
 * Links the parent asset number to ASSET through parentassetid, not through the number. On
 * initialisation it fills in the asset number of the parent asset that the record points to.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldSAOnOffParentAssetNum extends MAXTableDomain
{
    public PlusAFldSAOnOffParentAssetNum(MboValue mbv)
    {
        super(mbv);
        setRelationship("ASSET", "assetid = :parentassetid");
        // A lookup selection copies both assetid and assetnum back, so the id and the number stay
        // in step.
        setLookupKeyMapInOrder(new String[] { "parentassetid", "parentassetnum"}, new String[] { "assetid", "assetnum" });
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();

        MboValue sMV = getMboValue();
        Mbo sAOnOff = sMV.getMbo();
        
        if (!sAOnOff.isNull("parentassetid")) 
        {
            // The PARENTASSET relationship is defined elsewhere. If it returns no row, the field
            // keeps its initial value.
            MboRemote parentAsset = sAOnOff.getMboSet("PARENTASSET").getMbo(0);
            if (parentAsset != null)
                sMV.setValue(parentAsset.getString("assetnum"), 11L);
        }
    }
}
