/*
 * Runs work order actions that check the current work order before a dialog or step goes ahead.
 * When a check fails, each throws an application error from the plusawo group. PLUSAINSRE,
 * PLUSADEF, CREATEPKG and ADDWO only validate, and return 2 when the check passes. installRemoveGo
 * picks one of two dialog data beans by the current page id, runs installRemove on that bean's
 * current record, and queues that dialog's close event.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plusa.app.plusasa.PlusASAOnOffRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.WorkorderAppBean;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * @see: psdi.webclient.beans.workorder.WorkorderAppBean
 */
public class PlusAWOAppBean extends WorkorderAppBean
{
  public PlusAWOAppBean()
  {
    super();
  }

  public int PLUSAINSRE() throws MXException, RemoteException
  {
    // Only the first asset of the relationship is checked: an empty set, or a first asset with a
    // null PLUSACATID, blocks the action.
    MboSetRemote aset = getMbo().getMboSet("ASSET");

    if (aset.isEmpty() || aset.getMbo(0).isNull("PLUSACATID"))
      throw new MXApplicationException("plusawo", "noCMAssetForWO");

    // Stamps the as-of date with the server date, bypassing access checks and field validation and
    // actions.
    getMbo().setValue("PLUSAASOFDATE", MXServer.getMXServer().getDate(),
        MboConstants.NOACCESSCHECK | MboConstants.NOVALIDATION_AND_NOACTION);

    return 2;
  }

  public int installRemoveGo() throws RemoteException, MXException
  {
    // If the current page is neither dialog, nothing runs and 1 is still returned.
    if (app.getCurrentPageId().equals("plusainsre_dialog"))
    {
      Object o = app.getDataBean("plusainsre_grid1_tree1_datasrc").getMbo();

      // The data bean's current record must implement PlusASAOnOffRemote, or the cast throws
      // ClassCastException.
      PlusASAOnOffRemote oso = (PlusASAOnOffRemote) o;
      oso.installRemove();
      clientSession
          .queueEvent(new WebClientEvent("dialogclose", "plusainsre", null,
              clientSession));

    } else if (app.getCurrentPageId().equals("plusainsre1_dialog"))
    {
      Object o = app.getDataBean("plusainsre1_grid1_tree1_datasrc").getMbo();

      PlusASAOnOffRemote oso = (PlusASAOnOffRemote) o;
      oso.installRemove();
      clientSession
          .queueEvent(new WebClientEvent("dialogclose", "plusainsre1", null,
              clientSession));

    }

    return 1;
  }

  public int PLUSADEF() throws MXException, RemoteException
  {
    // The status is translated to its internal value, so synonym statuses are checked as COMP,
    // CLOSE or CAN.
    String strStatus = MXServer.getMXServer().getDataDictionary().getTranslator()
        .toInternalString("WOSTATUS", getMbo().getString("STATUS"));

    if (strStatus.equalsIgnoreCase("COMP")
        || strStatus.equalsIgnoreCase("CLOSE")
        || strStatus.equalsIgnoreCase("CAN"))
      throw new MXApplicationException("plusawo", "invalidWOStatForDefCreation");

    return 2;
  }

  public int CREATEPKG() throws MXException, RemoteException
  { 
    MboRemote currentwo = app.getAppBean().getMbo();

    // A work order already referencing a WRKPKG with a reference id is rejected first. Otherwise a
    // null work order or a missing asset number is rejected; a null work order skips the first
    // test and falls to the second.
    if (currentwo != null && !currentwo.isNull("PLUSAREFERENCEID") && currentwo
        .getString("PLUSAREFERENCE").equals("WRKPKG"))
      throw new MXApplicationException("plusawo", "woAlreadyHasPkg");
    else if (currentwo == null || currentwo.isNull("ASSETNUM"))
      throw new MXApplicationException("plusawo", "noAssetForWOPkg");

    return 2;
  }

  public int ADDWO() throws MXException, RemoteException
  {
    MboRemote workorder = getMbo();

    if (workorder != null && !workorder.isNull("ASSETNUM"))
    {
      // Looks up the work order whose wonum equals this record's PLUSAREFERENCEID at the same
      // site.
      MboSetRemote woset = workorder.getMboSet("$topWO", "WORKORDER",
          "wonum = :PLUSAREFERENCEID and siteid = :siteid");

      if (woset.getMbo(0) != null)
        return 2;
    } else
      throw new MXApplicationException("plusawo", "noAssetForWOPkg");

    // Reached when that lookup finds nothing, so ADDWO succeeds only when an asset is set and the
    // referenced top work order exists.
    throw new MXApplicationException("plusawo", "noTopWOPkg");
  }
}
