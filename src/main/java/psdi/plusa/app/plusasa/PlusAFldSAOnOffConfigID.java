/*
 * Sets a default configuration id when the field initialises, except on end items. It first takes
 * the parent on/off record's configid. If that is missing or zero, it finds a build with the
 * record's modelid at indenture 1 and picks that build's base, non-abstract configuration, or else
 * any non-abstract one. A result of zero leaves the field unchanged.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAFldSAOnOffConfigID extends MboValueAdapter
{
	public PlusAFldSAOnOffConfigID(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException 
	{
		super.initValue();
		
		PlusASAOnOff sAOnOff = (PlusASAOnOff)(getMboValue().getMbo());
		
		// End items are skipped here because PlusAFldSAOnOffIsEndItem writes configid on the
		// record itself.
		if (sAOnOff.getBoolean("isenditem"))
			return;

		long configId = 0;
		if (sAOnOff.parentSAOnOff() != null)
			configId = sAOnOff.parentSAOnOff().getLong("configid");

		if (configId == 0)
		{
			SqlFormat sqf = new SqlFormat(sAOnOff, "modelid = :modelid and indenture = :1");
			sqf.setInt(1, 1);
			MboRemote mbuiUE = sAOnOff.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", sqf.format()).getMbo(0);
			if (mbuiUE != null)
			{
				MboRemote config = mbuiUE.getMboSet("$PLUSACMCONFIG", "PLUSACMCONFIG", new SqlFormat(mbuiUE, "buildid = :plusacmbuildid and base = :yes and abstract = :no").format()).getMbo(0);
				// If no base configuration exists, the query is run again without the base
				// condition, so any non-abstract configuration of the build can be used.
				if (config == null)
					config = mbuiUE.getMboSet("$PLUSACMCONFIG", "PLUSACMCONFIG", new SqlFormat(mbuiUE, "buildid = :plusacmbuildid and abstract = :no").format()).getMbo(0);
				if (config != null)
					configId = config.getUniqueIDValue();
			}
		}

		if (configId != 0)
			getMboValue().setValue(configId, 11L);
		
	}
}
