/*
 * Ties a PM's time frequency to its alert, warning and due date expression fields. On load, a
 * non-null plusaduedateexp sets flag 7 on the frequency. On change, a null or zero frequency
 * clears plusaalertint and plusawarnint, sets flag 7 on them and clears it on plusaduedateexp, and
 * a nonzero frequency does the reverse.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.FldPMFrequency;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldPMFrequency extends FldPMFrequency
{
    public PlusAFldPMFrequency(MboValue mbv)
        throws MXException
    {
        super(mbv);
    }

    public void initValue()
        throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();

        if(!mbo.isNull("plusaduedateexp"))
        {
            mbv.setFlag(7L, true);
        }
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();

        // Null and 0.0 are treated alike, so entering 0 clears both intervals just as an empty
        // value does.
        if(mbv.isNull() || mbv.getDouble() == 0.0)
        {
            mbo.setValueNull("plusaalertint",11L); 
            mbo.setValueNull("plusawarnint",11L); 
            mbo.setFieldFlag(new String[] {
                    "plusaalertint", "plusawarnint"
                }, 7L, true);

            mbo.setFieldFlag("plusaduedateexp", 7L, false);
        }
        else
        {
            mbo.setFieldFlag(new String[] {
                    "plusaalertint", "plusawarnint"
                }, 7L, false);

            mbo.setFieldFlag("plusaduedateexp", 7L, true);
        }
    }
}
