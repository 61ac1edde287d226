package psdi.plusa.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Checks the extended date against origdate and keeps the duration in step with it.
 */
public class PlusAFldExtDate extends MboValueAdapter {
	

	public PlusAFldExtDate(MboValue mbv)
	{
		super(mbv);
	}

	/**
	 * Runs only when both dates are present. An extended date equal to origdate is accepted.
	 */
	public void validate() throws MXException, RemoteException
	{
		//If no ExtDate or no original date, then don't do anything. We don't need to check if it is > than origDate
		if (!getMboValue("extdate").isNull() && !getMboValue("origdate").isNull()  && getMboValue("extdate").getDate().before(getMboValue("origdate").getDate()))
		{
				throw new MXApplicationException("plusawo","extDateBeforeOrigDate");
		}
	}

	public void action() throws MXException, RemoteException
	{
		//If no ext date, Don't do anything
		if (!getMboValue().isNull())
		{
			Date newDate = getMboValue().getDate();
			
			//Duration in whole days between the original and the extended date
			long diff = newDate.getTime() - getMboValue("origdate").getDate().getTime();
			// Integer division drops any part day, so 36 hours gives 1. An extdate before origdate
			// gives a negative count.
			int days = (int)(diff / (1000 * 60 * 60 * 24));
			getMboValue("duration").setValue(days, 10L);
		}
		
		
	}

}
