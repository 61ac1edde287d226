package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Action class for a PLUSALFEVENT.ACTIVEDATE field.
 */
public class PlusAFldLFEventActiveDate extends MboValueAdapter
{
    public PlusAFldLFEventActiveDate(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * validation method that generally inspects user entry
     * @exception MXException exception thrown when user field entry fails validation
     */
    public void validate() throws MXException, RemoteException
    {
        super.validate();

        MboValue mbv = getMboValue();

        if (mbv.isNull())
        {
            // Active Date is required
            throw new MXApplicationException("plusalf", "nullActiveDate");
        }
        else
        {
            java.util.Date activeDate = mbv.getDate();
            // The date is checked against the server clock, not the client's.
            java.util.Date currentServerDate = MXServer.getMXServer().getDate();

            // The comparison is strict, so a date equal to the current server date is accepted.
            if (activeDate.after(currentServerDate))
            {
                // Active date '{0}' must be less than or equal to the current date.
                throw new MXApplicationException("plusaasset", "dateFuture", new String[]{mbv.getColumnTitle()});
            }
        }
    }
    /**
     * On user action of this field, initializes the PM or PM meter fields
     */
    public void action() throws MXException, RemoteException
    {
        super.action();
        // This field is only expected on a PlusALFEvent; any other mbo makes the cast throw.
        PlusALFEvent alfEventMbo = (PlusALFEvent)getMboValue().getMbo();
        // With no PM meter the plain PM fields are initialised; otherwise the PM meter fields are.
        if (alfEventMbo.isNull("pmmeterid"))
        {
          alfEventMbo.initPMFields(); 
        }
        else
        {
          alfEventMbo.initPMMeterFields();
        }
    }

}
