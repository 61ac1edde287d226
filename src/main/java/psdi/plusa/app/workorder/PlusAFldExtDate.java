package psdi.plusa.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.TimeZone;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plusa.util.PlusARapDate;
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
		//If no ext date or no original date, Don't do anything
		if (!getMboValue().isNull() && !getMboValue("origdate").isNull())
		{
			Date newDate = getMboValue().getDate();
			
			//Duration in whole days between the original and the extended date
			Date origDate = getMboValue("origdate").getDate();
			long diff = newDate.getTime() - origDate.getTime();
			diff += TimeZone.getDefault().getOffset(newDate.getTime()) - TimeZone.getDefault().getOffset(origDate.getTime());
			// Integer division drops any part day, so 36 hours gives 1. An extdate before origdate
			// gives a negative count.
			int days = (int)(diff / PlusARapDate.m_MillisPerDay);
			getMboValue("duration").setValue(days, 10L);
		}
		
		
	}

}
