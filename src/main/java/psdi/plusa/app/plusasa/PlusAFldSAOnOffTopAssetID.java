/*
 * Sets this field at initialization to the plusatopassetid of a related asset. The asset comes
 * through PARENTASSET when the record has no assetid, and through ASSET otherwise. If the chosen
 * relationship yields no record, the field keeps whatever super.initValue left in it.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldSAOnOffTopAssetID extends MboValueAdapter {
    public PlusAFldSAOnOffTopAssetID(MboValue mbv) {
        super(mbv);
    }
    
    public void initValue() throws MXException, RemoteException {
        super.initValue();
        MboValue mbv = getMboValue();
        Mbo mboOnOff = mbv.getMbo();
        MboSetRemote msrAsset = null;
        MboRemote mboAsset = null;
        
        if (mboOnOff.isNull("assetid")) 
            msrAsset = mboOnOff.getMboSet("PARENTASSET");
        else
            msrAsset = mboOnOff.getMboSet("ASSET");
        // Only the first record of the relationship is read.
        mboAsset = msrAsset.getMbo(0);
            
        if (mboAsset != null)
            mbv.setValue(mboAsset.getLong("plusatopassetid"));        
        
            
    }
          
    
    
}
