package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusa.util.PlusADueDateExp;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This class is for the due date expression field.
 */
public class PlusAFldMasterPMDueDateExp extends MboValueAdapter
{
    public PlusAFldMasterPMDueDateExp(MboValue mbv)
    {
        super(mbv);
    }
    
    /**
	 * Makes the field read-only when frequency is greater than 0.
	 */

	public void initValue() throws MXException, RemoteException 
	{
		super.initValue();
		MboValue mbv = getMboValue();
		Mbo mbo = mbv.getMbo();
		// A null or zero frequency leaves the expression editable.
		if(!mbo.isNull("frequency") && mbo.getDouble("frequency") > 0 )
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

        MboValue mbv = getMboValue();
        
        // An empty expression skips parsing and is always accepted.
        if (mbv.isNull())
        {
            return;
        }

        PlusADueDateExp dueDate = new PlusADueDateExp();
        dueDate.setExp(mbv.getString());
        
        if (!dueDate.isValid())
        {
            throw new MXApplicationException("plusamaspm","dueDateExpInvalid");   
        }
    }

    /**
     * Makes frequency read-only while a due date expression is set.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();

        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();  
        
        // Clearing the expression unlocks frequency, and any expression locks it. This mirrors
        // PlusAFldMasterPMFrequency, so at most one of the two is open.
        if (mbv.isNull())
        {
        	mbo.setFieldFlag("frequency", 7L, false);        	
        }
        else
        {       	
        	mbo.setFieldFlag("frequency", 7L, true);        	
        }

    }

}
