package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Validates a CM Build's maximum quantity. A null value is accepted; otherwise it must be positive
 * and strictly above minqty when minqty is set.
 */
public class PlusAFldCMBuildMaxQty extends MboValueAdapter
{

    public PlusAFldCMBuildMaxQty(MboValue mbv)
    {
        super(mbv);
    }

    public void validate() throws MXException, java.rmi.RemoteException
    {
        super.validate();
        MboValue mv = getMboValue();
        if (mv.isNull())
            return;

        // Is it nonzero positive?
        int maxQty = mv.getInt();
        if (maxQty <= 0)
            throw new MXApplicationException("plusacm", "cmBuildMaxQty");

        // Is the number larger than the minimum quantity?
        Mbo mbo = mv.getMbo();
        // Equal bounds are rejected: with minqty 2, a maxqty of 2 fails and 3 passes.
        if (!mbo.isNull("minqty"))
            if (maxQty <= mbo.getInt("minqty"))
                throw new MXApplicationException("plusacm", "cmBuildMinMaxQty");
    }
}
