/*
 * Field class for an alert interval that locks the field when frequency is zero and checks an
 * entered value against frequency and the warning interval. validate finds the interval action on
 * the record itself or, for meter rows, on its owner, defaulting to ABS, and that action picks
 * which bounds apply. It mirrors PlusAFldMasterPMWarnInt with the alert and warning comparisons
 * reversed.
 */
package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This class is for the alert interval field.
 */
public class PlusAFldMasterPMAlertInt extends MboValueAdapter 
{
    public PlusAFldMasterPMAlertInt(MboValue mbv) 
    {
        super(mbv);
    }

    /**
     * Makes the field read-only when frequency is zero.
     */
    public void initValue() throws MXException, RemoteException
    {
    	super.initValue();
        MboValue mbv = getMboValue();
        double dFrequency = mbv.getMbo().getDouble("frequency");
        if(dFrequency == 0)
		{
        	mbv.setFlag(7L, true);
		}

        
    }

    /**
     * This method validates the data.
     */
    public void validate() throws MXException, RemoteException
    {
        super.validate();
        MboValue mboAlertInt = getMboValue();
        
        // An empty interval is allowed and skips all checks.
        if (mboAlertInt.isNull())
        {
        	return;
        }
               
        double dAlertInt = mboAlertInt.getDouble();  
        
        if (dAlertInt <= 0)
        {
        	throw new MXApplicationException("plusamaspm", "intervalGreaterThanZero");		 
        }
        
        Mbo mboMasterPM = mboAlertInt.getMbo();
        
        String intAction = "ABS";
        
        // Only PM-type records carry plusaintaction; a meter row takes it from its PM owner, and
        // any other record or a null action keeps ABS.
        if ((mboMasterPM.isBasedOn("MasterPM") || mboMasterPM.isBasedOn("PM")) && !mboMasterPM.isNull("plusaintaction"))
        {
        	intAction = mboMasterPM.getString("plusaintaction");
        }
        else if (mboMasterPM.isBasedOn("MasterPMMeter") || mboMasterPM.isBasedOn("PMMeter"))
        {
        	MboRemote mboparent = mboMasterPM.getOwner();
        	if (mboparent != null && (mboparent.isBasedOn("MasterPM") || mboparent.isBasedOn("PM")) && !mboparent.isNull("plusaintaction"))
        	{  
        		intAction = mboparent.getString("plusaintaction");
        	}        	
        }
        
        double dFrequency = mboMasterPM.getDouble("frequency");
        // PERCENT needs a value strictly under 100 (100 fails); other actions need a value below
        // frequency, so with frequency 30 an alert of 30 fails and 29 passes.
        if (intAction.equals("PERCENT") && (dAlertInt <= 0 || dAlertInt >= 100))
        {
        	throw new MXApplicationException("plusamaspm", "alertPercent");
        }
        else if (!intAction.equals("PERCENT") && dAlertInt >= dFrequency)
        {
        	throw new MXApplicationException("plusamaspm", "intervalLessThanFrequency");
        }
        
        if (!mboMasterPM.isNull("plusawarnint"))
        {
        	double dWarnInt = mboMasterPM.getDouble("plusawarnint");
        	
        	// For ABS and PERCENT the alert may not exceed the warning (warning 10, alert 12
        	// fails); for PRIOR it may not be smaller; any other action skips this check.
        	if ((intAction.equals("ABS") || intAction.equals("PERCENT")) && dAlertInt > dWarnInt)
        	{
        		throw new MXApplicationException("plusamaspm", "alertBeforeWarning");
        	}
        	else if (intAction.equals("PRIOR") && dAlertInt < dWarnInt)
        	{
        		throw new MXApplicationException("plusamaspm", "alertBeforeWarning");
        	}
        }
        
        
    }
}
