/*
 * Meter row owned by a new asset: adding one requires the owning new asset to be in DRAFT, then
 * copies its PLUSANEWASSETID into NEWASSETID.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusANewAssetMeter extends Mbo implements PlusANewAssetMeterRemote
{
    public PlusANewAssetMeter(MboSet ms) throws RemoteException
    {
        super(ms);
    }
    
    public void add() throws MXException, RemoteException
    {
        ((PlusANewAssetRemote)getOwner()).validateNewAssetStatus("DRAFT");
        super.add();
        setValue("NEWASSETID",getOwner().getString("PLUSANEWASSETID"),11L);
    }
    
}
