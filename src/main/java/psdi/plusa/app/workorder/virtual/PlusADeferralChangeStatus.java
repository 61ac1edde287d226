/*
 * Non-persistent change status row, built by PlusADeferralChangeStatusSet, whose new rows start
 * with an as-of date.
 */
package psdi.plusa.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusADeferralChangeStatus extends NonPersistentMbo implements NonPersistentMboRemote
  {
    public PlusADeferralChangeStatus(MboSet ms)
                              throws MXException, RemoteException
    {
      super(ms);
    }

    public void add()
             throws MXException, RemoteException
    {
      super.add();
      // ASOFDATE is set after super.add(), so the server's current date wins over any default the
      // base add gives it.
      setValue("ASOFDATE", MXServer.getMXServer().getDate(),11L);
    }

  }
