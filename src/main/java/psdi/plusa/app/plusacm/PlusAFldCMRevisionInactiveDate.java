/*
 * Validates a revision's inactivedate and, once a change is accepted, has the revision recompute
 * its status. A null date always passes; otherwise it may not precede revisiondate and, when
 * activedate is set, must be strictly later than it.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldCMRevisionInactiveDate extends MboValueAdapter
{
    public PlusAFldCMRevisionInactiveDate(MboValue mbv)
    {
        super(mbv);
    }

    public void validate() throws MXException, RemoteException
    {
        super.validate();
        MboValue mbv = getMboValue();

        // allow nulls
        if (mbv.isNull()) return;
    
        Mbo mbo = mbv.getMbo();
        if (mbv.getDate().before(mbo.getDate("revisiondate")))
            throw new MXApplicationException("plusacm", "dateBeforeRevisionDate");

        // This mirrors the activedate check from the other side, so an inactivedate equal to
        // activedate is rejected.
        if (!mbo.isNull("activedate") && !mbv.getDate().after(mbo.getDate("activedate")))
            throw new MXApplicationException("plusacm", "dateNotAfterActiveDate");
    }

    public void action() throws MXException, RemoteException
    {
        super.action();

        // now update the status
        PlusACMRevision mbo = (PlusACMRevision) getMboValue().getMbo();
        mbo.updateStatus();
    }
}
