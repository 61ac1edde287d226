/*
 * Date helpers built on the server clock: the current day cut to midnight, fractional day
 * differences, and calendar arithmetic by a one-letter unit code. dateToday passes the server date
 * through startOfDay, and startOfDay and add return null for a null date.
 */
package psdi.plusa.util;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import psdi.server.MXServer;

public class PlusARapDate {
	/**
	 * Millisecond sizes of day, hour and minute; 86400000 = 24 * 3600000.
	 */
	public static final long m_MillisPerDay = 86400000, m_MillisPerHour = 3600000, m_MillisPerMinute = 60000;

	/**
	 * Return date value for today as java.util.Date
	 * 
	 * @throws RemoteException
	 */
	public static Date dateToday() throws RemoteException {
		Date today = MXServer.getMXServer().getDate();
		return (startOfDay(today));
	}

	/** Return input java.util.Date without time portion as java.util.Date */
	public static Date startOfDay(Date inputDatetime) {
		if (inputDatetime == null)
			return (null);
		// Calendar.getInstance uses the JVM default time zone, so the result is local midnight.
		Calendar c = Calendar.getInstance();
		c.setTime(inputDatetime);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return (c.getTime());
	}

	/** Return difference in days between two java.util.Dates, date1 - date2 */
	public static double differenceDays(Date date1, Date date2) {
		// The 24d makes the division floating point: dates 36 hours apart give 1.5, and an earlier
		// date1 gives a negative value.
		return (date1.getTime() - date2.getTime()) / (1000 * 60 * 60 * 24d);
	}

	/** Add dt time interval to start time. */
	public static Date add(Date start, char dt, int count) {
		if (start == null)
			return (null);
		// A zero count returns the same Date instance rather than a new one.
		if (count == 0)
			return (start);

		Calendar startCal = Calendar.getInstance();
		startCal.setTime(start);
		switch (dt) {
		case 'S':
			startCal.add(Calendar.SECOND, count);
			break;
		case 'I':
			startCal.add(Calendar.MINUTE, count);
			break;
		case 'H':
			startCal.add(Calendar.HOUR, count);
			break;
		case 'D':
			startCal.add(Calendar.DATE, count);
			break;
		case 'W':
			startCal.add(Calendar.DATE, 7 * count);
			break;
		// Calendar clamps the day of month: January 31 plus one month gives the last day of
		// February.
		case 'M':
			startCal.add(Calendar.MONTH, count);
			break;
		case 'Y':
			startCal.add(Calendar.YEAR, count);
			break;
		// Unknown codes count days, so add(d, 'X', 3) moves three days.
		default:
			startCal.add(Calendar.DATE, count);
			break;
		}
		return (startCal.getTime());
	}
}
