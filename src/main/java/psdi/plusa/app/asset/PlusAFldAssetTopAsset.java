/*
 * Fills the top-asset field by starting at the record's parent asset and climbing the chain of
 * active PLUSASAONOFF records (offtime null) through parentassetid. The climb stops when a record
 * has no parentassetid or when no active record exists for the next asset. initValue drives the
 * climb, and getParentMbo finds the starting asset.
 */
package psdi.plusa.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusAFldAssetTopAsset extends MAXTableDomain {
	public PlusAFldAssetTopAsset(MboValue mbv) {
		super(mbv);
		// Lookups and validation resolve plusatopassetid against ASSET.assetid.
		setRelationship("ASSET", "assetid = :plusatopassetid");
		setLookupKeyMapInOrder(new String[]{"plusatopassetid"}, new String[]{"assetid"});
	}
	
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		MboValue mboValue = getMboValue();
		Mbo mbo = mboValue.getMbo();
		
		MboRemote resultMbo = null;
		MboSetRemote plusaOnOffSet = null;
		if(!mbo.isNull("parent")) {
			MboRemote parentMbo = getParentMbo();
			plusaOnOffSet = MXServer.getMXServer().getMboSet("PLUSASAONOFF", parentMbo.getUserInfo());
			plusaOnOffSet.setWhere(new SqlFormat(parentMbo, "assetid = :assetid and offtime is null").format());
			plusaOnOffSet.reset();
			// Walk up the active on/off records until the topmost one is reached
			MboRemote plusaOnOffMbo = plusaOnOffSet.getMbo(0);
			while(plusaOnOffMbo != null) {
				resultMbo = plusaOnOffMbo;
				if(plusaOnOffMbo.isNull("parentassetid")) break;
				
				MboSetRemote parentSet = plusaOnOffMbo.getMboSet("$PLUSASAONOFF", "PLUSASAONOFF", "assetid = :parentassetid and offtime is null");
				plusaOnOffMbo = parentSet.getMbo(0);
			}
		}
		
		// If no active record was found, because there is no parent or the parent has none, the
		// field takes the record's own assetid and not the parent's. For example, parent P whose
		// active record points at Q, where Q's record has no parentassetid, yields Q.
		if(resultMbo != null) {
			mboValue.setValue(resultMbo.getLong("assetid"), 11L);
		}
		else {
			mboValue.setValue(mbo.getLong("assetid"), 11L);
		}
		if(plusaOnOffSet != null) {
			plusaOnOffSet.close();
		}
	}
	
	private MboRemote getParentMbo() throws RemoteException, MXException {
		MboRemote resultMbo = null;
		MboRemote mbo = getMboValue().getMbo();
		MboRemote owner = mbo.getOwner();
		if(owner != null) {
			// A PLUSANEWSUB owner is skipped so that its own owner is the one checked for
			// PLUSANEWASSET.
			if(owner.isBasedOn("PLUSANEWSUB")) {
				owner = owner.getOwner();
			}
			if(owner != null && owner.isBasedOn("PLUSANEWASSET")) {
				MboSetRemote assetSet = owner.getMboSet("$ASSET", "ASSET", "assetnum = :assetnum and siteid = :siteid");
				MboRemote parentResult = null;
				MboSetEnumeration assetEnum = new MboSetEnumeration(assetSet);
				while(assetEnum.hasMoreElements()) {
					parentResult = assetEnum.nextMbo();
					// The first asset whose assetnum equals this record's parent value wins.
					if(parentResult.getString("assetnum").equals(mbo.getString("parent"))) {
						resultMbo = parentResult;
						break;
					}
				}
			}
		}
		if(resultMbo == null) {
			MboSetRemote parentSet = mbo.getMboSet("PARENT");
			resultMbo = parentSet.getMbo(0);
		}
		// If neither lookup found the parent, the owning ASSET itself is used.
		if(resultMbo == null && owner != null && owner.isBasedOn("ASSET")) {
			resultMbo = owner;
		}
		
		return resultMbo;
	}
}
