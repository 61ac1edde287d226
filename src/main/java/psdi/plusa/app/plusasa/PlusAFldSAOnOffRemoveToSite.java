/*
 * Limits the remove-to site to active sites. On initialisation, records with an asset default to
 * the user's insert site. Changing the site clears removetolocation, so a location from the
 * previous site cannot stay selected.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldSAOnOffRemoveToSite extends MAXTableDomain
{
    public PlusAFldSAOnOffRemoveToSite(MboValue mbv)
    {
        super(mbv);
        setRelationship("SITE", "siteid = :removetosite and active = :yes");
        setListCriteria("active = :yes");
        setLookupKeyMapInOrder(new String[] {"removetosite"},new String[] {"siteid"});
    }

    public void initValue() throws MXException, RemoteException
    {
        super.initValue();
        MboValue mbv = getMboValue();
        Mbo sAOnOff = mbv.getMbo();
        
        if (!sAOnOff.isNull("assetid")) 
        {
        	// An MXException raised while reading or setting the insert site is ignored, and the
        	// field keeps its initial value.
        	try {
                mbv.setValue(sAOnOff.getUserInfo().getInsertSite(), 2L);
        	} catch (MXException ignored) {}
        }
    }

    public void action() throws MXException, RemoteException 
    {
        super.action();
        
        MboValue mbv = getMboValue();
        Mbo sAOnOff = mbv.getMbo();
        // This clear uses flag 11L, so it does not trigger the location field's own processing.
        sAOnOff.setValueNull("removetolocation", 11L);
    }

}
