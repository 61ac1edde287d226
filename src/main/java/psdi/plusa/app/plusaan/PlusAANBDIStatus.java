/*
 * Status record that keeps its revision as loaded, colors its row from its status, and builds a
 * filtered mapping set when owned by a PLUSASAONOFF record. PlusAFldANBDIStatusHoldRevision calls
 * resetRevision to put the loaded revision back when a hold is cleared.
 */
package psdi.plusa.app.plusaan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.util.PlusASAItemStatus;
import psdi.util.MXException;

public class PlusAANBDIStatus extends Mbo implements PlusAANBDIStatusRemote
{
    /**
     * Revision read in init, with -1 standing for a null revision so resetRevision can restore
     * null instead of a number.
     */
    private long originalRevision;

    public PlusAANBDIStatus(MboSet mboset) throws RemoteException
    {
        super(mboset);
    }

    public void init() throws MXException
    {
        super.init();
        try
        {
            if (isNull("revision"))
            {
                originalRevision = -1L;
            } else
            {
                originalRevision = getLong("revision");
            }

            // rowcolor comes from PlusASAItemStatus.getColor on the status text. A RemoteException
            // here is printed, not thrown, because init declares only MXException.
            setValue("rowcolor", PlusASAItemStatus.getColor(false, getString("status")), 11L);
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    public MboSetRemote getMboSet(String s) throws MXException, RemoteException
    {
        MboRemote mbo = getOwner();
        // Only the PLUSANBDIMAPPING name under a PLUSASAONOFF owner takes this path; every other
        // name goes to the base lookup.
        if (s.equalsIgnoreCase("PLUSANBDIMAPPING") && mbo != null && mbo.isBasedOn("PLUSASAONOFF"))
        {
            long key = 0L;
            String seq = "";
            String narr = getString("narrative");
            // narrative is split at its first plus sign: "42+A1" gives runid 42 and seq like
            // "A1%". With no plus, the filter becomes runid 0 and seq like "%".
            if (narr.indexOf("+") != -1)
            {
                key = Long.valueOf(narr.substring(0, narr.indexOf("+")));
                seq = narr.substring(narr.indexOf("+") + 1);
            }
            SqlFormat sqlf = new SqlFormat("runid = :1 and seq like :2");
            sqlf.setLong(1, key);
            sqlf.setObject(2, "PLUSANBDIMAPPING", "SEQ", seq + "%");
            return getMboSet("$PLUSANBDIMAPPING", "PLUSANBDIMAPPING", sqlf.format());
        } else
        {
            return super.getMboSet(s);
        }
    }

    public void resetRevision() throws RemoteException, MXException {
        // -1 marks a revision that was null at load, so null is written back rather than -1.
        if (originalRevision == -1L) {
            setValueNull("revision", 11L);
        } else {
            setValue("revision", originalRevision, 11L);
        }
    }
}
