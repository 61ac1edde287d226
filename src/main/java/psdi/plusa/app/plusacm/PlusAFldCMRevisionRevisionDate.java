package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Make sure that the revision date is never after the original date.
 * If the MBO is new, the current date is used as the original date.
 * If the MBO is old, its current value is kept as the original date
 * to prevent false validation
 */
public class PlusAFldCMRevisionRevisionDate extends MboValueAdapter
{
    // the original revision date
    protected Date originalDate;
    
    public PlusAFldCMRevisionRevisionDate(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * originalDate is fixed once, when the value is loaded. An existing record keeps its stored
     * date and a new one takes the server's current date. Later edits may move the date earlier
     * but never past it.
     */
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbv = getMboValue();

        // not a new MBO, then store its date so we can later check
        // against the current date
        if (!mbv.getMbo().toBeAdded())
            originalDate = mbv.getDate();
        else
          originalDate = MXServer.getMXServer().getDate();
    }

    public void validate() throws MXException, RemoteException
    {
        super.validate();
        MboValue mbv = getMboValue();

        // does the field need a value?
        if (mbv.isNull())
            throw new MXApplicationException("system", "null", new String[] {mbv.getColumnTitle()});

        Date current = mbv.getDate();
        if (current.after(originalDate))
            throw new MXApplicationException("plusacm", "futureRevision");

        Mbo mbo = mbv.getMbo();
        // must be before activedate and inactivedate
        if (!mbo.isNull("activedate") && current.after(mbo.getDate("activedate")) || 
            !mbo.isNull("inactivedate") && current.after(mbo.getDate("inactivedate")))
            throw new MXApplicationException("plusacm", "revisionAfterDates");

        // make sure the revision and revisiondate are in synch
        int revision = mbo.getInt("revision");            
        MboSetRemote set = mbo.getThisMboSet();
        int count = 0;
        // Rows with a lower revision must not be dated after this one. Rows with an equal or
        // higher revision must not be dated before it. The record itself falls in the second
        // branch and compares equal, so it passes.
        for (MboRemote mboRemote = set.getMbo(count);
             mboRemote != null;
             mboRemote = set.getMbo(++count))
        {
            if (mboRemote.getInt("revision") < revision)
            {
                if (mboRemote.getDate("revisiondate").after(current))
                    throw new MXApplicationException("plusacm", "revisionDateBeforePreviousRevision");
            }
            else
            {
                if (current.after(mboRemote.getDate("revisiondate")))
                    throw new MXApplicationException("plusacm", "revisionDateAfterLaterRevision");
            }
        }
    }
}
