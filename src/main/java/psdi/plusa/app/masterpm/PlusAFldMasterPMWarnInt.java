/*
 * Field class for a warning interval that locks the field when frequency is zero and checks an
 * entered value against frequency and the alert interval. The interval action comes from the
 * record or, for meter rows, its PM owner, defaulting to ABS, and decides which bounds apply. The
 * checks pair with PlusAFldMasterPMAlertInt so the two intervals stay consistent.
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
 * This class is for the warning interval field.
 */
public class PlusAFldMasterPMWarnInt extends MboValueAdapter
{
	
    public PlusAFldMasterPMWarnInt(MboValue mbv) 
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
        MboValue mboWarnInt = getMboValue();
        
        // An empty warning interval passes without further checks.
        if (mboWarnInt.isNull())
        {
        	return;
        }
               
        double dWarnInt = mboWarnInt.getDouble();  
        
        if (dWarnInt <= 0)
        {
        	throw new MXApplicationException("plusamaspm", "intervalGreaterThanZero");		 
        }
        
        Mbo mboMasterPM = mboWarnInt.getMbo();
        
        String intAction = "ABS";
        
        // A null plusaintaction, or a record of any other type, leaves the action as ABS.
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
        // PERCENT accepts values under 100 (99 passes, 100 fails); ABS, PRIOR and any other action
        // must stay below frequency, so 45 fails against a frequency of 45.
        if (intAction.equals("PERCENT") && (dWarnInt <= 0 || dWarnInt >= 100))
        {
        	throw new MXApplicationException("plusamaspm", "warningPercent");		 
        }
        else if (!intAction.equals("PERCENT") && dWarnInt >= dFrequency)
        {
        	throw new MXApplicationException("plusamaspm", "intervalLessThanFrequency");		 
        }
        
        if (!mboMasterPM.isNull("plusaalertint"))
        {
        	double dAlertInt = mboMasterPM.getDouble("plusaalertint");
        	// For ABS and PERCENT the warning must be at least the alert; for PRIOR it must be at
        	// most the alert, so PRIOR with warning 5 and alert 3 fails.
        	if ((intAction.equals("ABS") || intAction.equals("PERCENT")) && dWarnInt < dAlertInt)
        	{
        		throw new MXApplicationException("plusamaspm", "warningLessThanAlert");  
        	}
        	else if (intAction.equals("PRIOR") && dWarnInt > dAlertInt)
        	{
        		throw new MXApplicationException("plusamaspm", "warningLessThanAlert");  
        	}
        }
        
        
    }
}
