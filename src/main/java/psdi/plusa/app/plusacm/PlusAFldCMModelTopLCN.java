package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * This class validates the Top level LCN for the model
 * The level must have the same number of digits as indicated
 * in LCNSTRUCTURE
 */
public class PlusAFldCMModelTopLCN extends MboValueAdapter
{
  public PlusAFldCMModelTopLCN(MboValue mbv)
  {
    super(mbv);
  }

  /**
   * The value must be non-null and have exactly as many characters as the first digit of
   * lcnStructure. For example, structure "342" needs a 3-character top LCN.
   */
  public void validate() throws MXException, RemoteException
  {
    super.validate();
    MboValue mbv = getMboValue();

    if (mbv.isNull())
      throw new MXApplicationException("plusacm", "invalidTopLCNValue");

    // make sure the toplcn has the right number of digits
    String toplcn = mbv.getString();
    Mbo    mbo  = mbv.getMbo();
    if (toplcn.length() != Integer.parseInt(
        mbo.getString("lcnStructure").charAt(0) + "")
        )
      throw new MXApplicationException("plusacm", "invalidTopLCN");
  }

  /**
   * Rows at indenture 1 take the new top LCN as both lcn and lcnsuffix. Deeper rows swap their
   * leading top part for the new one. With old "AB" and new "XY", lcn "AB0012" becomes "XY0012".
   * With lcnsuffix "12", higherlcn is then "XY00".
   */
  public void action() throws MXException, RemoteException
  {
    super.action();

    // now change the lower LCNs
    MboValue mbv   = getMboValue();
    Mbo mbo   = mbv.getMbo();
    String   newVal   = mbv.getString();
    // The length of the previous top LCN decides how much is cut from the front of each lower lcn.
    String   oldTopLCN = mbv.getPreviousValue().asString();
    
    MboSetRemote mboset; 
    if (mbo.toBeAdded())
      mboset = mbo.getMboSet("PLUSACMPARENTBUILD");
    else
      mboset = mbo.getMboSet("PLUSACMBUILD");


    // set lcn of the indenture 1 items to the new toplcn, and replace
    // the top-level part of the lcns of the next levels
    MboRemote build;
    for (build = mboset.moveFirst(); build != null; build = mboset.moveNext())
    {
      if (build.getInt("indenture") == 1)
      {
        build.setValue("lcn", newVal, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
        build.setValue("lcnsuffix", newVal, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
      }
      else
      {
        String newLCN = newVal + build.getString("lcn").substring(oldTopLCN.length());

        build.setValue("lcn", newLCN, MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
        // now set higherlcn without suffix
        build.setValue("higherlcn", newLCN.substring(0, newLCN.lastIndexOf(build.getString("lcnsuffix"))), MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);
      }
    }
  }
}
