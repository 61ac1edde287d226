/*
 * Sets the path id from the first PLUSACMPATH row for the record's modelid. If eiInstallPointBuild
 * returns a build, the search is limited to paths that have a step on that build.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAFldSAOnOffPathID extends MboValueAdapter
{
	public PlusAFldSAOnOffPathID(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException 
	{
		super.initValue();
		
		MboValue pathMV = getMboValue();
		Mbo sAOnOff = pathMV.getMbo();

		PlusASAOnOffRemote soMBO = (PlusASAOnOffRemote)sAOnOff;
		MboRemote endItemBuild = soMBO.eiInstallPointBuild();

		SqlFormat sf = null;

		if (endItemBuild != null) 
		{
			sf = new SqlFormat(sAOnOff, "modelid = :modelid and plusacmpathid in (select pathid from plusacmstep where buildid = :1)");
			// The build's id is bound as a number because the subquery compares it with
			// plusacmstep.buildid.
			sf.setLong(1, endItemBuild.getUniqueIDValue());
		} 
		else 
			sf = new SqlFormat(sAOnOff, "modelid = :modelid");

		MboSetRemote pathSet = sAOnOff.getMboSet("$PLUSACMPATH", "PLUSACMPATH", sf.format());
		MboRemote path = pathSet.getMbo(0);
		// If no path matches, the field keeps its initial value.
		if (path != null)
			pathMV.setValue(path.getUniqueIDValue(), 11L);

	}

}
