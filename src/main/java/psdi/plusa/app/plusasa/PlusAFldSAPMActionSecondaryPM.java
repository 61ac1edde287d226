/*
 * Domain for a PM action's secondary PM, keyed by secondarypmuid and shown as pmnum. initValue
 * displays the pmnum found through the SECONDARYPM relationship. action clears the uid when the
 * number is cleared. getList builds its lookup criteria from the action type, so the offered PMs
 * agree with the checks made in the action type field.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusAFldSAPMActionSecondaryPM extends MAXTableDomain {

	public PlusAFldSAPMActionSecondaryPM(MboValue mbv) {
		super(mbv);

		// The lookup copies pmuid into secondarypmuid and pmnum into this field, in that order, so
		// the uid that the relationship binds is set together with the number.
		setRelationship("PM", "pmuid = :secondarypmuid");
		String sLookupAttrsFrom[] = { "secondarypmuid", "secondarypm" };
		String lookupAttrsTo[] = { "pmuid", "pmnum" };
		setLookupKeyMapInOrder(sLookupAttrsFrom, lookupAttrsTo);
	}

	@Override
	public void initValue() throws MXException, RemoteException {
		super.initValue();

		Mbo currMbo = getMboValue().getMbo();

		if (!currMbo.isNull("secondarypmuid")) {
			MboSetRemote rscPM = currMbo.getMboSet("SECONDARYPM");
			MboRemote mboPM = rscPM.getMbo(0);

			if (mboPM != null)
				getMboValue().setValue(mboPM.getString("pmnum"), 2L);
		}
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mbv = getMboValue();
		if (mbv.isNull()) {
			// Clearing the number also clears the uid; without this the relationship would still
			// resolve the old PM.
			mbv.getMbo().setValueNull("secondarypmuid", 2L);
		}
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		MboValue mbvSecondaryPM = getMboValue();
		Mbo currMbo = mbvSecondaryPM.getMbo();
		String sCriteria = "assetnum is not null";
		String sActionType = null;

		// If actiontype is empty or cannot be translated, the list is filtered only by assetnum is
		// not null.
		if (!currMbo.isNull("actiontype"))
			sActionType = getTranslator().toInternalString("PLUSAPMACTIONTYPE",
					currMbo.getString("actiontype"), currMbo);

		MboRemote mboPM = currMbo.getOwner();

		if (sActionType != null) {
			if (mboPM != null) {
				if (mboPM.isBasedOn("PM")) {
					// CREATE WO lists PMs on any child asset of the owning PM's asset at the
					// current date, with the service's id list placed inside an in clause. Other
					// types list PMs on the owning PM's own assetnum and siteid.
					if (sActionType.equalsIgnoreCase("CREATE WO")) {
						PlusASAServiceRemote plusasaService;
						plusasaService = (PlusASAServiceRemote) MXServer
								.getMXServer().lookup("PLUSASA");

						String sChildren = plusasaService.getChildren(mboPM
								.getLong("ASSET.assetid"), MXServer
								.getMXServer().getDate(), currMbo
								.getUserInfo());

						sCriteria = sCriteria
								+ " and "
								+ "assetnum in (select assetnum from asset where siteid = :siteid and assetid in ("
								+ sChildren + "))";
					} else {
						SqlFormat sqlf = new SqlFormat(mboPM,
								"assetnum = :assetnum and siteid = :siteid");
						sCriteria = sCriteria + " and " + sqlf.format();
					}

					// Except for ACTIVATE and DEACTIVATE, the primary PM itself is excluded by
					// pmuid. This matches the action type list, which offers only those two types
					// when the uids are equal.
					if (!sActionType.equalsIgnoreCase("ACTIVATE")
							&& !sActionType.equalsIgnoreCase("DEACTIVATE"))
						sCriteria = sCriteria + " and pmuid != :primarypmuid";
				}
			}
		}

		setListCriteria(sCriteria);
		return super.getList();
	}
}
