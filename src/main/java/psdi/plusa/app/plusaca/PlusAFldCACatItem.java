/*
 * Item field on a catalog entry. Under an asset or new-asset owner it looks up catalogs by id and
 * maps only item back. Validation is turned off everywhere.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.plusanewas.PlusANewAssetRemote;
import psdi.util.MXException;

public class PlusAFldCACatItem extends MAXTableDomain
{
    public PlusAFldCACatItem(MboValue mbv)
    {
        super(mbv);
        // Any other owner keeps the base table-domain setup unchanged.
        MboRemote ownerMbo = mbv.getMbo().getOwner();
        if (ownerMbo != null && ((ownerMbo instanceof PlusAAssetRemote) || (ownerMbo instanceof PlusANewAssetRemote)))
        {
            setRelationship("PLUSACACAT", "plusacacatid = :plusacacatid");
            setLookupKeyMapInOrder(new String[] {
                "item"
            }, new String[] {
                "item"
            });
        }
    }
    
    // Skips the table domain validation
    public void validate() throws MXException, RemoteException 
    {
    }	
}
