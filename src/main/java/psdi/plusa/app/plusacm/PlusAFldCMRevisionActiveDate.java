/*
 * Validates a revision's activedate and, once a change is accepted, has the revision recompute its
 * status. A null date always passes; otherwise the date may not precede revisiondate, and a
 * non-empty inactivedate must fall strictly after it, so equal dates are rejected.
 */
package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldCMRevisionActiveDate extends MboValueAdapter
{
    public PlusAFldCMRevisionActiveDate(MboValue mbv)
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

        // check against inactive date if it's not empty
        if (!mbo.isNull("inactivedate") && !mbo.getDate("inactivedate").after(mbv.getDate()))
            throw new MXApplicationException("plusacm", "dateNotAfterActiveDate");
    }

    public void action() throws MXException, RemoteException
    {
        super.action();

        // now update the status
        PlusACMRevision mbo = (PlusACMRevision) getMboValue().getMbo();
        // The cast requires the record to be a PlusACMRevision; status is recomputed only here,
        // after validate has passed.
        mbo.updateStatus();
    }
}
