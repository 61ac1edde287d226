/*
 * Reacts to a change in a boolean field on the same record. When the field turns true,
 * plusaremovechild is set to false and given flag 7. When the field turns false, that flag is
 * cleared again.
 */
package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldChangeChildStatus extends MboValueAdapter
{

	public PlusAFldChangeChildStatus(MboValue mbv)
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		if (getMboValue().getBoolean()) {
			// The value is set before the flag is raised, so the write happens while the field is
			// still unflagged.
			getMboValue("plusaremovechild").setValue(false);
			getMboValue("plusaremovechild").setFlag(7, true);
		}
		else {
			getMboValue("plusaremovechild").setFlag(7, false);
		}
	}

}
