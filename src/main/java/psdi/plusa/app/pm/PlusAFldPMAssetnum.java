/*
 * Guards and follows up a change to a PM's asset number. validate runs the parent check first. It
 * then refuses the change if the PM has any PLUSASAPMACTION row, or if other actions name this PM
 * as their secondary PM, in which case the message lists their primary PM numbers. Last, when the
 * asset has a plusacatid, it rejects a second PM with the same asset and master PM. After the
 * parent's action, action moves the PM's active PLUSALFEVENT rows to the new asset's id.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.FldPMAssetnum;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldPMAssetnum extends FldPMAssetnum
{
    public PlusAFldPMAssetnum(MboValue mbv)
        throws MXException
    {
        super(mbv);
    }

    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();

        // A single row through PLUSASAPMACTION is enough to block the change; that relationship's
        // where clause is defined outside this class.
        MboRemote pmAction = mbo.getMboSet("PLUSASAPMACTION").getMbo(0);

        if(pmAction != null)
        { 
            //Changing Primary assets not allowed       
            throw new MXApplicationException("plusapm", "changeAssetPrimaryPM");
        }

        // The set name includes the entered value, so each asset number tried gets its own named
        // set. :pmuid binds from this PM, which finds the actions where it is the secondary PM.
        MboSetRemote secondaryPMActions = mbo.getMboSet("$PLUSASAPMACTION_"+mbv.getString(), "PLUSASAPMACTION", "secondarypmuid = :pmuid");

        if(secondaryPMActions.getMbo(0) != null)
        {
            //Changing Secondary asset not allowed
            StringBuffer sb = new StringBuffer("");
            for(MboRemote pmAction2= secondaryPMActions.moveFirst(); pmAction2!=null;  pmAction2=secondaryPMActions.moveNext())
            {
                   MboSetRemote primaryPMMbos = pmAction2.getMboSet("$PRIMARYPM", "PM", "pmuid = :primarypmuid");
                   MboRemote primaryPM = primaryPMMbos.getMbo(0);
                   sb.append(primaryPM.getString("pmnum")+",");
            }
            sb.deleteCharAt(sb.length()-1);
            throw new MXApplicationException("plusapm", "changeAssetSecondaryPM",new Object[]{sb.toString()});
        }

        if(!mbv.isNull())
        {
            if(!mbo.isNull("ASSET.plusacatid"))
            {
                // The values bind from this PM. Another PM in the same org and site with the same
                // asset and master PM counts as a duplicate, and pmnum != :pmnum keeps this PM
                // from matching itself.
                MboRemote duplicatePM = mbo.getMboSet("$DUPLICATE_PM", "PM", "assetnum = :assetnum and masterpm = :masterpm and pmnum != :pmnum and orgid = :orgid and siteid = :siteid").getMbo(0);

                if(duplicatePM != null )
                {
                    throw new MXApplicationException("plusapm", "duplicateAssetMasterPM");
                }
            }
        }
    }

    public void action()
        throws MXException, RemoteException
    {
        //move the active life events of this PM to the new asset.
        super.action();
        MboValue mbv = getMboValue();
        if(!mbv.isNull())
        {
            Mbo mbo = mbv.getMbo();
            MboSetRemote pmEvents = mbo.getMboSet("$PLUSALFEVENT_ASSETCHANGE", "PLUSALFEVENT", "pmuid = :pmuid");
            MboRemote plusALFEvent;
            // Only events with no inactive date move. An event without a work order always takes
            // the new asset's id. An event with one moves only when that work order's assetnum
            // equals the new value.
            for(plusALFEvent = pmEvents.moveFirst(); plusALFEvent!= null; plusALFEvent=pmEvents.moveNext())
            {
                if(plusALFEvent.isNull("inactivedate"))
                {
                    if(plusALFEvent.isNull("workorderid"))
                    {
                        // asset.assetid resolves through the ASSET relationship, so it gives the
                        // id of the asset just entered.
                        plusALFEvent.setValue("assetid", mbo.getLong("asset.assetid"), 11L);
                    }
                    else
                    {
                        MboRemote workOrder = plusALFEvent.getMboSet("$WORKORDER", "WORKORDER", "workorderid = :workorderid").getMbo(0);
                        if(workOrder != null && mbv.getString().equals(workOrder.getString("assetnum")))
                        {
                            plusALFEvent.setValue("assetid", mbo.getLong("asset.assetid"), 11L);
                        } 
                    } 
                }
            }
        }
    }
}
