package psdi.plusa.app.plusacm;

import java.util.Iterator;
import java.util.List;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldCMBuildLCN extends MboValueAdapter
{

    public PlusAFldCMBuildLCN(MboValue mv)
    {
        super(mv);
    }

    /**
     * Rules: the value is non-null, starts with the model's toplcn, has as many segments as the
     * indenture, has integer segments after the first, and is unique in this set.
     */
    public void validate() throws MXException, java.rmi.RemoteException
    {
        super.validate();
        MboValue mv = getMboValue();
        if (mv.isNull())
            throw new MXApplicationException("plusacm", "invalidLCN");

        // Ensure the top level of the CMBuild's LCN matches the top-level of its
        // parent model
        PlusACMBuild mbo = (PlusACMBuild) mv.getMbo();
        // Structure used when the build has no model owner.
        String lcnStructure = "1";
        MboRemote model = mbo.getOwner();
        if (model != null && model.isBasedOn("PLUSACMMODEL"))
        {
            if (!mv.getString().startsWith(model.getString("toplcn")))
                throw new MXApplicationException("plusacm", "invalidTopLCN");
            lcnStructure = model.getString("lcnstructure");
        }

        List lcnSegments = mbo.splitLCN(lcnStructure);

        if (lcnSegments.size() != mbo.getInt("indenture"))
            throw new MXApplicationException("plusacm", "invalidLCNIndenture");

        Iterator lcnItr = lcnSegments.iterator();
        // The top-level segment is the only one not required to be an integer.
        lcnItr.next(); // Skip first element (top-level LCN)

        // Iterate through LCN segments checking to make sure that each segment
        // is an integer
        while (lcnItr.hasNext())
        {
            String stringVal = (String) lcnItr.next();
            try
            {
                Integer.parseInt(stringVal);
            }
            catch (NumberFormatException e)
            {
                throw new MXApplicationException("plusacm", "invalidLCN");
            }
        }

        // Check for duplicate LCNs in the list of all CMBuild children of the
        // parent model
        String lcn = mv.getString();
        MboSetRemote cmBuilds = mbo.getThisMboSet();
        for (MboRemote bm = cmBuilds.moveFirst(); bm != null; bm = cmBuilds.moveNext())
        {
            if (bm.getString("lcn").equals(lcn))
            {
                if (bm.getUniqueIDValue() != mbo.getUniqueIDValue())
                    throw new MXApplicationException("plusacm", "duplicateLCN");
            }
        }
    }

    /**
     * Rewrites the prefix of every build in this set whose LCN starts with the old value. Example:
     * old "A01", new "A02", child "A010003" gives "A02" + "0003" = "A020003".
     */
    public void action() throws MXException, java.rmi.RemoteException
    {
        super.action();
        MboValue mv = getMboValue();
        String currentValue = mv.getString();
        String previousValue = mv.getPreviousValue().asString();
        PlusACMBuild mbo = (PlusACMBuild) mv.getMbo();

        // Update all the records under the current one to match their correct
        // LCNs
        MboSetRemote allBuilds = mbo.getThisMboSet();
        MboRemote aBuild;
        String lcnStructure = "1";
        MboRemote model = mbo.getOwner();
        if (model != null && model.isBasedOn("PLUSACMMODEL"))
            lcnStructure = model.getString("lcnstructure");
        // Each rewritten row also has separateLCNSuffix re-run with the same structure.
        mbo.separateLCNSuffix(lcnStructure);

        // A build that had no LCN yet (a new one) has no rows under it to rewrite.
        if (previousValue.length() == 0)
            return;

        for (aBuild = allBuilds.moveFirst(); aBuild != null; aBuild = allBuilds.moveNext())
        {
            String cb = aBuild.getString("lcn");
            if (cb.startsWith(previousValue))
            {
                aBuild.setValue("lcn", currentValue + cb.substring(previousValue.length()), 11L);
                ((PlusACMBuildRemote) aBuild).separateLCNSuffix(lcnStructure);
            }
        }
    }
}
