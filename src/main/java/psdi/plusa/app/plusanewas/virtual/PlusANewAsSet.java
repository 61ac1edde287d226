/*
 * Fills a non-persistent list with asset number, site and description for a new-asset record and
 * its subs. setup reads the owner, looks up an ASSET row with the same assetnum and siteid, and
 * writes it into the row that super.setup() created. For each PLUSANEWSUB row it repeats the
 * lookup and adds a row per match.
 */
package psdi.plusa.app.plusanewas.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusANewAsSet extends NonPersistentMboSet implements PlusANewAsSetRemote{

	public PlusANewAsSet(MboServerInterface ms) throws MXException, RemoteException
    {
        super(ms);
    }//PlusANewAsSet

    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
        return new PlusANewAs(mboset);
    }
    
    @Override
    public MboRemote setup()
	        throws MXException, RemoteException
	    {
	        MboRemote newMbo = super.setup();
	        
	        MboRemote newAsset = null;
	        MboRemote asset = getOwner();
	        
	        if (asset != null) {
	        	SqlFormat athSF = new SqlFormat("assetnum = :1 and siteid = :2");
	    		// setObject formats each value using the type of the named PLUSANEWASSET attribute
	    		// before it is placed in the where clause.
	    		athSF.setObject(1, "PLUSANEWASSET", "assetnum", asset.getString("assetnum"));
	    		athSF.setObject(2, "PLUSANEWASSET", "siteid", asset.getString("siteid"));
	    		MboSetRemote AssetSet = asset.getMboSet("$ASSET", "ASSET", athSF.format());
	    		
	    		if (!AssetSet.isEmpty()) {
	    			// The row made by super.setup() is reused for the owner, so the owner's asset,
	    			// when found, comes first.
	    			newAsset = newMbo;
	    			newAsset.setValue("assetnum", asset.getString("assetnum"));
	    			newAsset.setValue("siteid", asset.getString("siteid"));
	    			newAsset.setValue("description", AssetSet.getMbo(0).getString("description"));
	    		}
	        	
	        	MboSetRemote SubSet = asset.getMboSet("PLUSANEWSUB");
	        	
	        	if (!SubSet.isEmpty()) {
	        		MboRemote newSub = null;
	        		MboRemote curSub = null;
	        		
	        		// A sub with no matching ASSET row adds nothing; for example, three subs with
	        		// two matches add two rows.
	        		for (int i=0; i<SubSet.count(); i++) {
	        			curSub = SubSet.getMbo(i);
	        			
	        			athSF = new SqlFormat("assetnum = :1 and siteid = :2");
	    	    		athSF.setObject(1, "PLUSANEWASSET", "assetnum", curSub.getString("assetnum"));
	    	    		athSF.setObject(2, "PLUSANEWASSET", "siteid", curSub.getString("siteid"));
	    	    		AssetSet = curSub.getMboSet("$ASSET", "ASSET", athSF.format());
	    	    		
	    	    		if (!AssetSet.isEmpty()) {
	    	    			newSub = addAtEnd();
	    	    			newSub.setValue("assetnum", curSub.getString("assetnum"));
	    	    			newSub.setValue("siteid", curSub.getString("siteid"));
	    	    			newSub.setValue("description", AssetSet.getMbo(0).getString("description"));
	    	    		}
	        		}
	        	}
	        }
	        
	        return null;
        }//setup
}
