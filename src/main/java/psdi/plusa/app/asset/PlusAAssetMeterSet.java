/*
 * Asset meter set that creates PlusAAssetMeter records and relaxes or tightens the base canAdd
 * check. Under a PLUSASAONOFF owner, the base assetMeterNoAdd error is ignored. For a new
 * top-level PlusAAsset, adding is refused with inventory/savecontinue when checkMeters holds
 * outside a save.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.AssetMeterSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAAssetMeterSet extends AssetMeterSet implements PlusAAssetMeterSetRemote {
    public PlusAAssetMeterSet(MboServerInterface ms) throws MXException, RemoteException 
    {
        super(ms);
    }
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusAAssetMeter(ms);
    }
    public void canAdd() throws MXException
    {
    	try
    	{
    		MboRemote aso = getOwner();
    		try
    		{
    			super.canAdd();
    		}
    		catch (MXException e)
    		{
    			// Only the asset/assetMeterNoAdd error under an on/off owner is swallowed. Every
    			// other base error is rethrown.
    			if (e.getErrorGroup().equals("asset") && e.getErrorKey().equals("assetMeterNoAdd") 
    					&& aso != null && aso.isBasedOn("PLUSASAONOFF"))
    				;
    			else
    				throw e;
    		}
    		// This check applies only to a new asset with no owner of its own, which is not
    		// mid-save and reports checkMeters true. It refuses when the first record of the
    		// asset's set is that asset itself or is not moved.
    		if (aso != null && aso.toBeAdded() && aso.getOwner() == null && aso instanceof PlusAAssetRemote)
    		{
    			if (!((PlusAAssetRemote) aso).duringSave() && ((PlusAAssetRemote) aso).checkMeters())
    			{
    				MboRemote current = aso.getThisMboSet().getMbo(0);
    				if (current.getUniqueIDValue() == aso.getUniqueIDValue() || !current.getBoolean("moved")) {
						throw new MXApplicationException("inventory","savecontinue");
					}
    					
    			}
    		}
    	}
    	catch (RemoteException e)
    	{
    		// A RemoteException is turned into system/remoteexception, because canAdd declares
    		// only MXException.
    		throw new MXApplicationException("system", "remoteexception");
    	}
    }
}
