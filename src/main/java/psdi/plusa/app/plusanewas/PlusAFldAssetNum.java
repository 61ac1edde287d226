/*
 * Field class for an asset number. After the value changes, it re-points child records in the same
 * set from the old number to the new one, or clears their parent when the number is cleared.
 */
package psdi.plusa.app.plusanewas;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetEnumeration;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldAssetNum extends MboValueAdapter {
	public PlusAFldAssetNum(MboValue mbv) {
		super(mbv);
	}

	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mboValue = this.getMboValue();
		Mbo mbo = mboValue.getMbo();
		MboSetRemote thisMboSet = mbo.getThisMboSet();
		String previousValue = mboValue.getPreviousValue().asString();
		MboSetEnumeration enumeration = new MboSetEnumeration(thisMboSet);

		// Re-point direct children (one indenture level below) to the new asset number
		while(enumeration.hasMoreElements()) {
			MboRemote child = enumeration.nextMbo();
			// A record counts as a direct child when its PARENT equals the old number, both
			// records have a PLUSACMVBUILD row, the child's lcn starts with this record's lcn and
			// its indenture is exactly one higher. For example, a parent with lcn A1 at indenture
			// 2 matches child A1-05 at indenture 3 but not at 4. The record itself never matches,
			// because its indenture cannot be one above its own.
			if (child.getString("PARENT").equals(previousValue) && child.getMboSet("PLUSACMVBUILD").getMbo(0) != null && mbo.getMboSet("PLUSACMVBUILD").getMbo(0) != null && child.getMboSet("PLUSACMVBUILD").getMbo(0).getString("lcn").startsWith(mbo.getMboSet("PLUSACMVBUILD").getMbo(0).getString("lcn")) && child.getMboSet("PLUSACMVBUILD").getMbo(0).getInt("indenture") == mbo.getMboSet("PLUSACMVBUILD").getMbo(0).getInt("indenture") + 1) {
				if (this.getMboValue().isNull()) {
					child.setValueNull("PARENT", 2L);
				} else {
					child.setValue("PARENT", mboValue.getString(), 2L);
				}
			}
		}

	}
}
