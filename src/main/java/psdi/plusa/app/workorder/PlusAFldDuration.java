package psdi.plusa.app.workorder;

import java.rmi.RemoteException;
import java.util.Date;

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
		if (!getMboValue().isNull())
		{
			// Example: a duration of 3 gives origdate + 3 * 86,400,000 ms, which is three days
			// later at the same time of day.
			long dur = getMboValue().getLong();
			Date origDate = getMboValue("origdate").getDate();
			Date newDate = new Date(origDate.getTime()+(dur * 24 * 60 * 60 * 1000));
			getMboValue("extdate").setValue(newDate, 3L);
		}
	}

}
