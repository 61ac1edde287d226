package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.plusa.util.PlusACMRuleCompiler;

public class PlusAFldCMAppleSecondaryClause extends psdi.mbo.MboValueAdapter
{
	public PlusAFldCMAppleSecondaryClause(psdi.mbo.MboValue mbv)
	{
		super(mbv);
	}

	public void validate() throws psdi.util.MXException, java.rmi.RemoteException
	{
		super.validate();

		MboValue mbv = getMboValue();
		
		// An empty clause is not compiled.
		if (mbv.isNull())
			return;
		
		// The clause is compiled only to check it; the result is not kept.
		PlusACMRuleCompiler.SecondaryClause(getMboValue().getMbo().getUserInfo(), mbv.getString());
	}

	public void action() throws psdi.util.MXException, java.rmi.RemoteException
	{
		super.action();
		
		MboValue mbv = getMboValue();
		Mbo mbo = mbv.getMbo();
		// The record stays primary, so the judge that reads it evaluates its clause; only the
		// sub-judges that a clause starts read non-primary records.
		mbo.setValue("primary", true, 11L);
	}
}
