/*
 * Domain lookup for a PM action's action type that also manages the secondary PM. getList narrows
 * the choices to ACTIVATE and DEACTIVATE when the secondary and primary PM uids are equal. action
 * clears secondarypm when the chosen type no longer fits the link between the owning PM's asset
 * and the secondary PM's asset.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Action type of a PM action. Values are checked against PLUSAPMACTIONTYPE in SYNONYMDOMAIN by value, and a change can
 * clear secondarypm when it no longer fits.
 */
public class PlusAFldSAPMActionActionType extends MAXTableDomain {
	public PlusAFldSAPMActionActionType(MboValue mbv) {
		super(mbv);

		String sAttr = getMboValue().getAttributeName();
		// The relationship binds the attribute's own current value, so validation looks for a
		// SYNONYMDOMAIN row whose value equals what was entered.
		setRelationship("SYNONYMDOMAIN", "domainid = 'PLUSAPMACTIONTYPE' and value = :" + sAttr);
		setLookupKeyMapInOrder(new String[] { sAttr }, new String[] { "value" });
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		MboValue mbvActionType = getMboValue();
		Mbo currMbo = mbvActionType.getMbo();
		String sCriteria;
		
		long lPrimaryPMUID = currMbo.getLong("primarypmuid");
		long lSecondaryPMUID = currMbo.getLong("secondarypmuid");
		
		// Equal uids mean the secondary PM is the primary PM itself; then only rows whose maxvalue
		// is ACTIVATE or DEACTIVATE are listed.
		if (lSecondaryPMUID == lPrimaryPMUID) 
			sCriteria = "domainid = 'PLUSAPMACTIONTYPE' and maxvalue in ('ACTIVATE', 'DEACTIVATE')";
		else
			sCriteria = "domainid = 'PLUSAPMACTIONTYPE'";
	
		
		setListCriteria(sCriteria);    
		return super.getList();
	}

	@Override
	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mbvActionType = getMboValue();

		if (mbvActionType.isNull())
			return;

		Mbo currMbo = mbvActionType.getMbo();

		if (currMbo.isNull("secondarypmuid"))
			return;

		// Translates the displayed synonym to its internal value, so the comparisons below work
		// whatever synonym was chosen; a null translation ends the action with nothing changed.
		String sActionType = getTranslator().toInternalString("PLUSAPMACTIONTYPE", mbvActionType.getString(), currMbo);

		if (sActionType == null)
			return;

		MboRemote mboPM = currMbo.getOwner();
		MboSetRemote rscSecondaryPM = currMbo.getMboSet("SECONDARYPM");
		MboRemote mboSecondaryPM = rscSecondaryPM.getMbo(0);
		MboRemote mboAsset;

		if (mboSecondaryPM != null)
			if (mboSecondaryPM.isBasedOn("PM"))
				mboAsset = mboSecondaryPM.getMboSet("ASSET").getMbo(0);
			else
				mboAsset = null;
		else
			mboAsset = null;

		// Only clear when the secondary PM's asset does not fit the primary PM's asset
		boolean bClearSecondaryPM = false;

		if (mboPM != null) {
			if (mboPM.isBasedOn("PM")) {
				if (mboAsset != null) {
					if (mboAsset.isBasedOn("ASSET")) {
						// For CREATE WO, the secondary PM's asset must appear among the children
						// that the PLUSASA service returns for the primary PM's asset as of now.
						// The search wraps the assetid in single quotes, so assetid 12 is not
						// found inside '1234'.
						if (sActionType.equalsIgnoreCase("CREATE WO")) {
							String sChildren = ((PlusASAServiceRemote) MXServer
									.getMXServer().lookup("PLUSASA"))
									.getChildren(mboPM.getLong("ASSET.assetid"),
											MXServer.getMXServer().getDate(),
											currMbo.getUserInfo());
							if (sChildren.indexOf("'"
									+ mboAsset.getLong("assetid") + "'") == -1)
								bClearSecondaryPM = true;
						} else {
							// Any other type requires the same asset: both assetnum and siteid
							// must equal those on the primary PM.
							if (!mboPM.getString("assetnum").equals(
									mboAsset.getString("assetnum"))
									|| !mboPM.getString("siteid").equals(
											mboAsset.getString("siteid")))
								bClearSecondaryPM = true;
						}
					}
				}
			}
		}

		if (bClearSecondaryPM) {
			currMbo.setValueNull("secondarypm");
		}
	}
}
