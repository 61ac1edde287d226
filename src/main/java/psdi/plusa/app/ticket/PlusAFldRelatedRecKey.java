/*
 * Supplies the application links offered for a ticket's related-record key. If the owning record
 * has no relatedrecclass, the links are problem, sr and incident. If that class maps through
 * TicketWOUtility to the internal class PLUSACM, no link is returned. Any other class falls back
 * to the links of the inherited field class.
 */
package psdi.plusa.app.ticket;

import java.rmi.RemoteException;

import psdi.app.common.TicketWOUtility;
import psdi.app.ticket.FldRelatedRecKey;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusAFldRelatedRecKey extends FldRelatedRecKey {

    public PlusAFldRelatedRecKey(MboValue mbv)
            throws MXException {
        super(mbv);
    }

    public String[] getAppLink()
            throws MXException, RemoteException {
        Mbo owner = getMboValue().getMbo();
        if (owner.isNull("relatedrecclass"))
            return new String[] {
                "problem", "sr", "incident"
            };
        String internalClass = TicketWOUtility.getInternalTicketClass(owner, owner.getString("relatedrecclass"));
        if (internalClass != null && internalClass.equals("PLUSACM"))
            return null;
        else
            return super.getAppLink();
    }
}
