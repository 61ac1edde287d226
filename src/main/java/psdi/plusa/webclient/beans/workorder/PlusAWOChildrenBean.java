/*
 * Builds the children table for the current work package head. It holds same-site work orders that
 * reference the app's current wonum as WRKPKG, are not heads themselves and are not CLOSE, COMP or
 * CAN. Structure-changed and child-changed events fire each time the set is built.
 */
package psdi.plusa.webclient.beans.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusAWOChildrenBean extends DataBean
{
  @Override
  protected MboSetRemote getMboSetRemote() throws MXException, RemoteException
  {
    MboRemote parentWo = app.getAppBean().getMbo();
    SqlFormat wosqf = new SqlFormat(parentWo,
        "plusareferenceid = :wonum and plusareference = 'WRKPKG' and status not in ('CLOSE', 'COMP', 'CAN') and plusareferenceid <> wonum and siteid = :1");
    wosqf.setObject(1, "WORKORDER", "SITEID", parentWo.getString("siteid"));
    MboSetRemote orphanedchildren = parentWo.getMboSet("$woPkgChildren",
        "WORKORDER", wosqf.format());

    this.structureChangedEvent(this);
    this.fireChildChangedEvent();
    return orphanedchildren;
  }
}
