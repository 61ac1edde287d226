/*
 * Sets the status field when it initialises, in one of two ways. A record with no asset gets the
 * map value of the first active mapping on its parent asset and lcn at asofdate that has a
 * current-configuration status row for that mapping's check. A record with an asset gets its
 * latest current-configuration status recorded at or before asofdate. If nothing matches, the
 * field keeps its initial value.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldSAOnOffStatus extends MboValueAdapter
{
	public PlusAFldSAOnOffStatus(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException 
	{
		super.initValue();
		
		MboValue status = getMboValue();
		Mbo sAOnOff = status.getMbo();


		if (sAOnOff.isNull("assetid"))
		{
			// A mapping is active at asofdate when it became active on or before asofdate and has
			// no inactivetime or becomes inactive after it.
			MboSetRemote bdicSet = sAOnOff.getMboSet("$PLUSANBDIMAPPING", "PLUSANBDIMAPPING", "assetid = :parentassetid and lcn = :lcn and activetime <= :asofdate and (inactivetime > :asofdate or inactivetime is null)");
			for (MboRemote bdic = bdicSet.moveFirst(); bdic != null; bdic = bdicSet.moveNext())
			{
				// Mappings without a map value cannot supply a status, so the loop goes on to the
				// next one.
				if (bdic.isNull("map"))
					continue;
	
				// The named relationship is created on each mapping, so its :assetid and
				// :bdicheckid come from that mapping row.
				MboSetRemote bdisSet = bdic.getMboSet("$PLUSAANBDISTATUS", "PLUSAANBDISTATUS", "assetid = :assetid and bdicheckid = :bdicheckid and currentconfig = :yes");
				if (bdisSet.getMbo(0) != null)
	        {
					status.setValue(bdic.getString("map"), 11L);
					return;
	    	}
			}
		}
		else
		{
			MboSetRemote bdisSet = sAOnOff.getMboSet("$PLUSAANBDISTATUS", "PLUSAANBDISTATUS", "assetid = :assetid and currentconfig = :yes and statusedtime <= :asofdate");
			// Sorting newest first makes getMbo(0) return the latest status at asofdate.
			bdisSet.setOrderBy("statusedtime desc");
			bdisSet.reset();
			MboRemote currBDIStatus = bdisSet.getMbo(0);
			if (currBDIStatus != null && !currBDIStatus.isNull("status"))
				status.setValue(currBDIStatus.getString("status"), 11L);
		}
	}
}
