package psdi.plusa.app.masterpm;

import java.rmi.RemoteException;

import psdi.app.masterpm.FldMasterPMMeterFreq;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Meter frequency field that also controls the interval fields.
 */
public class PlusAFldMasterPMMeterFrequency extends FldMasterPMMeterFreq
{
	
    public PlusAFldMasterPMMeterFrequency(MboValue mbv) throws MXException 
    {
        super(mbv);
    }

    /** 
     * With a non-zero frequency the interval fields become editable; otherwise they
     * are cleared and made read-only. Both intervals are then revalidated.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();

        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();
        // A null meter frequency is handled the same as zero. In that case both intervals are
        // cleared and locked.
        if(mbv.isNull() || mbv.getDouble() == 0.0)
        {
        	mbo.setValueNull("plusaalertint", 11L);
        	mbo.setValueNull("plusawarnint", 11L);
        	mbo.setFieldFlag(new String[] 
	        { 
	            "plusaalertint", "plusawarnint"
	        }, 7L, true);
        }
        else
        {    	
        	mbo.setFieldFlag(new String[] 
	        { 
        	    "plusaalertint", "plusawarnint"
	        }, 7L, false);
        }
        
        // Both intervals are rechecked after every change, in either branch. Lowering frequency to
        // 10 therefore rejects an existing non-percent alert of 10.
        getMboValue("plusaalertint").validate();
        getMboValue("plusawarnint").validate();
    } 
}
