/*
 * Log id field that checks values against PLUSALOGS only when its record is a zombie. The
 * constructor sets the relationship and lookup map under that test, and validate calls the
 * inherited check under the same test. On other records, this field's own check accepts any value.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Implement Logid field
 */
public class PlusAFldLogid extends MAXTableDomain {
		
    public PlusAFldLogid(MboValue mbv)  throws MXException {
        super(mbv);
        if(getMboValue().getMbo().isZombie()) {
            String attr = getMboValue().getAttributeName();
            setRelationship("PLUSALOGS", "logid=:" +getMboValue().getAttributeName());
            this.setLookupKeyMapInOrder(new String [] { attr }, new String [] { "logid" } );
        }
    }
	
	//Only a zombie has the PLUSALOGS relationship set, so only validate then
    public void validate() throws MXException, RemoteException {
        if(getMboValue().getMbo().isZombie())
        	super.validate();
	}
}
