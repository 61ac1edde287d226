/*
 * Extends the master PM meter with the same frequency rules as the master: a copy with a non-zero
 * frequency clears the flag on the interval fields, and saving re-validates those fields after a
 * frequency change.
 */
package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.app.masterpm.MasterPMMeter;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusAMasterPMMeter extends MasterPMMeter implements PlusAMasterPMMeterRemote
{
    public PlusAMasterPMMeter(MboSet ms) throws MXException, RemoteException
    {
        super(ms);
    }

    public MboRemote copy(MboSetRemote ms, long accessModifier) throws MXException, RemoteException
    {
        MboRemote mbo = super.copy(ms, accessModifier);
        if (mbo.getDouble("frequency") != 0.0){
            mbo.setFieldFlag(new String[] {"plusawarnint", "plusaalertint"},7L,false);
        }
        return mbo;
    }
    
    protected void save() throws MXException, RemoteException
    {
        super.save();
        if (!isModified("frequency"))
            return;
        if (!isNull("plusaalertint"))
            getMboValue("plusaalertint").validate(512L);
        if (!isNull("plusawarnint"))
            getMboValue("plusawarnint").validate(512L);
	}

}
