package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.plusa.app.common.PlusAMAXTableDistinctDomain;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Default Label selects from the LABEL entry of all PLUSACMLABEL
 *  MBOS; labels wider than PLUSALABELWIDTH give a warning
 * 
 */
public class PlusAFldCMLabelLabel extends PlusAMAXTableDistinctDomain
{
    public PlusAFldCMLabelLabel(MboValue mbv)
    {
        super(mbv);

        setRelationship("PLUSACMLABEL", "label = :label");         
        setListCriteria("label is not null");
        String fields[] = new String[] {"label"};
        setLookupKeyMapInOrder(fields, fields);
    }
    
    
    //if width of the label is larger than PLUSALABELWIDTH
    //show warning 
    public void validate() throws MXException, RemoteException
    {
        MboValue mbv = getMboValue();
        Mbo thisMbo = mbv.getMbo();        
        // A label longer than PLUSALABELWIDTH, read for this record's org or site, only adds a
        // warning to the user's connection. The value is still accepted.
        if (mbv.getString().length() > thisMbo.getMboServer().getMaxVar().getInt("PLUSALABELWIDTH", 
                thisMbo.getOrgSiteForMaxvar("PLUSALABELWIDTH")))
            MXServer.getMXServer().addWarning(new MXApplicationException("plusacm","labelWidth"), 
                thisMbo.getUserInfo().getConnectionKey());    
    }
 
    /**
     * Makes the list distinct on label, so each label is offered once.
     */
    public String  getDistinctAttribute ()
    {
        return "label";
    }

}
