/*
 * Binds the PM number field of a life-event record to the PM table: a lookup matches on pmuid and
 * copies back both pmuid and pmnum, and on load the shown number is refreshed from the PM that the
 * record's pmuid points to.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Implements the validation and conversion of values for field
 * PLUSALFEVENT.PMNUM
 */
public class PlusAFldLFEventPMNum extends MAXTableDomain
{
    public PlusAFldLFEventPMNum(MboValue mbv)
    {
        super(mbv);
        setRelationship("PM", "pmuid = :pmuid");
        setListCriteria("1=1");
        setLookupKeyMapInOrder(new String[]{"pmuid", "pmnum"}, new String[] {"pmuid", "pmnum"});
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();

        // With no pmuid there is no PM to read, so the field keeps whatever the superclass
        // initialised.
        if (!mbo.isNull("pmuid"))
        {
            mbv.setValue(mbo.getString("PLUSAPM.pmnum"), 11L);
        }
    }
}
