package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.app.masterpm.FldMasterPMFrequency;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Frequency field that also controls the due date expression and interval fields.
 */
public class PlusAFldMasterPMFrequency extends FldMasterPMFrequency
{
	
    public PlusAFldMasterPMFrequency(MboValue mbv) throws MXException 
    {
        super(mbv);
    }

    /**
	 * Makes the field read-only when a due date expression is set.
	 */

	public void initValue() throws MXException, RemoteException 
	{
		super.initValue();
		 MboValue mbv = getMboValue();
		 Mbo mbo = mbv.getMbo();
		 if(!mbo.isNull("plusaduedateexp"))
		 {
       		mbv.setFlag(7L, true);
		 }
	}

    
    /** 
     * With a non-zero frequency the due date expression becomes read-only and the
     * interval fields editable; otherwise the intervals are cleared and made read-only.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();

        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();
        // A null frequency is handled the same as zero.
        if(mbv.isNull() || mbv.getDouble() == 0.0)
        {
        	// Both intervals lose their values and lock, and the due date expression becomes
        	// editable again.
        	mbo.setValueNull("plusaalertint", 11L);
        	mbo.setValueNull("plusawarnint", 11L);
        	mbo.setFieldFlag(new String[] 
	        { 
	            "plusaalertint", "plusawarnint"
	        }, 7L, true);
        	
        	mbo.setFieldFlag("plusaduedateexp", 7L, false);        	
        }
        else
        {    	
        	// A non-zero frequency locks the expression and reopens both intervals without
        	// changing their values.
        	mbo.setFieldFlag("plusaduedateexp", 7L, true);
        	
        	mbo.setFieldFlag(new String[] 
	        { 
        	    "plusaalertint", "plusawarnint"
	        }, 7L, false);
        }
    } 
}
