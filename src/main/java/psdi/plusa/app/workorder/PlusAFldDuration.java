package psdi.plusa.app.workorder;

import java.rmi.RemoteException;
import java.util.Calendar;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Keeps extdate in step with the duration, counted in whole days from origdate.
 */
public class PlusAFldDuration extends MboValueAdapter {
	

	public PlusAFldDuration(MboValue mbv)
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException
	{
		//If no Duration, Don't do anything
		if (!getMboValue().isNull() && !getMboValue("origdate").isNull())
		{
			// Example: a duration of 3 gives origdate plus three calendar days, which is three days
			// later at the same time of day, also across a daylight saving change.
			long dur = getMboValue().getLong();
			Calendar cal = Calendar.getInstance();
			cal.setTime(getMboValue("origdate").getDate());
			cal.add(Calendar.DATE, (int)dur);
			getMboValue("extdate").setValue(cal.getTime(), 3L);
		}
	}

}
