/*
 * Checks and reacts to a meter frequency on a record whose owner may be a PM. validate reads the
 * owner's plusaintaction, defaulting to ABS. Unless that is PERCENT, it requires the record's
 * alert and warning intervals, where set, to be below its frequency. action clears both intervals
 * and sets flag 7 on them when the meter frequency is null or zero, and clears that flag
 * otherwise.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.FldPMMeterFreq;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldPMMeterFrequency extends FldPMMeterFreq
{
    public PlusAFldPMMeterFrequency(MboValue mbv)
        throws MXException
    {
        super(mbv);
    }

    public void validate()
        throws MXException, RemoteException
    {
        super.validate();
        MboValue mbv = getMboValue();
        if(!mbv.isNull())
        {
            Mbo mbo = mbv.getMbo();
            String intervalAction = "ABS";
            MboRemote mboRemote = mbo.getOwner();
            // With no owner, an owner not based on PM, or a null plusaintaction, ABS stays in
            // force and the absolute check applies.
            if(mboRemote != null)
            {
                if(mboRemote.isBasedOn("PM") && !mboRemote.isNull("plusaintaction"))
                {
                    intervalAction = mboRemote.getString("plusaintaction");
                }
            }
            double freq = mbo.getDouble("frequency");
            if(!intervalAction.equals("PERCENT"))
            {
                // && binds tighter than ||, so each interval is compared only when it is set. With
                // frequency 500, an alert of 500 fails because equal counts, while 499 passes.
                if(!mbo.isNull("plusaalertint") && mbo.getDouble("plusaalertint") >= freq || !mbo.isNull("plusawarnint") && mbo.getDouble("plusawarnint") >= freq)
                {
                    throw new MXApplicationException("plusamaspm", "intervalLessThanFrequency");
                }
            }
        }
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();

        // Null and 0.0 both mean no meter frequency, and either one clears the intervals.
        if(mbv.isNull() || mbv.getDouble() == 0.0)
        {
            mbo.setValueNull("plusaalertint",11L); 
            mbo.setValueNull("plusawarnint",11L); 
            mbo.setFieldFlag(new String[] {
                    "plusaalertint", "plusawarnint"
                }, 7L, true);

        }
        else
        {
            mbo.setFieldFlag(new String[] {
                    "plusaalertint", "plusawarnint"
                }, 7L, false);
        }
    }

}
