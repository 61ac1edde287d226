package psdi.app.common.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's change-status dialog set: one row (status, asofdate, memo) whose execute changes
 * the status of the owner's record in the set that getMboIntoSet gives, and saves that set.
 */
public abstract class ChangeStatusSet extends NonPersistentMboSet
{
   public ChangeStatusSet( MboServerInterface ms ) throws MXException, RemoteException
   {
      super( ms );
   }

   protected abstract MboSetRemote getMboIntoSet( MboRemote owner ) throws MXException, RemoteException;

   public void execute( MboRemote row ) throws MXException, RemoteException
   {
      MboRemote owner = getOwner();
      MboSetRemote target = getMboIntoSet( owner );
      for ( int i = 0; target.getMbo( i ) != null; i++ )
         if ( target.getMbo( i ).getUniqueIDValue() == owner.getUniqueIDValue() )
            ( (StatefulMboRemote) target.getMbo( i ) ).changeStatus( row.getString( "status" ), row.getDate( "asofdate" ),
                  row.getString( "memo" ), 0L );
      target.save();
   }
}
