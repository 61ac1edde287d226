/*
 * Item field for a sub-assembly, limited to catalogs cross-referenced in plusacmxcat to the build
 * item of the record's buildid. When the record's owner is a PLUSANEWASSET, getList also drops
 * every catalog that the applicability judge rejects. The judge checks each catalog against the
 * owner's configid, the record's buildid and that build's revision number.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plusa.app.plusasa.PlusASAServiceRemote;
import psdi.plusa.util.PlusACMApplicabilityJudge;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusAFldItemSubAssemb extends MAXTableDomain {
	public PlusAFldItemSubAssemb(MboValue value) {
		super(value);
		this.setRelationship("PLUSACACAT", "plusacacatid = :catid");
		this.setListCriteria("plusacacatid in (select catid from plusacmxcat where builditemid = (select builditemid from plusacmbuild where plusacmbuildid = :buildid))");
		String[] sourceKeys = new String[]{"PLUSACACATID", "ITEM"};
		String[] targetKeys = new String[]{"CATID", "ITEM"};
		// CATID and ITEM on the record are filled from the chosen catalog's PLUSACACATID and ITEM.
		this.setLookupKeyMapInOrder(targetKeys, sourceKeys);
	}

	public void initValue() throws MXException, RemoteException {
		super.initValue();
		MboRemote mbo = this.getMboValue().getMbo();
		if (!mbo.isNull("catid")) {
			MboRemote cat = mbo.getMboSet("PLUSACACAT").getMbo(0);
			if (cat != null) {
				this.getMboValue().setValue(cat.getString("item"), 11L);
			}
		}

	}

	public void action() throws MXException, RemoteException {
		super.action();
		if (this.getMboValue().isNull()) {
			// Clearing the item also clears catid, so the record no longer points at the earlier
			// catalog.
			this.getMboValue().getMbo().setValueNull("catid");
		}

	}

	public MboSetRemote getList() throws MXException, RemoteException {
		MboSetRemote list = super.getList();
		MboRemote mbo = this.getMboValue().getMbo();
		MboRemote owner = mbo.getOwner();
		if (owner != null && owner.isBasedOn("PLUSANEWASSET")) {
			// Drop items not applicable to the owner's configuration; the index only advances on kept items
			int index = 0;
			// Removing a row shifts the next one into the same position, so index advances only on
			// a kept row. For example, with A, B and C where B is rejected, the loop keeps A,
			// removes B, then reads C at position 1.
			for(MboRemote cat = list.getMbo(index); cat != null; cat = list.getMbo(index)) {
				PlusACMApplicabilityJudge judge = new PlusACMApplicabilityJudge(mbo.getUserInfo());
				PlusASAServiceRemote service = (PlusASAServiceRemote)MXServer.getMXServer().lookup("PLUSASA");
				MboRemote revision = service.getRevision(mbo.getLong("buildid"), mbo.getUserInfo());
				// Revision 0 is passed when the PLUSASA service finds no revision for buildid.
				int revisionNum = 0;
				if (revision != null) {
					revisionNum = revision.getInt("revision");
				}

				boolean applicable = judge.CheckHO(revisionNum, owner.getLong("configid"), mbo.getLong("buildid"), cat.getLong("plusacacatid"));
				if (applicable) {
					++index;
				} else {
					list.remove(cat);
				}
			}
		}

		return list;
	}
}
