/*
 * Synonym-domain field for the interval action that converts the stored interval values to the new
 * unit when the value changes. action picks a meter table name from the record's class and maps
 * each old and new pair to a PlusAPMIntervalStateUtil conversion constant, which is passed to
 * updateIntervals together with the record and that name.
 */
package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;
import psdi.plusa.app.pm.PlusAPM;
import psdi.plusa.app.pm.PlusAPMIntervalStateUtil;
import psdi.util.MXException;

/**
 * This class is for the interval action field.
 */
public class PlusAFldMasterPMIntAction extends SynonymDomain
{
	
    public PlusAFldMasterPMIntAction(MboValue mbv) 
    {
        super(mbv);
    }

    /**
     * Converts the interval values when the interval action changes
     * between ABS, PERCENT and PRIOR.
     */
    
	@Override
    public void action() throws MXException, RemoteException
    {
        super.action();

        /* Get the field */
        MboValue mv = getMboValue();
        Mbo mbo = mv.getMbo();
        
        // Stays empty when the record is neither a PlusAMasterPM nor a PlusAPM; the name is handed
        // to updateIntervals as is.
        String sTempName = "";
        
        if (mbo instanceof PlusAMasterPM)
        {
        	sTempName = "MASTERPMMETER";
        }
        else if (mbo instanceof PlusAPM)
        {
        	sTempName = "PMMETER";
        }
        
        // Previous and current values together name the conversion, for example PRIOR then ABS
        // selects PRIOR_TO_ABS.
        String sOldTypeValue = mv.getPreviousValue().asString();
        String sNewTypeValue = mv.getString();

        int iAction = -1;
        
        // A null previous value counts as ABS, so a first setting to PERCENT or PRIOR still
        // converts.
        if (sOldTypeValue == null || sOldTypeValue.equals("ABS"))
        {
        	// Each branch handles one of the six changes between ABS, PERCENT and PRIOR; an
        	// unchanged or unrecognised value makes no call.
        	if (sNewTypeValue.equals("PERCENT"))		//ABSOLUTE_TO_PERCENTAGE
        	{
        		iAction = PlusAPMIntervalStateUtil.ABS_TO_PERCENT;
        		PlusAPMIntervalStateUtil.updateIntervals(iAction, mbo, sTempName);      		
        	}
        	else if (sNewTypeValue.equals("PRIOR"))		//ABSOLUTE_TO_DAYSPRIOR
        	{
        		iAction = PlusAPMIntervalStateUtil.ABS_TO_PRIOR;
        		PlusAPMIntervalStateUtil.updateIntervals(iAction, mbo, sTempName);
        	}
        }
        else if (sOldTypeValue.equals("PERCENT"))
        {
        	if (sNewTypeValue.equals("ABS"))			//PERCENTAGE_TO_ABSOLUTE
        	{
        		iAction = PlusAPMIntervalStateUtil.PERCENT_TO_ABS;
        		PlusAPMIntervalStateUtil.updateIntervals(iAction, mbo, sTempName);
        	}
        	else if (sNewTypeValue.equals("PRIOR"))		//PERCENTAGE_TO_DAYSPRIOR
        	{
        		iAction = PlusAPMIntervalStateUtil.PERCENT_TO_PRIOR;
        		PlusAPMIntervalStateUtil.updateIntervals(iAction, mbo, sTempName);
        	}
        }
        else if (sOldTypeValue.equals("PRIOR"))
        {
        	if (sNewTypeValue.equals("PERCENT"))		//DAYSPRIOR_TO_PERCENTAGE
        	{
        		iAction = PlusAPMIntervalStateUtil.PRIOR_TO_PERCENT;
        		PlusAPMIntervalStateUtil.updateIntervals(iAction, mbo, sTempName);
        	}
        	else if (sNewTypeValue.equals("ABS"))		//DAYSPRIOR_TO_ABSOLUTE
        	{
        		iAction = PlusAPMIntervalStateUtil.PRIOR_TO_ABS;
        		PlusAPMIntervalStateUtil.updateIntervals(iAction, mbo, sTempName);
        	}
        }
    }

}
