/*
 * Rejects a stop date earlier than the start date on the owning record whenever the attached field
 * is validated.
 */
package psdi.plusa.app.pm;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldPMStartStopDate extends MboValueAdapter
{
    public PlusAFldPMStartStopDate(MboValue mbv)
    {
        super(mbv);
    }

    public void validate() throws MXException, RemoteException
    {
       super.validate();
       Mbo mbo = getMboValue().getMbo();
       // If either date is empty there is nothing to compare, so validation passes. Equal dates
       // also pass, since only a strictly earlier stop date fails.
       if(mbo.isNull("plusastartdate") || mbo.isNull("plusastopdate"))
            return;
       
       Date startDate = mbo.getDate("plusastartdate");
       Date endDate = mbo.getDate("plusastopdate");
       if(endDate.before(startDate))
           throw new MXApplicationException("plusapm", "stopDateAfterStartDate");
    }
}
