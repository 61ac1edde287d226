/*
 * Binds the publication field of a life-event record to PLUSATR rows keyed by the record's trid.
 * On load the publication text is read from the PLUSATR row whose plusatrid equals trid, and a
 * lookup copies plusatrid and publication back into trid and publication. Clearing the field also
 * clears trid, so the stored link and the shown text stay in step.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 *
 * FUNCTIONAL DESCRIPTION:
 * Implements the validation and conversion of values for fields:
 * PLUSATR
 * 
 */
public class PlusAFldLFEventPublication extends MAXTableDomain
{
    public PlusAFldLFEventPublication(MboValue mbv)
    {
	    super(mbv);
        setRelationship("PLUSATR", "plusatrid = :trid");
        setListCriteria("1=1");
        setLookupKeyMapInOrder(new String[]{"trid", "publication"}, new String[] {"plusatrid", "publication"});
        
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();
        if (!mbo.isNull("trid"))
        {
            MboSetRemote atrMboSet = mbo.getMboSet("$PLUSATR", "PLUSATR", "plusatrid = :trid");
            MboRemote atrMbo = atrMboSet.getMbo(0);
            // If trid names no existing PLUSATR row the set is empty, getMbo(0) gives null, and
            // the field is left unchanged.
            if (atrMbo != null)
            {
                mbv.setValue(atrMbo.getString("publication"), 11L);
            }
        }
    }
    
    public void action() throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = getMboValue();
        Mbo mbo = mbv.getMbo();
        // Only a cleared value needs handling here; a chosen value already fills trid through the
        // lookup key map.
        if (mbv.isNull())
        {
            mbo.setValueNull("trid", 11L);
        }
    }

}
