package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Make sure only one XCAT is default
 */
public class PlusAFldCMXCatIsDefault extends MboValueAdapter
{
    public PlusAFldCMXCatIsDefault(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * Only setting the flag to true clears it on every other row in the set. Setting it to false
     * leaves the set with no default. The other rows are changed without validation or action.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();

        MboValue mbv = getMboValue();
        if (mbv.isNull() || !mbv.getBoolean()) return;

        // if the value is true, reset all others
        Mbo mbo = mbv.getMbo();

        // now set all others to false
        MboSetRemote set = mbo.getThisMboSet();
        for (MboRemote mboRemote = set.moveFirst();
             mboRemote != null;
             mboRemote = set.moveNext())
            if (mboRemote.getUniqueIDValue() != mbo.getUniqueIDValue())
                mboRemote.setValue("isdefault", false, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
    }
}
