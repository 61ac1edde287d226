/*
 * Binds the work order number field of a life-event record to WORKORDER: a lookup matches on
 * workorderid and copies back workorderid and wonum. On load the shown number is refreshed through
 * the PLUSAWORKORDER relationship.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 *
 * FUNCTIONAL DESCRIPTION:
 * Implements the validation and conversion of values for the
 * work order number field
 * 
 */

public class PlusAFldLFEventWONum extends MAXTableDomain
{
    public PlusAFldLFEventWONum(MboValue mbv)
    {
        super(mbv);
        setRelationship("WORKORDER", "workorderid = :workorderid");
        setListCriteria("1=1");
        setLookupKeyMapInOrder(new String[]{"workorderid", "wonum"}, new String[] {"workorderid", "wonum"});
    }
    
    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();
        // Without a workorderid there is no work order to read, so the superclass value stands.
        if (!mbo.isNull("workorderid"))
        {
            mbv.setValue(mbo.getString("PLUSAWORKORDER.wonum"), 11L);
        }
    }
}
