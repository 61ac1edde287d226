package psdi.plusa.app.plusalogs;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Field that will take a boolean value to force CreateWO
 * field to None or Multi as a cmb box only support NONE and MULTI
 *
 */
public class PlusAFldCreateWO extends MboValueAdapter {

	/*
	 * nulls are not allowed in this field, the check boxes are either
	 * checked or not checked
	 */

	public static final String CREATEWOMULTI_MULTI = "MULTI";
	public static final String CREATEWOMULTI_NONE = "NONE";

	public PlusAFldCreateWO(MboValue mbv) {
		super(mbv);
	}
	
    public void initValue() throws MXException, RemoteException {
        super.initValue();
        // The check box shows checked unless the internal value of CREATEWOMULTI is NONE.
        // Comparing the internal value lets any synonym of NONE also read as unchecked.
        if ((getTranslator().toInternalString("CREATEWOMULTI", getMboValue("CREATEWOMULTI").getString())).equals(CREATEWOMULTI_NONE))
            getMboValue().setValue(false, 11L);
        else
            getMboValue().setValue(true, 11L);
    }

	public void action() throws MXException, RemoteException {
		boolean checked = getMboValue().getBoolean();
		MboRemote mbo = getMboValue().getMbo();

		// Checked locks status and statusdate and writes the default external value for MULTI.
		// Unchecked unlocks them and writes NONE.
		if (checked) {
			mbo.setFieldFlag("status", MboConstants.READONLY, true);
			mbo.setFieldFlag("statusdate", MboConstants.READONLY, true);
			getMboValue("CREATEWOMULTI").setValue(getTranslator().toExternalDefaultValue("CREATEWOMULTI", CREATEWOMULTI_MULTI, mbo), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION);
		} else {
			mbo.setFieldFlag("status", MboConstants.READONLY, false);
			mbo.setFieldFlag("statusdate", MboConstants.READONLY, false);
			getMboValue("CREATEWOMULTI").setValue(getTranslator().toExternalDefaultValue("CREATEWOMULTI", CREATEWOMULTI_NONE, mbo), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION);
		}
	}
}
