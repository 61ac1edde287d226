/*
 * Sets the label id when the field initialises. A label is searched for on the record's build
 * item. If the record's model has a label system, the search is narrowed to that system and, when
 * the build has a position, to the label that is the default for that position. If nothing is
 * found, the label "UNK" is used, and the PLUSASA service is asked to create it when it does not
 * exist yet.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusAFldSAOnOffLabelID extends MboValueAdapter {
	public PlusAFldSAOnOffLabelID(MboValue mbv) {
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();

		MboValue labelMV = getMboValue();
		Mbo sAOnOff = labelMV.getMbo();
		
		MboRemote model = sAOnOff.getMboSet("$PLUSACMMODEL", "PLUSACMMODEL", "plusacmmodelid = :modelid").getMbo(0);
		String strLabelSystem = null;
		// A null or missing model leaves strLabelSystem null, so the build-item-only query below
		// is used.
		if (model != null && !model.isNull("labelsystem"))
			strLabelSystem = model.getString("LabelSystem");
		
		MboRemote mbuiEI = sAOnOff.getMboSet("$PLUSACMBUILD", "PLUSACMBUILD", "plusacmbuildid = :buildid").getMbo(0);
		MboRemote label = null;
		
		if ((mbuiEI != null) && (!mbuiEI.isNull("builditemid")))
		{
			SqlFormat sf = null;

			if ((strLabelSystem != null) && (!strLabelSystem.equals("")))
			{
				String strWhere = "BuildItemID = :builditemid and labelsystem = :1";

				// Build items that have no position are not filtered by defaultforpos.
				if ((mbuiEI.getString("position") != null) && (!mbuiEI.getString("position").equals("")))
					strWhere += " and defaultforpos = :position";

				sf = new SqlFormat(mbuiEI, strWhere);
				sf.setObject(1, "PLUSACMLABEL", "LABELSYSTEM", strLabelSystem);
			} else
			{
				sf = new SqlFormat(mbuiEI, "BuildItemID = :builditemid");
			}

			// Only the first matching label is used. With several matches, which one that is
			// depends on the set's default order.
			label = mbuiEI.getMboSet("$PLUSACMLABEL", "PLUSACMLABEL", sf.format()).getMbo(0);

		}

		// This fallback also runs when the record has no build or the build has no builditemid.
		if (label == null)
		{
			SqlFormat sf = new SqlFormat("label = :1");
			sf.setObject(1, "PLUSACMLABEL", "LABEL", "UNK");
			
			MboSetRemote labelSet = sAOnOff.getMboSet("$PLUSACMLABEL",
					"PLUSACMLABEL", sf.format());
			label = labelSet.getMbo(0);
			if (label == null)
			{
				// getOrCreateUnknownBuildID is expected to leave an "UNK" label in place. reset
				// then runs the query again so the new row can be read. If it is still missing,
				// the field stays unset.
				PlusASAServiceRemote saInstSvc = (PlusASAServiceRemote)MXServer.getMXServer().lookup("PLUSASA");
				saInstSvc.getOrCreateUnknownBuildID(sAOnOff.getUserInfo());
				labelSet.reset();
				label = labelSet.getMbo(0);
			}
		}

		if (label != null)
			labelMV.setValue(label.getUniqueIDValue(),
				11L);
	}
}
