package psdi.plusa.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Derived flag computed from the PLUSADEFEXT requests.
 */
public class PlusAFldExtension extends MboValueAdapter
{

	public PlusAFldExtension(MboValue mbv)
	{
		super(mbv);
	}

	public void initValue() throws MXException, RemoteException
	{
		Mbo wo = getMboValue().getMbo();
		MboSetRemote defReqs = getMboValue().getMbo().getMboSet("PLUSADEFEXT");
		//Set the WantsDeferral to false if there are no requests or only a single Pending one
		if ( defReqs.isEmpty() )
		{
			getMboValue().setValue(false, NOACCESSCHECK);
		} else if (defReqs.count()==1 && "PENDING".equalsIgnoreCase(wo.getTranslator().toInternalString("PLUSADEFSTAT", defReqs.getMbo(0).getString("STATUS")))) //If there is just one and it is pending
		{
			getMboValue().setValue(false, NOACCESSCHECK);
		} else { //Otherwise there is at least one with a non Pending status
			getMboValue().setValue(true, NOACCESSCHECK);
		}
	}

}
