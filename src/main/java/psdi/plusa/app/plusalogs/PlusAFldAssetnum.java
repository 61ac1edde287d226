/*
 * Asset number field that narrows the lookup list and, on PlusACM records, keeps asset-derived
 * fields in step. The constructor appends a not-exists filter against the LOCASSETSTATUS synonym
 * domain to any inherited list criteria. This leaves off the list assets whose status maps to
 * DECOMMISSIONED or NOT READY. action runs the inherited asset action first, then clears or fills
 * plusaassetid, plusacatid and plusacmitem.
 */
package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plusa.app.ticket.PlusACM;
import psdi.util.MXException;

/**
 * Extension of ASSETNUM field
 * // Do not show non-operating assets
 // not exists (select maxvalue from synonymdomain where domainid = 'LOCASSETSTATUS' and maxvalue in ('DECOMMISSIONED','NOT READY') and value = status)
 */
public class PlusAFldAssetnum extends FldAssetnum  {

	public PlusAFldAssetnum(MboValue mbv) throws MXException {
		super(mbv);
		String lisCrit = getListCriteria();
		StringBuffer assetExtendFltr = new StringBuffer();
		if(lisCrit != null){
			assetExtendFltr.append(lisCrit);
			// The joining "and" is added only when the inherited criteria have text, so null or
			// blank criteria yield just the not-exists clause.
			if (!lisCrit.trim().equals(""))
				assetExtendFltr.append(" and ");
		}
		assetExtendFltr.append("not exists (select maxvalue from synonymdomain where domainid = 'LOCASSETSTATUS'");
		assetExtendFltr.append(" and maxvalue in ('DECOMMISSIONED','NOT READY') and value = status)"); //not ready | status is non-operating assets for field requirement
		setListCriteria(assetExtendFltr.toString());
		
	}
    public void action() throws MXException, RemoteException {
        super.action();
        MboValue mbv = this.getMboValue();
        Mbo mbo = mbv.getMbo();
		if (mbo instanceof PlusACM) {
			// Clearing the asset also clears the derived ids and item, and unlocks plusacmitem for
			// manual entry.
			if (mbv.isNull()) {
				mbo.setValueNull("plusaassetid");
				mbo.setValueNull("plusacatid");
				mbo.setFieldFlag("plusacmitem", MboConstants.READONLY, false);
				this.getMboValue("plusacmitem").setValueNull();
			} else {
				SqlFormat sqf = new SqlFormat(mbo, "assetnum=:1 and siteid=:siteid");
				sqf.setObject(1, "ASSET", "ASSETNUM", mbv.getString());
				MboSetRemote mbos = mbo.getMboSet("$assets", "ASSET", sqf.format());
				// When no asset with this number exists at the record's site, the derived fields
				// keep their prior values and plusacmitem is not locked.
				if (!mbos.isEmpty()) {
					mbo.setValue("plusaassetid", mbos.getMbo(0).getInt("assetid"));
					mbo.setValue("plusacatid", mbos.getMbo(0).getInt("plusacatid"));
					MboRemote catm = mbo.getMboSet("PLUSACACAT").getMbo(0);
					if (catm != null)
						this.getMboValue("plusacmitem").setValue(catm.getString("item"), MboConstants.NOACCESSCHECK);
					mbo.setFieldFlag("plusacmitem", MboConstants.READONLY, true);
				}
			}
		}
	}
}
