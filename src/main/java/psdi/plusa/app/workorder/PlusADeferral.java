/*
 * Represents a deferral of a work order, with its own status list PLUSADEFSTAT. Status history is
 * kept in PLUSADEFSTATHIST, and status changes go through PlusADeferralStatusHandler. add takes
 * wonum and the original finish date from the owning work order and starts the record as PENDING.
 * Once the record is saved and is no longer PENDING, init makes its detail fields read-only and
 * delete refuses it.
 */
package psdi.plusa.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusa.util.PlusARapDate;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusADeferral extends StatefulMbo
    implements PlusADeferralRemote
{

    public PlusADeferral(MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    public void init()
        throws MXException
    {
        try
        {
            // Statuses are compared by their internal PLUSADEFSTAT value, so an external synonym
            // of PENDING also counts. A record still being added is never locked.
            if (!toBeAdded() && !getTranslator().toInternalString("PLUSADEFSTAT", getString("STATUS")).equalsIgnoreCase("PENDING"))
                setFieldFlag(new String[] {
                    "type", "reason", "source", "duration", "origdate", "extdate", "comments", "adjust"
                }, 7L, true);
        }
        catch(RemoteException re)
        {
            // init may only throw MXException, so a RemoteException is rewrapped as a system
            // application error.
            throw new MXApplicationException("system", "remoteexception");
        }
    }

    public void add()
        throws MXException, RemoteException
    {
        // Without an owning work order, wonum, origdate and extdate are left unset and only the
        // status fields are filled.
        MboRemote wo = getOwner();
        if (wo != null)
        {
            setValue("wonum", wo.getString("wonum"), 3L);
            // When the work order has no scheduled finish, the server's current date becomes
            // origdate, so extdate is measured from now.
            if (!wo.isNull("schedfinish"))
                setValue("origdate", wo.getDate("schedfinish"), 3L);
            else
                setValue("origdate", MXServer.getMXServer().getDate(), 3L);
            // m_MillisPerDay is 86,400,000 ms, one day; a duration of 3 puts extdate 259,200,000 ms
            // after origdate.
            setValue("extdate", new Date(getDate("origdate").getTime() + getLong("duration") * PlusARapDate.m_MillisPerDay), 3L);
        }
        // Stores the external default value for the internal PENDING, so the internal lookups in
        // init and delete read it back as PENDING.
        setValue("status", getTranslator().toExternalDefaultValue("PLUSADEFSTAT", "PENDING", this), 3L);
        setValue("statusdate", MXServer.getMXServer().getDate(), 3L);
    }

    protected StatusHandler getStatusHandler()
    {
        return new PlusADeferralStatusHandler(this);
    }

    protected MboSetRemote getStatusHistory()
        throws MXException, RemoteException
    {
        return getMboSet("PLUSADEFSTATHIST");
    }

    public String getStatusListName()
    {
        return "PLUSADEFSTAT";
    }

    public void changeStatus(String newStatus, Date statusDate, String memo, long accessModifier)
        throws MXException, RemoteException
    {
        super.changeStatus(newStatus, statusDate, memo, accessModifier);
        // status and statusdate are written only after the inherited changeStatus returns, so if
        // the handler throws they keep their old values.
        setValue("status", newStatus, 2L);
        setValue("statusdate", statusDate, 2L);
    }

    public void delete(long accessModifier)
        throws MXException, RemoteException
    {
        // Only a deferral whose internal status is PENDING may be deleted; any other status raises
        // invalidDefStatForDeletion.
        if (!getTranslator().toInternalString("PLUSADEFSTAT", getString("STATUS")).equalsIgnoreCase("PENDING"))
        {
            throw new MXApplicationException("plusawo", "invalidDefStatForDeletion");
        } else
        {
            super.delete(accessModifier);
            return;
        }
    }
}
