package psdi.webclient.system.beans;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.util.MXSession;

/**
 * Stand-in for the host platform's application bean: it sits over the application's main object (its current row
 * is the record shown) and handles the application's own events (SAVE, INSERT, NEXT, PREVIOUS, find).
 */
public class AppBean extends DataBean
{
   protected MboSetRemote quickFindRemote;
   protected String appWhere;

   public void initializeApp() throws MXException, RemoteException
   {
      getMboSet().setApp( app.getId().toUpperCase() );
   }

   public MXSession getMXSession()
   {
      return clientSession.getMXSession();
   }

   public long getUniqueIdValue() throws MXException, RemoteException
   {
      return getMbo() == null ? 0 : getMbo().getUniqueIDValue();
   }

   public synchronized void save() throws MXException
   {
      super.save();
      try { requery(); }
      catch ( RemoteException x ) { throw remote( x ); }
   }

   /** Reads the current record again (the stand-in's rule after a save), so that its related sets show what the
    *  database holds; beans over them hear of a structure change. */
   public void requery() throws MXException, RemoteException
   {
      long id = getUniqueIdValue();
      getMboSet().reset();
      for ( int i = 0; getMbo( i ) != null; i++ )
         if ( getMbo( i ).getUniqueIDValue() == id )
            setCurrentRow( i );
      fireStructureChangedEvent();
   }

   public int SAVE() throws MXException, RemoteException
   {
      save();
      return 1;
   }

   /** Whether another record may be shown: the stand-in asks nothing, unsaved changes stay in their sets. */
   public boolean saveYesNoCheck() throws MXException
   {
      return true;
   }

   /** Shows the record whose unique id is the event's value; one saved since the set was read is read with it again. */
   public int find() throws MXException, RemoteException
   {
      if ( !saveYesNoCheck() )
         return 1;
      long id = Long.parseLong( clientSession.getCurrentEvent().getValueString().trim() );
      for ( int pass = 0; pass < 2; pass++ )
      {
         if ( pass == 1 )
            getMboSet().reset();
         for ( int i = 0; getMbo( i ) != null; i++ )
            if ( getMbo( i ).getUniqueIDValue() == id )
               return move( i );
      }
      return 1;
   }

   private int move( int row ) throws MXException, RemoteException
   {
      if ( getMbo( row ) != null )
      {
         setCurrentRow( row );
         fireStructureChangedEvent();
      }
      return 1;
   }

   public int NEXT() throws MXException
   {
      try { return saveYesNoCheck() ? move( currentRow + 1 ) : 1; }
      catch ( RemoteException x ) { throw remote( x ); }
   }

   public int PREVIOUS() throws MXException
   {
      try { return saveYesNoCheck() ? move( currentRow - 1 ) : 1; }
      catch ( RemoteException x ) { throw remote( x ); }
   }

   /** A new record, shown. */
   public int INSERT() throws MXException, RemoteException
   {
      getMboSet().add();
      return move( getMboSet().getCurrentPosition() );
   }
}
