/*
 * Decides whether an on/off record is an end item when it initialises. This needs a catid whose
 * build item has a build with the translated "E" indicator. On a match it sets the flag true and
 * writes buildid, modelid, configid and revisionid onto the record. modelid, configid and
 * revisionid are read from the latest end-item configuration entry, or derived from the build when
 * there is none. Without a match the flag is false.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusAFldSAOnOffIsEndItem extends MboValueAdapter
{
	public PlusAFldSAOnOffIsEndItem(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException 
	{
		super.initValue();
		
		PlusASAOnOff sAOnOff = (PlusASAOnOff)(getMboValue().getMbo());
		
		// With no catid there is nothing to match, so the flag falls through to false.
		if (!sAOnOff.isNull("catid"))
		{
			SqlFormat sqf = new SqlFormat(sAOnOff, "indicator = :1 and builditemid in (select builditemid from plusacmxcat where catid = :catid)");
			// The internal "E" value is first turned into its external value in the
			// PLUSACMINDICATOR domain, because the column holds external values.
			sqf.setObject(1, "PLUSACMBUILD", "INDICATOR", getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "E", sAOnOff));
			MboRemote endItemBUI = sAOnOff.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", sqf.format()).getMbo(0);
			if (endItemBUI != null)
			{
				getMboValue().setValue(true, 11L);
				// This must run before modelID, configID and revisionID, because they read the
				// relationship set that it sets up.
				setEIConfig(sAOnOff);
				sAOnOff.setValue("buildid", endItemBUI.getUniqueIDValue(), 11L);
				sAOnOff.setValue("modelid", modelID(sAOnOff, endItemBUI), 11L);
				sAOnOff.setValue("configid", configID(sAOnOff, endItemBUI), 11L);
				sAOnOff.setValue("revisionid", revisionID(sAOnOff, endItemBUI), 11L);
				return;
			}
		}
		
		getMboValue().setValue(false, 11L);
	}

	/**
	 * Registers "$PLUSASAEICONFIG" on the record, filtered to the asset's entries at or before
	 * asofdate and sorted newest first. getMbo(0) on it then returns the configuration in force at
	 * asofdate.
	 */
	private void setEIConfig(MboRemote sAOnOff) throws MXException, RemoteException
	{
		MboSetRemote eiConfigSet = sAOnOff.getMboSet("$PLUSASAEICONFIG", "PLUSASAEICONFIG", "assetid = :assetid and transtime <= :asofdate");
		eiConfigSet.setOrderBy("transtime desc");
		eiConfigSet.reset();
	}
	
	/**
	 * Takes modelid from the newest end-item configuration entry, or from the build when the asset
	 * has none.
	 */
	private long modelID(MboRemote sAOnOff, MboRemote endItemBUI) throws MXException, RemoteException
	{
		// Called with a relationship name only, getMboSet returns the set already registered under
		// "$PLUSASAEICONFIG", so the asofdate filter and newest-first order still apply.
		MboRemote eiConfig = sAOnOff.getMboSet("$PLUSASAEICONFIG", "PLUSASAEICONFIG").getMbo(0);
		if (eiConfig != null)
			return eiConfig.getLong("modelID");

		return endItemBUI.getLong("modelid");
	}
	
	/**
	 * Gives the configuration id with the same precedence as modelID. The fallback runs on its own
	 * PLUSACMCONFIG set: a base, non-abstract configuration first, then any non-abstract one, and
	 * zero if neither exists.
	 */
	private long configID(MboRemote sAOnOff, MboRemote endItemBUI) throws MXException, RemoteException
	{
		MboRemote eiConfig = sAOnOff.getMboSet("$PLUSASAEICONFIG", "PLUSASAEICONFIG").getMbo(0);
		if (eiConfig != null)
			return eiConfig.getLong("configID");

		MboSetRemote configSet = null;
		try
		{
			configSet = MXServer.getMXServer().getMboSet("PLUSACMCONFIG", endItemBUI.getUserInfo());
			configSet.setWhere(new SqlFormat(endItemBUI, "buildid = :plusacmbuildid and base = :yes and abstract = :no").format());
			configSet.reset();
			MboRemote config = configSet.getMbo(0);
			if (config != null)
				return config.getUniqueIDValue();

			configSet.setWhere(new SqlFormat(endItemBUI, "buildid = :plusacmbuildid and abstract = :no").format());
			configSet.reset();
			config = configSet.getMbo(0);
			if (config != null)
				return config.getUniqueIDValue();

			return 0;
		}
		finally
		{
			// The set comes from MXServer and not from a relationship, so it is closed here on
			// every return path and on exceptions.
			if (configSet != null)
				configSet.close();
		}
	}

	/**
	 * Gives the revision id from the configuration entry, else the build's revision 0 record, else
	 * zero.
	 */
	private long revisionID(MboRemote sAOnOff, MboRemote endItemBUI) throws MXException, RemoteException
	{
		MboRemote eiConfig = sAOnOff.getMboSet("$PLUSASAEICONFIG", "PLUSASAEICONFIG").getMbo(0);
		if (eiConfig != null)
			return eiConfig.getLong("revisionID");

		SqlFormat sqf = new SqlFormat(endItemBUI, "buildid = :plusacmbuildid and revision = :1");
		sqf.setLong(1, 0);
		MboRemote revisionBase = endItemBUI.getMboSet("$PLUSACMREVISION", "PLUSACMREVISION", sqf.format()).getMbo(0);
		if (revisionBase != null)
			return revisionBase.getUniqueIDValue();

		return 0;
	}
}
