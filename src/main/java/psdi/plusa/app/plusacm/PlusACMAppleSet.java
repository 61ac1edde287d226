/*
 * Creates PlusACMApple objects for its rows and rebuilds each row's rule text. compile walks the
 * loaded rows by index until getMbo returns null. For each row it passes the row's user info,
 * AppleType and its RX1 to RX3 and RY1 to RY5 numbers to PlusACMRuleCompiler.RuleName. It stores
 * the result in rule.
 */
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
    public PlusACMAppleSet(MboServerInterface msi)
        throws RemoteException
    {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet mboset)
        throws MXException, RemoteException
    {
        return new PlusACMApple(mboset);
    }

    public void compile()
        throws RemoteException, MXException
    {        
        int i = 0;
        for(MboRemote apple = getMbo(i); apple != null; apple = getMbo(i))
        {
            apple.setValue("rule", PlusACMRuleCompiler.RuleName(apple.getUserInfo(), apple.getString("AppleType"), apple.getLong("RX1"), apple.getLong("RX2"), apple.getLong("RX3"), apple.getLong("RY1"), apple.getLong("RY2"), apple.getLong("RY3"), apple.getLong("RY4"), apple.getLong("RY5")), 11L);
            
            i++;
        }
        // The set is saved once, after the loop, so every recomputed rule is written in a single
        // save.
        save();
    }
}
