/*
 * Sets a default model id when the field initialises, except on end items. The parent on/off
 * record's modelid is used first. If that is missing or zero and catid is set, the modelid comes
 * from the first build whose build item is linked to that category. Zero leaves the field
 * unchanged.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAFldSAOnOffModelID extends MboValueAdapter
{
	public PlusAFldSAOnOffModelID(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException 
	{
		super.initValue();
		
		PlusASAOnOff sAOnOff = (PlusASAOnOff)(getMboValue().getMbo());
		
		if (sAOnOff.getBoolean("isenditem"))
			return;

		long modelId = 0;
		if (sAOnOff.parentSAOnOff() != null)
			modelId = sAOnOff.parentSAOnOff().getLong("modelid");

		if (modelId == 0) {
			if (!sAOnOff.isNull("catid")) {
				// With several builds for the category, the first row in the set's default order
				// is used.
				MboRemote mbuiUE = sAOnOff.getMboSet("$PLUSACMBUILD",
						"PLUSACMBUILD",
						new SqlFormat(sAOnOff,
								"builditemid in (select builditemid from plusacmxcat where catid = :catid)")
								.format()).getMbo(0);
				if (mbuiUE != null)
					modelId = mbuiUE.getLong("modelid");
			}
		}
		if (modelId != 0)
			getMboValue().setValue(modelId, 11L);
		
	}
}
