package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

// When a CMBuild Item representing a Non-Serialized Asset is deselected, the
// mininum and maximum quantity is cleared out
public class PlusAFldCMBuildNonSerialized extends MboValueAdapter
{

    public PlusAFldCMBuildNonSerialized(MboValue mbv)
    {
        super(mbv);
    }

    public void action() throws MXException, java.rmi.RemoteException
    {
        super.action();
        MboValue mv = getMboValue();
        Mbo mbo = mv.getMbo();

        // Minimum and maximum quantity are only editable for non-serialized
        // builds; otherwise they are locked and cleared
        if (mv.getBoolean() == true)
            mbo.setFieldFlag(new String[] { "minqty", "maxqty" }, 7L, false);
        else
        {
            // Unchecking locks and empties both quantities together, so a min/max pair is never
            // left on a build that is not non-serialized. Checking only unlocks them.
            mbo.setFieldFlag(new String[] { "minqty", "maxqty" }, 7L, true);
            mbo.setValueNull("minqty", 11L);
            mbo.setValueNull("maxqty", 11L);
        }
    }
}
