/*
 * Set of new-asset records that builds each row as a PlusANewAsset and reports assetnum as its
 * only key attribute, discarding the superclass's keys.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusANewAssetSet extends MboSet implements PlusANewAssetSetRemote 
{
    public PlusANewAssetSet(MboServerInterface ms) throws RemoteException 
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
    {
        return new PlusANewAsset(ms);
    }
    
    public String[] getKeyAttributes() throws RemoteException
    {
        super.getKeyAttributes();
        return new String[] { "assetnum" };
    }
    
}
