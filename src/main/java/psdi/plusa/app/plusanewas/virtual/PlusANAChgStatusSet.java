/*
 * Change-status set for new-asset records: it builds PlusANAChgStatus rows and, through
 * getMboIntoSet, aims the status change at the PLUSANEWASSET record whose ID matches the owner.
 */
package psdi.plusa.app.plusanewas.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusANAChgStatusSet extends ChangeStatusSet implements
		NonPersistentMboSetRemote {

	public PlusANAChgStatusSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	   protected MboSetRemote getMboIntoSet(MboRemote owner)					      throws MXException, RemoteException
    {
        MboServerInterface server = getMboServer();
        // A fresh PLUSANEWASSET set is fetched for the current user, then narrowed by the where
        // clause below to the record sharing the owner's plusanewassetid.
        MboSetRemote mset = server.getMboSet("PLUSANEWASSET", getUserInfo());
        
        mset.setWhere((new SqlFormat(owner, "plusanewassetid = :plusanewassetid")).format());
        
        return mset;
    }
    
    protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException
    {
    	return new PlusANAChgStatus(mboset);
    }

}
