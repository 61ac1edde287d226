/*
 * Change status set for deferrals: it creates PlusADeferralChangeStatus rows and, through
 * getMboIntoSet, picks the set of records a status change applies to.
 */
package psdi.plusa.app.workorder.virtual;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusADeferralChangeStatusSet extends ChangeStatusSet implements NonPersistentMboSetRemote
  {
    public PlusADeferralChangeStatusSet(MboServerInterface ms)
                                     throws MXException, RemoteException
    {
      super(ms);
    }
    
    /**
     * Whether the caller's set has a selection decides between a fresh single-record set and the
     * owner's current set.
     */
    protected MboSetRemote getMboIntoSet(MboRemote mbo)
    throws MXException, RemoteException
    {
      Vector<?> selection = mbo.getThisMboSet().getSelection();
      // When no rows are selected, a new set is built that holds only the given record.
      boolean useSelection = selection != null && !selection.isEmpty();
      MboSetRemote targetSet = null;
      if(!useSelection)
      {
          // A separate set of the same object name is opened under this set's user, apart from the
          // caller's set.
          targetSet = getMboServer().getMboSet(mbo.getName(), getUserInfo());
          String uniqueIdName = mbo.getUniqueIDName();
          // The where clause matches the unique ID column to the record's own value; for a unique
          // ID of WORKORDERID it reads WORKORDERID= :WORKORDERID, which SqlFormat binds to that
          // record.
          targetSet.setWhere((new SqlFormat(mbo, (new StringBuilder(String.valueOf(uniqueIdName))).append("= :").append(uniqueIdName).toString())).format());
      } else
      {
          // With a selection, the owner's current set is used as it stands.
          targetSet = getOwner().getThisMboSet();
      }
      return targetSet;
  }

    protected Mbo getMboInstance(MboSet ms)
                          throws MXException, RemoteException
    {
      return new PlusADeferralChangeStatus(ms);

    }

  }
