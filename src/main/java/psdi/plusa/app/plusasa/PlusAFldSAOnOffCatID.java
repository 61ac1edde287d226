/*
 * Defaults catid from the plusacatid of the record's asset when the field initialises. The owner
 * record is used as the asset when it is based on ASSET and either shares this record's assetid or
 * this record is new with an assetid reading 0. Otherwise the ASSET relationship is read.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Find the default category from the asset.
 *
 */
public class PlusAFldSAOnOffCatID extends MboValueAdapter {

	public PlusAFldSAOnOffCatID(MboValue mboValue) {
		super(mboValue);
	}

    public void initValue() throws MXException, RemoteException {
        super.initValue();

        MboValue catID = getMboValue();
        Mbo mbo = catID.getMbo();

        final String assetLabel = "ASSET";
        
        // first lets see if we can grab the asset from the owner
        MboRemote ownerMbo = mbo.getOwner();
        MboRemote assetMbo = null;
        // For example, a record just added under an asset, whose own assetid still reads 0, takes
        // the owner as its asset because toBeAdded is true.
        if (ownerMbo != null && ownerMbo.isBasedOn(assetLabel) && 
          (ownerMbo.getLong("assetid") == mbo.getLong("assetid") || 
                 (mbo.getLong("assetid") == 0 && mbo.toBeAdded()))) { 
            assetMbo = ownerMbo;
        }
        else {
            // otherwise just grab from selected asset
            MboSetRemote assetSet = mbo.getMboSet(assetLabel);
            assetMbo = assetSet.getMbo(0);
        }

        if (assetMbo != null) {
            // When no asset is found or the asset has no category, catid keeps its initial value.
            if (!assetMbo.isNull("plusacatid")) {
                catID.setValue(assetMbo.getLong("plusacatid"), 11L);
            }
        }
    }

}
