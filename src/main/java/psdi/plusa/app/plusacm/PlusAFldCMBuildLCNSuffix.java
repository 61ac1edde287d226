/*
 * Validates a CM Build's LCN suffix, the part appended to higherlcn to form the full LCN, and
 * rewrites the LCNs below it when the suffix changes. Validation requires an integer and a full
 * LCN that no other row of this set uses. Under a model, the suffix must also have the length that
 * the model's lcnstructure gives for this indenture. Action swaps the old prefix for the new one
 * in every matching row.
 */
package psdi.plusa.app.plusacm;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusAFldCMBuildLCNSuffix extends MboValueAdapter
{

    public PlusAFldCMBuildLCNSuffix(MboValue mv)
    {
        super(mv);
    }

    public void validate() throws MXException, java.rmi.RemoteException
    {
        super.validate();

        MboValue mv = getMboValue();

        // Null check
        if (mv.isNull())
        {
            throw new MXApplicationException("plusacm", "invalidLCN");
        }
        // Is this really even an int?
        try
        {
            Integer.parseInt(mv.getString());
        }
        catch (NumberFormatException e)
        {
            throw new MXApplicationException("plusacm", "invalidLCN");
        }

        // Check for duplicate LCNs in the list of all CMBuild children of the
        // parent model
        Mbo mbo = mv.getMbo();
        // The duplicate check uses the full LCN, so suffix 02 under higherlcn A01 collides only
        // with another row whose lcn is A0102.
        String lcn = mbo.getString("higherlcn") + mv.getString();
        MboSetRemote cmBuilds = mbo.getThisMboSet();
        for (MboRemote bm = cmBuilds.moveFirst(); bm != null; bm = cmBuilds.moveNext())
        {
            if (bm.getString("lcn").equals(lcn))
            {
                if (bm.getUniqueIDValue() != mbo.getUniqueIDValue())
                    throw new MXApplicationException("plusacm", "duplicateLCN");
            }
        }

        // Ensure the length of the LCN suffix matches the model's LCN structure
        // specification
        MboRemote model = mbo.getOwner();
        if (model != null && model instanceof PlusACMModelRemote)
        {
            String lcnStructure = model.getString("lcnstructure");

            int indenture = mbo.getInt("indenture");
            // Each lcnstructure character is the digit width of one indenture level, and levels
            // beyond its length fall back to 4. With lcnstructure 1223 and indenture 3, charAt(2)
            // gives 2, so 05 passes and 5 fails.
            int correctLen = 4;

            if (indenture <= lcnStructure.length())
                correctLen = Integer.parseInt(lcnStructure.charAt(indenture - 1) + "");
            if (mv.getString().length() != correctLen)
                throw new MXApplicationException("plusacm", "invalidLCN");
        }
    }

    public void action() throws MXException, java.rmi.RemoteException
    {
        super.action();
        MboValue mv = getMboValue();
        MboRemote mbo = mv.getMbo();
        String currentLCN = "" + mbo.getString("higherlcn") + mv.getString();
        // The old prefix is rebuilt from the current higherlcn plus the previous suffix. With
        // higherlcn A01 and a suffix change from 02 to 05, A0102 becomes A0105 and A010203 becomes
        // A010503.
        String previousLCN = mbo.getString("higherlcn") + (mv.getPreviousValue().asString());

        // Update all the records under the current one to match their correct
        // LCNs
        MboSetRemote cbs = mbo.getThisMboSet();
        for (MboRemote bms = cbs.moveFirst(); bms != null; bms = cbs.moveNext())
        {
            if (bms.getString("lcn").startsWith(previousLCN))
            {
                bms.setValue("lcn", currentLCN + (bms.getString("lcn").substring(previousLCN.length())), 11L);
            }
        }
    }
}
