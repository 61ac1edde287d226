/*
 * Creates PlusACACatSR rows. When init runs, it sets flag 7 on the whole set if it is owned by a
 * PLUSAVHIGHERPART with rulepositive false. It sets the same flag if it is owned by a PLUSACMXCAT
 * with rulepositive false that was itself fetched through the PLUSACMBUILDXITEM relationship.
 */
package psdi.plusa.app.plusaca;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusACACatSRSet extends MboSet implements PlusACACatSRSetRemote
{
    public PlusACACatSRSet(MboServerInterface msi)
        throws RemoteException
    {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusACACatSR(ms);
    }

    public void init()
        throws MXException, RemoteException
    {
        super.init();
        MboRemote owner = getOwner();
        if(owner != null)
            if(owner.isBasedOn("PLUSAVHIGHERPART") && !owner.getBoolean("rulepositive"))
               setFlag(7L, true);
            else if(owner.isBasedOn("PLUSACMXCAT") && !owner.getBoolean("rulepositive"))
            {
                MboRemote mbo = owner.getOwner();
                if (mbo != null)
                {
                   // The grandparent's set decides this. The relation name is null-checked because
                   // a set that was not reached through a relationship may have none.
                   String relationName = mbo.getThisMboSet().getRelationName();
                   if (relationName != null && relationName.equals("PLUSACMBUILDXITEM")) {
                       setFlag(7L, true);
                   }
                }
            }
    }
}
