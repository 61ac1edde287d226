package psdi.plusa.app.plusacm;

import java.rmi.RemoteException;

import psdi.mbo.ALNDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Label system follows the model's ALN domain, so when it's changed,
 * make sure it's changed in the original part's label's system to the
 * same value
 */
public class PlusAFldCMModelLabelSystem extends ALNDomain
{
  public PlusAFldCMModelLabelSystem(MboValue mbv)
  {
    super(mbv);
  }

  /**
   * Copies a label system change to the first label of the first build item. This happens only if
   * that label still holds the old value, compared case-sensitively, so a label set differently on
   * its own is left alone.
   */
  public void action() throws MXException, RemoteException
  {
    super.action();

    MboValue mbv     = getMboValue();
    String   newVal  = mbv.getString();
    String   oldVal  = mbv.getPreviousValue().asString();
    
    Mbo      model   = mbv.getMbo();
    
    // the first item of the BUILDITEM is the original's part
    MboSetRemote buildItems = model.getMboSet("PLUSACMBUILDITEM");
    if (buildItems.getMbo(0) == null)
      return;
    MboSetRemote labels = buildItems.getMbo(0).getMboSet("PLUSACMLABEL");
    MboRemote    mbo     = labels.getMbo(0);
    if (mbo == null)
      return;
    
    // only follow the model if the label still had the old system
    String labelsystem = mbo.getString("labelsystem");
    if (labelsystem.equals(oldVal))
      mbo.setValue("labelsystem", newVal, MboConstants.NOACCESSCHECK);
  }
}
