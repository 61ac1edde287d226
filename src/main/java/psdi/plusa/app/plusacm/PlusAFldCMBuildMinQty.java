package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Validates a CM Build's minimum quantity. A null value is accepted; otherwise it must be zero or
 * more and strictly below maxqty when maxqty is set, mirroring the maximum-quantity check.
 */
public class PlusAFldCMBuildMinQty extends MboValueAdapter
{

    public PlusAFldCMBuildMinQty(MboValue mbv)
    {
        super(mbv);
    }

    public void validate() throws MXException, java.rmi.RemoteException
    {
        super.validate();
        MboValue mv = getMboValue();
        if (mv.isNull())
            return;

        // Is it nonnegative?
        int minQty = mv.getInt();
        if (minQty < 0)
            throw new MXApplicationException("plusacm", "cmBuildMinQty");

        // Is the number smaller than the maximum quantity?
        Mbo mbo = mv.getMbo();
        // Zero is allowed here, so minqty 0 with maxqty 1 passes, while minqty 1 with maxqty 1
        // fails.
        if (!mbo.isNull("maxqty"))
            if (minQty >= mbo.getInt("maxqty"))
                throw new MXApplicationException("plusacm", "cmBuildMinMaxQty");
    }
}
