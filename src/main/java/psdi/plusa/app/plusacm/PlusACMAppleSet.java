package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plusa.util.PlusACMRuleCompiler;
import psdi.util.MXException;

public class PlusACMAppleSet extends MboSet
    implements PlusACMAppleSetRemote
{
    public PlusACMAppleSet(MboServerInterface mboserverinterface)
        throws RemoteException
    {
        super(mboserverinterface);
    }

    protected Mbo getMboInstance(MboSet mboset)
        throws MXException, RemoteException
    {
        return new PlusACMApple(mboset);
    }

    /**
     * Rebuilds the stored rule of every row, then commits them all in one save.
     */
    public void compile()
        throws RemoteException, MXException
    {        
        int i = 0;
        // Walks by index until getMbo returns null, so rows not yet fetched are read as the loop
        // reaches them.
        for(MboRemote mboremote = getMbo(i); mboremote != null; mboremote = getMbo(i))
        {
            // The rule is derived only from AppleType and the eight numeric fields RX1-RX3 and
            // RY1-RY5.
            mboremote.setValue("rule", PlusACMRuleCompiler.RuleName(mboremote.getUserInfo(), mboremote.getString("AppleType"), mboremote.getLong("RX1"), mboremote.getLong("RX2"), mboremote.getLong("RX3"), mboremote.getLong("RY1"), mboremote.getLong("RY2"), mboremote.getLong("RY3"), mboremote.getLong("RY4"), mboremote.getLong("RY5")), 11L);
            
            i++;
        }
        save();
    }
}
