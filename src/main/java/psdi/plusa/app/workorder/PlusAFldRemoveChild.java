/*
 * Keeps the change child status flag in step with this boolean: when it is true the flag is
 * unchecked and locked; when false it is unlocked but keeps its value.
 */
package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusAFldRemoveChild extends MboValueAdapter
{

	public PlusAFldRemoveChild(MboValue mbv)
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		if (getMboValue().getBoolean() == true)
		{
			// The flag is cleared while still editable and only then made read-only.
			getMboValue("plusachangechildstatus").setValue(false); //Uncheck the change child status flag
			getMboValue("plusachangechildstatus").setFlag(READONLY, true);
		} else {
			getMboValue("plusachangechildstatus").setFlag(READONLY, false);
		}
	}
}
