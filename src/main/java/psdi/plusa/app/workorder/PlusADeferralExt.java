/*
 * Represents a numbered extension of a deferral, chained so that each extension starts where the
 * previous link ends. add ties the record to its owning PlusADeferral and numbers it one above the
 * highest existing extension. It also takes origdate from the previous link's extdate, and that
 * link must be ACTIVE. getLastExtension finds the previous link and is also used by
 * PlusADeferralExtStatusHandler. As with the deferral, a saved extension that is not PENDING is
 * locked by init and cannot be deleted.
 */
package psdi.plusa.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.plusa.util.PlusARapDate;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusADeferralExt extends StatefulMbo
    implements PlusADeferralExtRemote
{

    public PlusADeferralExt(MboSet ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    public void init()
        throws MXException
    {
        try
        {
            // Same locking rule as the deferral: a saved extension is locked once its internal
            // status is anything but PENDING.
            if (!toBeAdded() && !getTranslator().toInternalString("PLUSADEFSTAT", getString("STATUS")).equalsIgnoreCase("PENDING"))
                setFieldFlag(new String[] {
                    "type", "reason", "source", "duration", "origdate", "extdate", "comments", "adjust"
                }, 7L, true);
        }
        catch(RemoteException re)
        {
            throw new MXApplicationException("system", "remoteexception");
        }
    }

    protected StatusHandler getStatusHandler()
    {
        return new PlusADeferralExtStatusHandler(this);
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
        setValue("status", newStatus, 2L);
        setValue("statusdate", statusDate, 2L);
    }

    public void add()
        throws MXException, RemoteException
    {
        MboRemote def = getOwner();
        // The owner must be a PlusADeferral, because it supplies plusadefid and serves as the
        // previous link when no extension exists yet.
        if (def == null || !(def instanceof PlusADeferral))
        {
            throw new MXApplicationException("plusawo", "noDefExtOwner");
        } else
        {
            setValue("plusadefid", def.getString("plusadefid"), 3L);
            MboSetRemote extSet = getMboSet("$extensions", "PLUSADEFEXT", "plusadefid = :plusadefid");
            // With no existing extensions, the extension field keeps its default. Otherwise, with
            // highest 2, the new one becomes 3.
            if (!extSet.isEmpty())
                setValue("extension", extSet.max("extension") + 1.0D, 3L);
            // Must follow the plusadefid assignment, because the lookup binds :plusadefid from
            // this record.
            MboRemote previous = validatePreviousRecordStatus();
            setValue("origdate", previous.getDate("extdate"), 3L);
            // For example, a previous extdate on day 10 and a duration of 5 give this extension
            // origdate day 10 and extdate day 15.
            setValue("extdate", new Date(previous.getDate("extdate").getTime() + getLong("duration") * PlusARapDate.m_MillisPerDay), 3L);
            setValue("status", getTranslator().toExternalDefaultValue("PLUSADEFSTAT", "PENDING", this), 3L);
            setValue("statusdate", MXServer.getMXServer().getDate(), 3L);
            return;
        }
    }

    private MboRemote validatePreviousRecordStatus()
        throws MXException, RemoteException
    {
        MboRemote prevMbo = null;
        // The previous link is the latest extension when one exists, otherwise the deferral
        // itself. Either must be internally ACTIVE, and each case has its own error message.
        if ((prevMbo = getLastExtension()) != null)
        {
            if (!getTranslator().toInternalString("PLUSADEFSTAT", prevMbo.getString("STATUS")).equalsIgnoreCase("ACTIVE"))
                throw new MXApplicationException("plusawo", "invalidExtStatForExtCreation");
        } else
        {
            prevMbo = getOwner();
            if (!getTranslator().toInternalString("PLUSADEFSTAT", prevMbo.getString("STATUS")).equalsIgnoreCase("ACTIVE"))
                throw new MXApplicationException("plusawo", "invalidDefStatForExtCreation");
        }
        return prevMbo;
    }

    public MboRemote getLastExtension()
        throws MXException, RemoteException
    {
        MboRemote lastExt = null;
        MboSetRemote extSet = null;
        int maxExtIndex = 0;
        extSet = getMboSet("$extensions", "PLUSADEFEXT", "plusadefid = :plusadefid");
        // For a saved record, the set is assumed to include this record, so more than one row is
        // needed and the target number is the highest minus one. For a new record, any row
        // qualifies and the highest number itself is used. Example: saved extensions 1, 2 and 3
        // give 2 when viewed from saved extension 3, and 3 when viewed from a new record.
        if (extSet.count() > (!toBeAdded() ? 1 : 0))
        {
            SqlFormat sqf = new SqlFormat(this, "extension = :1 and plusadefid = :plusadefid");
            maxExtIndex = (int)extSet.max("extension") - (!toBeAdded() ? 1 : 0);
            sqf.setInt(1, maxExtIndex);
            extSet = getMboSet("$lastExtensionSet", "PLUSADEFEXT", sqf.format());
            lastExt = extSet.getMbo(0);
        }
        return lastExt;
    }

    public void delete(long accessModifier)
        throws MXException, RemoteException
    {
        // Only a PENDING extension may be deleted; any other status raises
        // invalidExtStatForDeletion.
        if (!getTranslator().toInternalString("PLUSADEFSTAT", getString("STATUS")).equalsIgnoreCase("PENDING"))
        {
            throw new MXApplicationException("plusawo", "invalidExtStatForDeletion");
        } else
        {
            MboRemote newExt = getLastExtension();
            if (newExt == null)
            {
                MboRemote owner = getOwner();
            }
            super.delete(accessModifier);
            return;
        }
    }
}
