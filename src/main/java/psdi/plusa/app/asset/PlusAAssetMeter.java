/*
 * Asset meter record that behaves differently when its owner is a PLUSASAONOFF record. In that
 * case init copies the owner's assetid, fills the system and actual counts through initCounts, and
 * then recalculateCurrent derives the current and since values from RapCall.calcLife and the
 * anchor count. add briefly swaps the set's owner to an ASSET record around the base add, then
 * fills asset, average and default fields. modify, canDelete and getDeploymentInfo also check the
 * PLUSASAONOFF owner. Database connections are taken from the user's connection key, and each is
 * freed in a finally block. Exceptions in the count code are printed, not thrown.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;
import java.sql.Connection;

import psdi.app.asset.AssetMeter;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.plusa.orapiranha.RapCall;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAAssetMeter extends AssetMeter implements PlusAAssetMeterRemote{

	public PlusAAssetMeter(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
	
	public void init() throws MXException
	{
		super.init();
		Connection con = null;
		try
		{
			// A null plusaisestimated is set to false when the record is loaded, so later boolean
			// reads see a value.
			if (isNull("plusaisestimated"))
				setValue("plusaisestimated", false, 11L);
			MboRemote aso = getOwner();
			// Only meters under a PLUSASAONOFF owner get the anchor flags, the copied assetid and
			// the counts. recalculateCurrent is called for every meter, but it does nothing unless
			// the owner is PLUSASAONOFF.
			if (aso != null && aso.isBasedOn("PLUSASAONOFF"))
			{
				con = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
				setFieldFlag("plusaanchordate", 128L, true);
				setFieldFlag("plusaanchorcount", 128L, true);
				setValue("assetid", aso.getLong("assetid"), 11L);
				initCounts(aso);
				// When the owner's life offsets are off, plusaactualcount gets field flag 7.
				if (!((PlusASAOnOffRemote) aso).lifeOffsetsEnabled())
					setFieldFlag("plusaactualcount", 7L, true);
			}
			recalculateCurrent();
		}
		catch (RemoteException e)
		{
            e.printStackTrace();
		}
		finally
		{
			if (con != null)
				try
				{
					getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
				}
		        catch (RemoteException e2)
		        {
		            e2.printStackTrace();
		        }
		}
	}
	/**
	 * The relation name picks the owner date to use. INSTALLTOPASSETMETER uses ontime with ison =
	 * :yes, REMOVETOPASSETMETER uses offtime with ison = :no, and any other relation uses
	 * transactiondate with no offset lookup. Any exception is printed, and the counts keep
	 * whatever values were set before it.
	 */
	private void initCounts(MboRemote aso) throws RemoteException, MXException
	{
		String afteridname = "transactiondate";
		String onoffval = null;
		Connection con = null;
		String relname = getThisMboSet().getRelationName();
		if (relname.equalsIgnoreCase("INSTALLTOPASSETMETER"))
		{
			afteridname = "ontime";
			onoffval = ":yes";
		}
		else if (relname.equalsIgnoreCase("REMOVETOPASSETMETER"))
		{
			afteridname = "offtime";
			onoffval = ":no";
		}
		try
		{
			con = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
			double actual = RapCall.calcLife(con, aso.getLong("topassetid"), getString("metername"), 
                                            aso.getDate(afteridname), getString("siteid"));
			setValue("plusasystemcount", actual, 2L);
			if (onoffval == null)
				setValue("plusaactualcount", actual, 2L);
			else
			{
				// For install and remove relations, the system count is overwritten with the
				// calcLife value as of offtime, even for the install case. The actual count comes
				// from the matching PLUSALFCNTOFFSET row's count, or falls back to the value
				// computed at the chosen date when there is no such row.
				setValue("plusasystemcount", RapCall.calcLife(con, aso.getLong("topassetid"), getString("metername"), 
                                 		  aso.getDate("offtime"), getString("siteid")), 2L);
				SqlFormat sf = new SqlFormat(aso, "onoffid = :plusasaonoffid and meterid = :1 and ison = "+onoffval);
				sf.setLong(1, this.getLong("METER.meterid"));
                MboSetRemote asoc = aso.getMboSet("$INITCOUNT_PLUSALFCNTOFFSET","PLUSALFCNTOFFSET", sf.format());
				MboRemote oc = asoc.getMbo(0);
				if (oc == null)
					setValue("plusaactualcount", actual, 2L);
				else
					setValue("plusaactualcount", oc.getDouble("count"), 2L);
			}
		}
		catch (Exception e)
		{
            e.printStackTrace();
		}
		finally
		{
			if (con != null)
				getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
		}
	}
	/**
	 * Under a PLUSASAONOFF owner the first entry becomes assetid instead of assetnum. Otherwise
	 * the default array is returned unchanged.
	 */
	protected Object[] getDeploymentInfo() throws MXException, RemoteException
	{
        Object [] ret = new Object[] {"assetnum", "meterreading", "assetid"};
		MboRemote aso = getOwner();
		if (aso != null && aso.isBasedOn("PLUSASAONOFF"))
		{
			ret = new String[] {"assetid", "meterreading", "assetid"};
		}
		return ret;
	}
	public void add() throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("PLUSASAONOFF"))
		{
			// fake the asset for ASSET call in parent add
			MboRemote asset = owner.getMboSet("ASSET").getMbo(0);
			if (asset != null)
				getThisMboSet().setOwner(asset);
		}
		super.add();
		getThisMboSet().setOwner(owner);
		if (owner != null && owner.isBasedOn("PLUSASAONOFF"))
		{
			// An on/off owner without an assetid cannot take a meter, so the add fails with
			// plusaasset/emptyPosition.
			if (owner.isNull("assetid"))
				throw new MXApplicationException("plusaasset", "emptyPosition");
            long saveflag = 11L;
            setValue("assetid", owner.getLong("assetid"), saveflag);
			// Only the asset with the same assetid that is not moved is used. If none exists,
			// assetnum, siteid and orgid stay as the base add left them, and ap is passed as null
			// to the translator.
			MboRemote ap = owner.getMboSet("$PLUSAASSET", "ASSET", "assetid = :assetid and moved = :no").getMbo(0);
			if (ap != null)
			{
				setValue("assetnum", ap.getString("assetnum"), saveflag);
				setValue("siteid", ap.getString("siteid"), saveflag);
				setValue("orgid", ap.getString("orgid"), saveflag);
			}
			setValue("active", true, saveflag);
			setValue("avgcalcmethod",
                     getTranslator().toExternalDefaultValue("AVERAGEMETHOD", "ALL", ap), saveflag);
			setValue("average", 0.0, saveflag);
			setValue("rolldownsource", getTranslator().toExternalDefaultValue("ROLLDOWNSOURCE", "NONE", ap), saveflag);
			// line has been added to short vector before get
			boolean isDefault = true;
			MboSetRemote msr = getThisMboSet();
			int i = 0;
			// The new meter becomes the default only if no other record in the set, compared by
			// unique id, is already a default. For example, adding to a set whose meter A is
			// default gives false, while the first meter added gives true.
			for (MboRemote m = msr.getMbo(i); m != null; m = msr.getMbo(++i))
			{
				if (m.getUniqueIDValue() != getUniqueIDValue() && m.getBoolean("plusaisdefault"))
				{
					isDefault = false;
					break;
				}
			}
			setValue("plusaisdefault", isDefault, saveflag);
		}
	}
	/**
	 * Set on the first modify so that setCreateTran on the grandparent asset is called only once
	 * for each meter object.
	 */
	private boolean modified = false;
	public void modify() throws MXException, RemoteException
	{
		super.modify();
		if (!modified)
		{
			MboRemote aso = getOwner();
			if (aso != null && aso.isBasedOn("PLUSASAONOFF"))
			{
				MboRemote asset = aso.getOwner();
				if (asset != null && asset.isBasedOn("ASSET"))
				{
					((PlusAAssetRemote) asset).setCreateTran();
				}
			}
		}
		modified = true;
	}

	public void canDelete() throws MXException, RemoteException
	{
		super.canDelete();
		MboRemote aso = getOwner();
		// Under an on/off owner, a meter with any METERREADING row cannot be deleted.
		if (aso != null && aso.isBasedOn("PLUSASAONOFF") && getMboSet("METERREADING").getMbo(0) != null)
			throw new MXApplicationException("plusaasset", "anchorDelete");
	}
	public void recalculateCurrent() throws RemoteException, MXException
	{
		MboRemote aso = getOwner();
		Connection con = null;
		if (aso != null && aso.isBasedOn("PLUSASAONOFF"))
		{
			// A new record keeps the anchor count as its current value. A saved record uses
			// calcLife for the owner's asset as of asofdate, and if that call fails the anchor
			// count is kept. Example: anchor 120 and calcLife 150 give plusacurrent 150 and
			// plusasince 30, while a new record gives 120 and 0.
			double actual = getDouble("plusaanchorcount");
			if (!toBeAdded())
			{
				try
				{
					con = getMboServer().getDBConnection(getUserInfo().getConnectionKey());
					actual = RapCall.calcLife(con, aso.getLong("assetid"), getString("metername"), 
							aso.getDate("asofdate"), getString("siteid"));
				}
				catch (Exception e)
				{
		            e.printStackTrace();
				}
				finally
				{
					if (con != null)
						getMboServer().freeDBConnection(getUserInfo().getConnectionKey());
				}
			}
			setValue("plusacurrent", actual,  2L);
			setValue("plusasince", actual - this.getDouble("plusaanchorcount"), 2L);
		}
	}
}
