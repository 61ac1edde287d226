/*
 * Extends the PM business object so that life events (PLUSALFEVENT rows) follow the PM's state.
 * init records the frequency, due-date expression and status as loaded, and save compares them
 * with the current values to create or delete PM-level and meter-level events. generateWork links
 * open events, and copies of them, to the work orders generated for the PM, then cascades
 * generation to secondary PMs through CREATE WO actions. updateUponCompletion applies this PM's
 * activate, complete and deactivate actions to secondary PMs, completes TR asset rows, may upgrade
 * the asset category and opens the next cycle of events.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.pm.PM;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAPM extends PM implements PlusAPMRemote
{
    /**
     * Captured by init for an existing PM; save treats a non-zero frequency or a non-null
     * expression here as meaning the PM already had an interval before editing.
     */
    private int originalFrequency = 0;
    private String originalDueDateExp = null;
    /**
     * Set to an empty string for a new PM, so the equalsIgnoreCase checks in save see it as not
     * previously active.
     */
    private String originalStatus = null;

    public PlusAPM(MboSet ms)
    throws MXException, RemoteException
    {
        super(ms);
    }

    /**
     * Replaces the status captured by init, which changes what save treats as the status before
     * editing.
     */
    public void setOriginalStatus(String status)
    throws MXException
    {
        originalStatus = status;
    }

    public void init()
    throws MXException
    {
        super.init();

        try {
            // A new PM has no stored values to capture, so only the status is initialised;
            // frequency and expression keep their defaults of 0 and null.
            if(toBeAdded()) {
                originalStatus = "";
            } else {
                if(!isNull("frequency")) originalFrequency = getInt("frequency");
                if(!isNull("plusaduedateexp")) originalDueDateExp = getString("plusaduedateexp");
                originalStatus = getInternalStatus();
            }
        } catch(java.rmi.RemoteException e) {
            e.printStackTrace();
            throw new MXApplicationException("system","remoteexception");
        }
    }

    public void add()
    throws MXException, RemoteException
    {
        super.add();

        // New PMs start with interval action ABS and the lead-time, parent-status and target-date
        // flags off.
        long accessModifier = 11L;
        setValue("plusaintaction", "ABS", accessModifier);
        setValue("leadtimeactive", false, accessModifier);
        setValue("parentchgsstatus", false, accessModifier);
        setValue("usetargetdate", false, accessModifier);
    }

    public MboRemote copy(MboSetRemote toMboSet, long accessModifier)
    throws MXException, RemoteException
    {
        MboRemote next = super.copy(toMboSet, accessModifier);

        // The flags follow the copy's driver: with no frequency but a due-date expression the flag
        // goes on frequency; with a frequency it goes on the expression and comes off the alert
        // and warning intervals.
        if(next.getDouble("frequency") == 0)
        {
            if(!next.isNull("plusaduedateexp")) next.setFieldFlag("frequency", 7L, true);
        } else
        {
            next.setFieldFlag(new String[] { "plusawarnint", "plusaalertint" }, 7L, false);
            next.setFieldFlag("plusaduedateexp", 7L, true);
        }

        return next;
    }

    /**
     * Copied into activedatereviewed of each PM-level event built by createLFEvent(MboSetRemote);
     * it stays true unless setReviewed changes it.
     */
    private boolean reviewed = true;

    public void setReviewed(boolean reviewed)
    throws RemoteException
    {
        this.reviewed = reviewed;
    }

    public void save()
    throws MXException, RemoteException
    {
        // Each interval is stepped down and back up by 1, so its final value is unchanged, and
        // then validated explicitly so that it is re-checked against the new frequency.
        if(isModified("frequency")) {
            if(!isNull("plusaalertint")) {
                setValue("plusaalertint", getDouble("plusaalertint") - 1.0, 11L);
                setValue("plusaalertint", getDouble("plusaalertint") + 1.0, 11L);
                getMboValue("plusaalertint").validate();
            }
            if(!isNull("plusawarnint")) {
                setValue("plusawarnint", getDouble("plusawarnint") - 1.0, 11L);
                setValue("plusawarnint", getDouble("plusawarnint") + 1.0, 11L);
                getMboValue("plusawarnint").validate();
            }
        }

        // Event upkeep is skipped when this PM is owned by a life event, so that saves started
        // from the event side do not create or delete events.
        MboRemote apmInAM = getOwner();
        if((apmInAM == null) || (!apmInAM.isBasedOn("PLUSALFEVENT")))
        {
            // Events are kept only for an active PM whose asset has a category.
            if (getInternalStatus().equalsIgnoreCase("ACTIVE") && !isNull("assetnum") && !isNull("asset.plusacatid")) {
                // Meter events are created only when the PM is new or has just become active, not
                // on every save of an active PM.
                if (toBeAdded() || (!originalStatus.equalsIgnoreCase("ACTIVE"))) {
                    createLFEventsForMeters(0L);
                }
                if (getInt("frequency") > 0 || !isNull("plusaduedateexp")) {
                    // A PM-level event is added unless the PM was already active with an interval,
                    // and only when no open PM-level event exists; for example a new active PM
                    // with frequency 30 gets one event.
                    if (!((originalDueDateExp != null || originalFrequency != 0)
                            && (originalStatus.equalsIgnoreCase("ACTIVE")))) {
                        MboSetRemote lfEventForPM = getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "pmuid = :pmuid and pmmeterid is null and inactivedate is null");
                        if (lfEventForPM.getMbo(0) == null) {
                            createLFEvent(lfEventForPM);
                        }
                    }
                } else if ((getInt("frequency") == 0) && isNull("plusaduedateexp")
                        && ((originalDueDateExp != null) || (originalFrequency > 0))) {
                    // Reached when both frequency and expression are now cleared but one was set
                    // at load, so the open PM-level events no longer have an interval to follow.
                    MboSetRemote lfEventForPM = getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "pmuid = :pmuid and pmmeterid is null and inactivedate is null");
                    lfEventForPM.deleteAll();
                }
            }

            // Deleting the PM or moving it out of ACTIVE removes its open PM-level events; meter
            // events are removed only for the status change.
            if(toBeDeleted() || (originalStatus.equalsIgnoreCase("ACTIVE") && !getInternalStatus().equalsIgnoreCase("ACTIVE")))
            {
                MboSetRemote msLFEvents = getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", "pmuid = :pmuid and pmmeterid is null and inactivedate is null");
                msLFEvents.deleteAll();
                if(originalStatus.equalsIgnoreCase("ACTIVE") && !getInternalStatus().equalsIgnoreCase("ACTIVE")) {
                    deleteLFEventsForMeters();
                }
            }
        }

        // All event changes are made before the parent save, so they go into the same save.
        super.save();
    }

    /**
     * Builds a PM-level event from this PM's own fields; trid is set only when the PM has a TR.
     */
    private void createLFEvent(MboSetRemote ms)
    throws RemoteException, MXException
    {
        MboRemote mbo = ms.add();
        mbo.setValue("assetid", getLong("asset.assetid"), 11L);
        mbo.setValue("pmuid", getLong("pmuid"), 11L);
        mbo.setValue("activedatereviewed", reviewed, 11L);
        if(!isNull("plusatrid")) mbo.setValue("trid", getLong("plusatrid"), 11L);
        mbo.setValue("activedate", getActiveDateForLFEvent(), 11L);
    }
    
    /**
     * Builds an event from explicit values; a trid or meter id of 0 is left unset rather than
     * stored.
     */
    private void createLFEvent(MboSetRemote ms, long assetId, long pmUid, boolean reviewed, long plusatrid, long pmMeterId, java.util.Date activeDate)
    throws RemoteException, MXException
    {
        MboRemote mbo = ms.add();
        mbo.setValue("assetid", assetId, 11L);
        mbo.setValue("pmuid", pmUid, 11L);
        mbo.setValue("activedatereviewed", reviewed, 11L);
        if(plusatrid != 0) mbo.setValue("trid", plusatrid, 11L);
        if(pmMeterId != 0) mbo.setValue("pmmeterid", pmMeterId, 11L);
        mbo.setValue("activedate", activeDate, 11L);
    }

    public java.util.Date getActiveDateForLFEvent()
    throws MXException, RemoteException
    {
        MboRemote assetReceipt = null;
        // The search includes inactive events, so the receipt-date rule applies only to the very
        // first PM-level event.
        MboSetRemote mboSRecords = getMboSet("$PLUSALFEVENT_ALL", "PLUSALFEVENT", "pmuid = :pmuid and pmmeterid is null");
        if(mboSRecords.getMbo(0) == null)
        {
            // A new-subscription row for the asset points at its new-asset record; otherwise the
            // new-asset record is looked up by asset number and site.
            MboRemote newSub = getMboSet("$PLUSANEWSUB", "PLUSANEWSUB", "assetnum = :assetnum and siteid = :siteid").getMbo(0);
            if(newSub != null)
            {
                assetReceipt = newSub.getMboSet("$PLUSANEWASSET", "PLUSANEWASSET", "plusanewassetid = :newassetid").getMbo(0);
            } else
            {
                assetReceipt = getMboSet("$PLUSANEWASSET", "PLUSANEWASSET", "assetnum = :assetnum and siteid = :siteid").getMbo(0);
            }
        }
        // Priority is receipt date, then the PM's own event active date, then the master PM's
        // start date, then the server's current date; for example a later event with no activedate
        // set on either PM uses today's date.
        if(assetReceipt != null) return assetReceipt.getDate("receiptdate");

        if(isNull("plusaevtactivedate"))
        {
            MboRemote masterPM = getMboSet("MASTERPM").getMbo(0);
            if((masterPM != null) && !masterPM.isNull("plusastartdate")) return masterPM.getDate("plusastartdate");
            else return MXServer.getMXServer().getDate();
        } else return getDate("plusaevtactivedate");
    }

    /**
     * Each meter row builds its own event; the work order id (0 when there is none) is passed
     * through unchanged.
     */
    private void createLFEventsForMeters(long workorderid)
    throws RemoteException, MXException
    {
        MboSetRemote pmMeterSet = getMboSet("PMMETER");
        for(MboRemote pmMeter = pmMeterSet.moveFirst();pmMeter != null;pmMeter = pmMeterSet.moveNext())
        {
            ((PlusAPMMeterRemote)pmMeter).createLFEvent(this,workorderid);
        }       
    }

    /**
     * Only open events (inactivedate null) of each meter are deleted; closed ones stay as history.
     */
    private void deleteLFEventsForMeters()
    throws RemoteException, MXException
    {
        MboSetRemote pmMeterSet = getMboSet("PMMETER");
        for(MboRemote pmMeter = pmMeterSet.moveFirst();pmMeter != null;pmMeter = pmMeterSet.moveNext())
        {
             MboSetRemote meterLFEventSet = pmMeter.getMboSet("$PLUSALFEVENT","PLUSALFEVENT","pmmeterid = :pmmeterid and inactivedate is null");
             meterLFEventSet.deleteAll();
        }        
    }

    public void delete(long accessModifier)
    throws MXException, RemoteException
    {
        super.delete(accessModifier);

        // Actions where this PM is the primary go with it.
        MboSetRemote msPrimaryActions = getMboSet("PLUSASAPMACTION");
        msPrimaryActions.deleteAll(accessModifier);

        if(!isNull("plusatrid") && !isNull("assetnum"))
        {
            // The TR asset rows are removed only when no other PM uses the same TR on the same
            // asset and site.
            MboSetRemote pmForAsostAndTR = getMboSet("$PLUSAPM_FOR_TRASSET", "PM", "pmuid != :pmuid and plusatrid = :plusatrid and assetnum = :assetnum and siteid = :siteid");
            if(pmForAsostAndTR.getMbo(0) == null)
            {
                MboRemote asset = getMboSet("ASSET").getMbo(0);
                SqlFormat sqfTRAsset = new SqlFormat(this,"trid = :plusatrid and assetid = :1");
                sqfTRAsset.setLong(1, asset.getLong("assetid"));

                MboSetRemote msTRAssets = getMboSet("$PLUSATRASSET", "PLUSATRASSET", sqfTRAsset.format());
                msTRAssets.deleteAll(accessModifier);
            }
        }
    }

    public void canDelete()
    throws MXException, RemoteException
    {
        super.canDelete();

        // Actions naming this PM as a secondary of a different primary block deletion.
        MboSetRemote secondaries = getMboSet("$PLUSASECONDARYPMACTION", "PLUSASAPMACTION", "secondarypmuid = :pmuid and primarypmuid != :pmuid");
        if(secondaries.getMbo(0) != null)
        {
            StringBuffer primaries = new StringBuffer("");
            for(MboRemote nextAction = secondaries.moveFirst(); nextAction != null; nextAction = secondaries.moveNext())
            {
                MboRemote primary = nextAction.getMboSet("$PRIMARYPM", "PM", "pmuid = :primarypmuid").getMbo(0);
                primaries.append(primary.getString("pmnum") + ",");
            }
            // The loop runs at least once, so there is always a trailing comma to drop; for
            // example primaries PM1 and PM2 give PM1,PM2.
            primaries.deleteCharAt(primaries.length() - 1);

            Object[] params = { primaries.toString() };
            throw new MXApplicationException("plusapm", "deleteSecondaryPM", params);
        }
    }

    public void generateWork(boolean flag, int generateMode)
    throws RemoteException, MXException
    {
        super.generateWork(flag, generateMode);

        // Finds open events for this asset and PM that are not yet tied to a work order.
        SqlFormat sqfLFEvents = new SqlFormat(this, "assetid = :1 and pmuid = :pmuid and inactivedate is null and workorderid is null");
        sqfLFEvents.setLong(1, getLong("asset.assetid"));
        MboSetRemote msNewEvents = getMboSet("$PLUSALFEVENT_ASSOCIATEWO", "PLUSALFEVENT", sqfLFEvents.format());

        boolean newEvents = false;
        // With none open, a PM-level event and meter events are created and the PM set is saved,
        // so the events exist before being linked; reset then rereads them.
        if (msNewEvents.getMbo(0) == null) {
            createLFEvent(msNewEvents);
            newEvents = true;
            createLFEventsForMeters(0);
            getThisMboSet().save();
            msNewEvents.reset();
        }

        // Only work orders in the status bound to wostatus that no event of this PM already
        // references are picked up, so work orders linked earlier are skipped.
        MboSetRemote msWorkOrders = getMboSet("$PLUSALFEVENT_WORKORDER", "WORKORDER", "pmnum = :pmnum and siteid = :siteid and orgid = :orgid and status = :wostatus and workorderid not in (select workorderid from plusalfevent where workorderid is not null and pmuid = :pmuid)");

        int count = 0;
        for (MboRemote nextWo = msWorkOrders.getMbo(count); nextWo != null; nextWo = msWorkOrders.getMbo(++count)) {
            // The first work order takes the open events themselves; each later one gets a copy,
            // so every work order has its own events.
            if(count == 0) {
                for (MboRemote nextEvent = msNewEvents.moveFirst(); nextEvent != null; nextEvent = msNewEvents.moveNext())
                    nextEvent.setValue("workorderid", nextWo.getLong("workorderid"), 2L);

            } else
            {
                // An empty set (1=2 matches no rows) receives the copies; it joins this PM's
                // transaction so they are saved with it.
                MboSetRemote msCopiedEvents = MXServer.getMXServer().getMboSet("PLUSALFEVENT", getUserInfo());
                msCopiedEvents.setWhere("1=2");
                msCopiedEvents.reset();
                msCopiedEvents.setOwner(this);
                msCopiedEvents.setMXTransaction(getMXTransaction());

                msNewEvents.copy(msCopiedEvents);
                for (MboRemote nextCopyOfEvent = msCopiedEvents.moveFirst(); nextCopyOfEvent != null; nextCopyOfEvent = msCopiedEvents.moveNext())
                    nextCopyOfEvent.setValue("workorderid", nextWo.getLong("workorderid"), 2L);

            }

            // The TR asset row of each work order's asset records that work order; only the first
            // match is updated.
            if(!isNull("plusatrid"))
            {
                long assetId = nextWo.getLong("ASSET.assetid");

                SqlFormat sqfTRAsset = new SqlFormat(this, "trid = :plusatrid and assetid = :1");
                sqfTRAsset.setLong(1, assetId);

                MboSetRemote msTRAsset = getMboSet("$PLUSATRASSET_" + assetId, "PLUSATRASSET", sqfTRAsset.format());

                MboRemote nextTRAsset = msTRAsset.getMbo(0);
                if(nextTRAsset != null) nextTRAsset.setValue("workorderid", nextWo.getLong("workorderid"), 2L);

            }

            // A work order whose target start is not after the event's due date gets that due date
            // as target completion; for example start 1 June and due 10 June sets completion to 10
            // June.
            MboRemote event = msNewEvents.getMbo(0);
            if((event != null) && !event.isNull("duedate"))
            {
                java.util.Date woTdate = nextWo.getDate("TARGSTARTDATE");
                if(!woTdate.after(event.getDate("duedate"))) {
                    nextWo.setValue("targcompdate", event.getDate("duedate"), 11L);
                }
            }
        }

        // Events created here are saved; existing events are saved with the PM.
        if(newEvents) {
            msNewEvents.save();
        }

        SqlFormat sqfAM = new SqlFormat(this, "primarypmuid = :pmuid and actiontype = :1");
        sqfAM.setObject(1, "PLUSASAPMACTION", "ACTIONTYPE", getTranslator().toExternalDefaultValue("PLUSAPMACTIONTYPE", "CREATE WO", this));
        MboSetRemote msCreateActions = getMboSet("$PLUSASAPMACTION_CREATEWO", "PLUSASAPMACTION", sqfAM.format());
        count = 0;
        for(MboRemote action = msCreateActions.getMbo(count); action != null; action = msCreateActions.getMbo(++count))
        {
            // Only active secondary PMs generate work; each is given this PM's owner before its
            // own generateWork runs, which can cascade further.
            StatefulMboRemote thePM = (StatefulMboRemote)action.getMboSet("SECONDARYPM").getMbo(0);
            if(thePM != null && thePM.getInternalStatus().equalsIgnoreCase("ACTIVE"))
            {
               thePM.getThisMboSet().setOwner(this.getOwner());
               ((PlusAPMRemote)thePM).generateWork(flag, generateMode);
            }
        }
    }

    public void updateUponCompletion(MboRemote woPrim)
    throws MXException, RemoteException
    {
        super.updateUponCompletion(woPrim);

        // One timestamp is used for every completion and claim in this call.
        java.util.Date now = MXServer.getMXServer().getDate();

        MboSetRemote msPrimaryActions = getMboSet("PLUSASAPMACTION");
        for(MboRemote nextAction = msPrimaryActions.moveFirst(); nextAction != null; nextAction = msPrimaryActions.moveNext())
        {
            String action = getTranslator().toInternalString("PLUSAPMACTIONTYPE", nextAction.getString("actiontype"), nextAction);

            StatefulMboRemote thePM = (StatefulMboRemote) nextAction.getMboSet("SECONDARYPM").getMbo(0);
            // When the secondary is this PM itself, the in-memory object is used so its changes
            // are not split across two instances.
            if((thePM != null) && (thePM.getUniqueIDValue() == getUniqueIDValue())) thePM = this;

            if(action.equalsIgnoreCase("ACTIVATE"))
            {
                // Each action changes only a secondary PM on the same asset and site, and only
                // when the status actually changes: ACTIVATE for an inactive one, COMPLETE and
                // DEACTIVATE for an active one.
                if((thePM != null) && !thePM.getInternalStatus().equalsIgnoreCase("ACTIVE") && thePM.getString("assetnum").equals(getString("assetnum")) && thePM.getString("siteid").equals(getString("siteid")))
                    thePM.setValue("status", getTranslator().toExternalDefaultValue(getStatusListName(), "ACTIVE", this), 2L);
            } else
            if(action.equalsIgnoreCase("COMPLETE"))
            {
                if((thePM != null) && thePM.getInternalStatus().equalsIgnoreCase("ACTIVE") && thePM.getString("assetnum").equals(getString("assetnum")) && thePM.getString("siteid").equals(getString("siteid")))
                {
                    MboSetRemote msSecondaryWo = thePM.getMboSet("WORKORDER");
                    int count = 0;
                    for(StatefulMboRemote woEx = (StatefulMboRemote) msSecondaryWo.getMbo(count); woEx != null; woEx = (StatefulMboRemote)msSecondaryWo.getMbo(++count))
                    {
                        String woStatus = woEx.getInternalStatus();
                        // Work orders already cancelled, closed, completed or in history edit are
                        // left as they are; each change is saved at once.
                        if(!woStatus.equals("CAN") && !woStatus.equals("CLOSE") && !woStatus.equals("COMP") && !woStatus.equals("HISTEDIT"))
                        {
                            woEx.changeMaxStatus("COMP", now, null);
                            msSecondaryWo.save();
                        }
                    }

                    // Each open event of the secondary is replaced by a new event with the same
                    // asset, PM, TR and meter but a fresh active date, and the old one is closed
                    // as CLAIMED against the primary work order.
                    MboSetRemote msClaimEvents = thePM.getMboSet("$PLUSALFEVENT_CLAIM", "PLUSALFEVENT", "pmuid = :pmuid and inactivedate is null");
                    MboSetRemote msRecurEvents = thePM.getMboSet("$PLUSALFEVENT_CLAIM_RECUR", "PLUSALFEVENT", "1=2");
                    for(MboRemote nextClaimEvent = msClaimEvents.moveFirst(); nextClaimEvent != null; nextClaimEvent = msClaimEvents.moveNext())
                    {
                        createLFEvent(msRecurEvents, nextClaimEvent.getLong("assetid"),
                            nextClaimEvent.getLong("pmuid"),
                            nextClaimEvent.getBoolean("activedatereviewed"),
                            nextClaimEvent.getLong("trid"),
                            nextClaimEvent.getLong("pmmeterid"),
                            ((PlusAPMRemote) thePM).getActiveDateForLFEvent());

                        nextClaimEvent.setValue("inactivecode", getTranslator().toExternalDefaultValue("PLUSAINACTIVECODE", "CLAIMED", nextClaimEvent));
                        nextClaimEvent.setValue("inactivedate", now);
                        nextClaimEvent.setValue("workorderid", woPrim.getUniqueIDValue());
                    }
                }
            } else
            if(action.equalsIgnoreCase("DEACTIVATE"))
            {
                if((thePM != null) && thePM.getInternalStatus().equalsIgnoreCase("ACTIVE") && thePM.getString("assetnum").equals(getString("assetnum")) && thePM.getString("siteid").equals(getString("siteid")))
                    thePM.setValue("status", getTranslator().toExternalDefaultValue(getStatusListName(), "INACTIVE", this), 2L);
            }
        }

        // TR asset rows linked to the completed work order are marked COMPLETE and, when the
        // domain value exists, get its description as moc.
        if(!isNull("plusatrid"))
        {
            SqlFormat sqfTRAsset = new SqlFormat(this, "trid = :plusatrid and workorderid = :1");
            sqfTRAsset.setLong(1, woPrim.getLong("workorderid"));

            MboSetRemote msTRAssets = getMboSet("$PLUSATRASSET", "PLUSATRASSET", sqfTRAsset.format());
            MboSetEnumeration msEnumTRAssets = new MboSetEnumeration(msTRAssets);
            while(msEnumTRAssets.hasMoreElements())
            {
                MboRemote nextTRAsset = msEnumTRAssets.nextMbo();
                nextTRAsset.setValue("status", getTranslator().toExternalDefaultValue("PLUSATRASSETSTATUS", "COMPLETE", this), 11L);

                SqlFormat sqfValue = new SqlFormat("domainid = :1 and value = :2");
                sqfValue.setObject(1, "ALNDOMAIN", "DOMAINID", "PLUSATRMOC");
                sqfValue.setObject(2, "ALNDOMAIN", "VALUE", "COMPLIED WITH TR");
                MboRemote mocValue = nextTRAsset.getMboSet("$MOCVALUE", "ALNDOMAIN", sqfValue.format()).getMbo(0);
                if(mocValue != null) nextTRAsset.setValue("moc", mocValue.getString("description"), 11L);
            }

            MboRemote asset = getMboSet("ASSET").getMbo(0);
            // If the TR upgrades the asset's current category, the asset moves to the superseding
            // category and a history row with the auto-upgrade message is saved.
            if((asset != null) && !asset.isNull("plusacatid"))
            {
                SqlFormat sqfTRCat = new SqlFormat(this, "trid = :plusatrid and catid = :1 and upgrade = :yes and supersedingcatid is not null");
                sqfTRCat.setLong(1, asset.getLong("plusacatid"));

                MboRemote trCat = getMboSet("$PLUSATRCAT", "PLUSATRCAT", sqfTRCat.format()).getMbo(0);
                if(trCat != null)
                {
                    asset.setValue("plusacatid", trCat.getLong("supersedingcatid"));

                    MboSetRemote msAssetCat = getMboSet("$PLUSASAASSETCAT", "PLUSASAASSETCAT", new SqlFormat(asset, "assetid = :assetid and siteid = :siteid").format());
                    MboRemote newCat = msAssetCat.add();
                    newCat.setValue("assetid", asset.getLong("assetid"));
                    newCat.setValue("catid", trCat.getLong("supersedingcatid"));
                    newCat.setValue("commentstext", getMessage("plusapm", "autoUpgrade"));

                    msAssetCat.save();
                }
            }
        }

        // For an active PM, events linked to the completed work order lead to a new PM-level event
        // and new meter events for the next cycle.
        if(getInternalStatus().equalsIgnoreCase("ACTIVE"))
        {
            SqlFormat sqfNewEvents = new SqlFormat(this, "pmuid = :pmuid and pmmeterid is null and workorderid = :1");
            sqfNewEvents.setLong(1, woPrim.getLong("workorderid"));

            MboSetRemote msNewEvents = getMboSet("$PLUSALFEVENT", "PLUSALFEVENT", sqfNewEvents.format());
            if(msNewEvents.count() > 0) createLFEvent(msNewEvents);

            createLFEventsForMeters(woPrim.getLong("workorderid"));
        }
    }

    public MboSetRemote getMboSet(String rel)
    throws MXException, RemoteException
    {
        MboSetRemote ms = super.getMboSet(rel);

        // Document links are widened to also include those attached to the PM's TR in the same
        // organisation, combined by OR with the standard condition.
        if(rel.equals("DOCLINKS"))
        {
            String existing = ms.getCompleteWhere();
            ms = getMboSet("$PLUSAPMDOCLINKS", "DOCLINKS", "(ownertable='PLUSATR' and ownerid in (select PLUSATRID from PLUSATR where plusatrid=:plusatrid and orgid=:orgid)) or " + existing);
        }
        return ms;
    }
}
