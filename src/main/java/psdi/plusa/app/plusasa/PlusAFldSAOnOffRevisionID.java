/*
 * Sets a default revision id when the field initialises, except on end items. It first takes the
 * parent on/off record's revisionid. If that is missing or zero, it uses the revision 0 record of
 * the first build that has the record's modelid and the translated "E" indicator. Zero leaves the
 * field unchanged.
 */
package psdi.plusa.app.plusasa;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusAFldSAOnOffRevisionID extends MboValueAdapter
{
	public PlusAFldSAOnOffRevisionID(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException 
	{
		super.initValue();
		
		PlusASAOnOff sAOnOff = (PlusASAOnOff)(getMboValue().getMbo());
		
		if (sAOnOff.getBoolean("isenditem"))
			return;

		long revisionId = 0;
		if (sAOnOff.parentSAOnOff() != null)
			revisionId = sAOnOff.parentSAOnOff().getLong("revisionid");

		if (revisionId == 0) {
			SqlFormat sqf = new SqlFormat(sAOnOff,
					"modelid = :modelid and indicator = :1");
			// The "E" value is bound in its external form, the same way PlusAFldSAOnOffIsEndItem
			// binds it.
			sqf.setObject(1, "PLUSACMBUILD", "INDICATOR", getTranslator().toExternalDefaultValue("PLUSACMINDICATOR", "E", sAOnOff));
			MboRemote mbuiUE = sAOnOff.getMboSet("$PLUSACMBUILD",
					"PLUSACMBUILD", sqf.format()).getMbo(0);
			if (mbuiUE != null) {
				sqf = new SqlFormat(mbuiUE,
						"buildid = :plusacmbuildid and revision = :1");
				// Revision number 0 is the only revision this field picks. Any other revision of
				// the build is never chosen here.
				sqf.setLong(1, 0);
				MboRemote reviBase = mbuiUE.getMboSet("$PLUSACMREVISION",
						"PLUSACMREVISION", sqf.format()).getMbo(0);
				if (reviBase != null)
					revisionId = reviBase.getUniqueIDValue();
			}
		}

		if (revisionId != 0)
			getMboValue().setValue(revisionId, 11L);
		
	}
}
