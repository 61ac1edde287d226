/*
 * Fills the calculated fields of a stored row when it loads: last date, description, and either
 * time-based values from the linked PM or meter-based counts from meter readings. Both paths
 * measure against an as-of date. That date is the owning PLUSASAONOFF record's asofdate, or the
 * server date when there is no such owner. Both paths set rowcolor to E, R or Y, then finish with
 * overrideDue, which lets a linked work order's scheduled finish replace the due values. Edits
 * notify the owning asset once, and deletion is held back while a work order is linked.
 */
package psdi.plusa.app.plusalf;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.plusa.app.asset.PlusAAssetRemote;
import psdi.plusa.app.pm.PlusAPMIntervalStateUtil;
import psdi.plusa.orapiranha.RapCall;
import psdi.plusa.util.PlusADueDateExp;
import psdi.plusa.util.PlusARapDate;
import psdi.server.MXServer;
import psdi.util.BitFlag;
import psdi.util.MXException;
import psdi.util.MXFormat;

public class PlusALFEvent extends Mbo implements PlusALFEventRemote
{
	public PlusALFEvent( MboSet ms ) throws RemoteException
	{
		super( ms );
	}
	
	/**
	 * Runs only for rows that are not being added. A RemoteException is printed rather than
	 * thrown, which leaves any later fields unset.
	 */
	public void init() throws MXException
	{
		super.init();
		Connection conn = null;
		if ( !toBeAdded() )
		{
			try 
			{
				conn = getMboServer().getDBConnection( getUserInfo().getConnectionKey() );
				long noActionFlags = 11L;
				setValue( "lastdate", getDate( "plusapm.lastcompdate" ), noActionFlags );
				
				// Description comes from the linked PM when there is one, otherwise from the
				// linked work order; with neither it keeps its loaded value.
				MboRemote pmMbo = getMboSet( "PLUSAPM" ).getMbo( 0 );
				if ( pmMbo != null )
				{
					setValue( "description", pmMbo.getString( "description" ), noActionFlags );
				}
				else
				{
					MboRemote woMbo = getMboSet( "PLUSAWORKORDER" ).getMbo( 0 );
					if ( woMbo != null )
					{
						setValue( "description", woMbo.getString( "description" ), noActionFlags );
					}
				}				
				// A row with no pmuid whose active date is not reviewed is marked E here; the init
				// methods below may set rowcolor again.
				if ( isNull( "pmuid" ) && !getBoolean( "activedatereviewed" ) )
				{
					setValue( "rowcolor", "E", noActionFlags );
				}
				// Rows without a pmmeterid are treated as time-based and use frequency units,
				// while rows with one use meter counts.
				if ( isNull( "pmmeterid" ) )
					initPMFields();
				else
					initPMMeterFields();
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
			finally
			{
				// The connection is freed only if one was obtained.
				if (conn!=null)
				{
					try 
					{
						getMboServer().freeDBConnection( getUserInfo().getConnectionKey() );
					} 
					catch (RemoteException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Set on the first modify so the asset is told only once per instance, however many later
	 * edits follow.
	 */
	private boolean modified = false;
	public void modify() throws MXException, RemoteException
	{
		super.modify();
		if (!modified)
		{
			// Walks from owner to grandparent: setCreateTran is called only when this row sits
			// under a PLUSASAONOFF that itself sits under an ASSET.
			MboRemote owner = getOwner();
			if (owner!=null && owner.isBasedOn("PLUSASAONOFF"))
			{
				MboRemote parent = owner.getOwner();
				if (parent!=null && parent.isBasedOn("ASSET"))
					((PlusAAssetRemote)parent).setCreateTran();
			}
		}
		modified = true;
	}
	
	/**
	 * Deletion goes ahead only when bit 2L is set in the access modifier or no workorderid is
	 * linked; otherwise the call returns without deleting or raising an error.
	 */
	public void delete(long accessModifier) throws MXException, RemoteException
	{
		BitFlag flag = new BitFlag(accessModifier);
		if (flag.isFlagSet(2L) || isNull("workorderid"))
			super.delete( accessModifier );
	}
	
	/**
	 * Derives the time-based fields from the linked PM, measuring from activedate. If no PM is
	 * linked, only active and since are set before overrideDue runs.
	 */
	public void initPMFields() throws MXException, RemoteException
	{
		long noActionFlags = 11L;
		Date currentDate = getDate( "activedate" );
		Date asofDate = null;
		MboRemote onOff = getOwner();
		if (onOff!=null&&onOff.isBasedOn("PLUSASAONOFF"))
			asofDate = onOff.getDate("asofdate");
		else
		{
			MXServer server = MXServer.getMXServer();
			asofDate = server.getDate();
		}
		setValue( "active", getString( "activedate" ), noActionFlags );
		setValue( "since", PlusARapDate.differenceDays( asofDate, currentDate ), noActionFlags );

		MboRemote pmMbo = getMboSet( "PLUSAPM" ).getMbo( 0 );
		if ( pmMbo != null )
		{
			setValue( "frequency", pmMbo.getDouble( "frequency" ), noActionFlags );
			// A null frequnit leaves a blank unit, which is passed to PlusARapDate.add as it is.
			char freqUnit = ' ';
			if ( !pmMbo.isNull( "frequnit" ) )
				freqUnit = pmMbo.getString( "frequnit" ).charAt( 0 );
			Date dueDate = null;
			// Frequency is read as an int here, so date arithmetic uses whole units while the
			// frequency field keeps the double.
			int freq = pmMbo.getInt( "frequency" );
			// A due-date expression, if present, takes precedence; when it throws or yields null,
			// the due date falls back to activedate plus the frequency in frequnit.
			if ( !pmMbo.isNull( "plusaduedateexp" ) )
			{
				PlusADueDateExp dueDateExp = new PlusADueDateExp();
				dueDateExp.setExp( pmMbo.getString( "plusaduedateexp" ) );
				try 
				{
					dueDate = dueDateExp.nextDate( currentDate );
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			if ( dueDate == null)
				dueDate = PlusARapDate.add( currentDate, freqUnit, freq );
			double alertint = pmMbo.getDouble( "plusaalertint" );
			double warnint = pmMbo.getDouble( "plusawarnint" );
			// The interval action decides how the alert and warning intervals are read: PERCENT
			// and PRIOR are converted to absolute offsets by PlusAPMIntervalStateUtil, and any
			// other value, null included, keeps them as absolute.
			String action = pmMbo.getString("plusaintaction");
			if (action==null)
				action="ABS";
			double [] days = { alertint, warnint };
			if ( action.equals("PERCENT") )
				days = PlusAPMIntervalStateUtil.getIntervals(PlusAPMIntervalStateUtil.PERCENT_TO_ABS, freq, alertint, warnint);
			else if ( action.equals("PRIOR") )
				days = PlusAPMIntervalStateUtil.getIntervals(PlusAPMIntervalStateUtil.PRIOR_TO_ABS, freq, alertint, warnint);
			alertint = days[0];
			warnint = days[1];
			setValue( "due", MXFormat.dateTimeToString( dueDate, getClientLocale() ,getClientTimeZone() ), noActionFlags ); 
			setValue( "meterunit", pmMbo.getString( "frequnit" ), noActionFlags );
			setValue( "left", PlusARapDate.differenceDays( dueDate, asofDate ), noActionFlags );
			// Alert and warning dates are offsets from activedate in the PM's unit, truncated to
			// whole units by the int cast.
			setValue( "alertdate", PlusARapDate.add( currentDate, freqUnit, (int)alertint ), noActionFlags );
			setValue( "warningdate", PlusARapDate.add( currentDate, freqUnit, (int)warnint ), noActionFlags );
			setValue( "duedate", dueDate, noActionFlags );
			// Unreviewed rows are E whatever their dates. Otherwise status is judged at the as-of
			// date, or at inactivedate when set: R once that date reaches duedate, Y once it
			// reaches warningdate, or alertdate when no work order is linked, and cleared
			// otherwise.
			if ( !getBoolean( "activedatereviewed" ) )
				setValue( "rowcolor", "E", noActionFlags );
			else 
			if ( isNull( "inactivedate" ) )
			{
				if ( !asofDate.before( getDate( "duedate" ) ) )
					setValue( "rowcolor", "R", noActionFlags );
				else 
				if ( !asofDate.before( getDate( "warningdate" ) ) || ( !asofDate.before( getDate( "alertdate" ) ) && isNull( "workorderid" ) ) )
					setValue( "rowcolor", "Y", noActionFlags );
				else 
					setValueNull( "rowcolor", noActionFlags );
				
			}
			else
			{
				Date inactDate = getDate( "inactivedate" );
				if ( !inactDate.before(( getDate( "duedate" ) ))  )
					setValue( "rowcolor", "R", noActionFlags );
				else 
				if ( !inactDate.before( getDate( "warningdate" ) ) || ( !inactDate.before( getDate( "alertdate" ) ) && isNull( "workorderid" ) ) )
					setValue( "rowcolor", "Y", noActionFlags );
				else 
					setValueNull( "rowcolor", noActionFlags );
			}
			}
		// Runs even when no PM is linked, so a work order can still supply the due date.
		overrideDue( asofDate, noActionFlags );
	}
	
	/**
	 * Meter-based counterpart of initPMFields: counts come from RapCall.calcLife for this asset's
	 * meter at each relevant date, over one connection freed in the finally block.
	 */
	public void initPMMeterFields() throws MXException, RemoteException
	{
		long noActionFlags = 11L;
		Date asofDate = null;
		MboRemote onOff = getOwner();
		if (onOff!=null&&onOff.isBasedOn("PLUSASAONOFF"))
			asofDate = onOff.getDate("asofdate");
		else
		{
			MXServer server = MXServer.getMXServer();
			asofDate = server.getDate();
		}
		MboRemote pmMeterMbo = getMboSet( "PLUSAPMMETER" ).getMbo( 0 );
		Connection conn = null;
		try 
		{
			if ( pmMeterMbo != null )
			{
				String metername = pmMeterMbo.getString( "metername" );
				long assetid = getLong( "assetid" );
				Date currentDate = getDate( "activedate" );
				
				double freq = pmMeterMbo.getDouble( "frequency" );
				setValue( "frequency", freq, noActionFlags );
				// The meter description is shown as the unit, cut to its first 20 characters.
				if ( !pmMeterMbo.isNull( "meter.description" ) )
				{
					if ( pmMeterMbo.getString( "meter.description" ).length() > 20)
						setValue( "meterunit", pmMeterMbo.getString( "meter.description" ).substring( 0, 20 ), noActionFlags );
					else
						setValue( "meterunit", pmMeterMbo.getString( "meter.description" ), noActionFlags );
				}
				conn = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
				double activecount = RapCall.calcLife( conn, assetid, metername, currentDate, getString( "siteid" ) );
				DecimalFormat format = new DecimalFormat();
				format.setMaximumFractionDigits( 2 );
				setValue( "active", "" + format.format(activecount), noActionFlags );
				
				double alertint = pmMeterMbo.getDouble( "plusaalertint" );
				double warnint = pmMeterMbo.getDouble( "plusawarnint" );
				// The interval action comes from the meter's parent PM; without one, the alert and
				// warning intervals stay absolute.
				MboRemote parentPM = pmMeterMbo.getMboSet("PM").getMbo(0);
				if (parentPM!=null)
				{
					String action = parentPM.getString("plusaintaction");
					if (action==null)
						action="ABS";
					double [] ints = { alertint, warnint };
					if ( action.equals("PERCENT") )
						ints = PlusAPMIntervalStateUtil.getIntervals(PlusAPMIntervalStateUtil.PERCENT_TO_ABS, freq, alertint, warnint);
					else if ( action.equals("PRIOR") )
						ints = PlusAPMIntervalStateUtil.getIntervals(PlusAPMIntervalStateUtil.PRIOR_TO_ABS, freq, alertint, warnint);
					alertint = ints[0];
					warnint = ints[1];
				}
				// All thresholds are offsets from the count at activedate. For example, a count of
				// 1000 there, frequency 500, alert 400 and warning 450 give due 1500, alert 1400
				// and warning 1450. A current count of 1460 then gives since 460, left 40 and
				// rowcolor Y.
				double sinceactivecount = RapCall.calcLife( conn, assetid, metername, currentDate, getString( "siteid" ) );
				double currentcount = RapCall.calcLife( conn, assetid, metername, asofDate, getString( "siteid" ) );
				double since = currentcount - sinceactivecount;
				double duecount = sinceactivecount + freq;
				double alertcount = sinceactivecount + alertint;
				double warningcount = sinceactivecount + warnint;
				
				setValue( "since", since, noActionFlags );
				setValue( "due", "" + duecount, noActionFlags );
				setValue( "left", duecount - currentcount, noActionFlags );
				setValue( "currentcount", currentcount, noActionFlags );
				setValue( "lastcount", RapCall.calcLife( conn, assetid, metername, getDate("lastdate"), getString( "siteid" ) ), noActionFlags );
				setValue( "activecount", sinceactivecount, noActionFlags );
				setValue( "alertcount", alertcount, noActionFlags );
				setValue( "warningcount", warningcount, noActionFlags );
				setValue( "duecount", duecount, noActionFlags );
				if ( !getBoolean( "activedatereviewed" ) )
					setValue( "rowcolor", "E", noActionFlags );
				else 
				if ( isNull( "inactivedate" ) )
				{
					// Below the alert and warning counts, rowcolor is not changed here.
					if ( currentcount >= duecount )
						setValue( "rowcolor", "R", noActionFlags );
					else 
					if ( ( currentcount >= warningcount ) || ( ( currentcount >= alertcount ) && isNull( "workorderid" ) ) )
						setValue( "rowcolor", "Y", noActionFlags );
				}
				else
				{
					// With an inactive date, status is judged at the count on that date, which is
					// also stored as inactivecount.
					double inactivecount = RapCall.calcLife( conn, assetid, metername, getDate("inactivedate"), 
							                                 getString("siteid") );
					setValue( "inactivecount", inactivecount, noActionFlags );
					if ( inactivecount >= duecount )
						setValue( "rowcolor", "R", noActionFlags );
					else
					if ( ( inactivecount >= warningcount ) || ( ( inactivecount >= alertcount ) && isNull( "workorderid" ) ) )
						setValue( "rowcolor", "Y", noActionFlags );
				}
			}					
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (conn!=null)
				getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
		}
		overrideDue(asofDate,noActionFlags);
	}
	
	/**
	 * Replaces the due values with the linked work order's schedfinish when that work order has
	 * plusadef set or this row has no pmnum. An E status is kept. Otherwise the status becomes R
	 * when the as-of date, or inactivedate if set, is not before the new due date, and an existing
	 * R is cleared when it is before; Y is left alone.
	 */
	private void overrideDue(Date asofDate,long noActionFlags) throws MXException, RemoteException
	{
		if (isNull("workorderid"))
			return;
		MboRemote wo = getMboSet("PLUSAWORKORDER").getMbo(0);
		if (wo==null || wo.getDate("schedfinish")==null)
			return;
		if (wo.getBoolean("plusadef")||isNull("pmnum"))
		{
			setValue( "due",MXFormat.dateTimeToString(wo.getDate("schedfinish"),getClientLocale(),getClientTimeZone()),noActionFlags);
			setValue( "duedate",wo.getDate("schedfinish"),noActionFlags);
			setValue( "left", PlusARapDate.differenceDays( wo.getDate("schedfinish"), asofDate ), noActionFlags );
			if ( getString( "rowcolor" ).equals( "E" ) )
				return;
			if ( isNull( "inactivedate" ) )
			{
				if ( asofDate.before( getDate( "duedate" ) ) )
				{
					if ( getString( "rowcolor" ).equals( "R" ) )
						setValueNull("rowcolor",noActionFlags);
				}
				else 
					setValue( "rowcolor", "R", noActionFlags );
			}
			else
			{
				Date inactDate = getDate( "inactivedate" );
				if ( inactDate.before(( getDate( "duedate" ) ))  )
				{
					if ( getString( "rowcolor" ).equals( "R" ) )
						setValueNull("rowcolor",noActionFlags);
				}
				else 
					setValue( "rowcolor", "R", noActionFlags );
			}
		}
	}
}
