package psdi.mbo;

import java.rmi.RemoteException;
import java.util.Enumeration;

import psdi.util.MXException;

/** Stand-in for the host platform's walk over a set's rows; nextMbo() is null after the last. */
public class MboSetEnumeration implements Enumeration<MboRemote>
{
   private final MboSetRemote set;
   private int next;

   public MboSetEnumeration( MboSetRemote set )
   {
      this.set = set;
   }

   public boolean hasMoreElements()
   {
      try { return set.getMbo( next ) != null; }
      catch ( MXException | RemoteException x ) { throw new IllegalStateException( x.getMessage(), x ); }
   }

   public MboRemote nextElement()
   {
      return nextMbo();
   }

   public MboRemote nextMbo()
   {
      try { MboRemote m = set.getMbo( next ); if ( m != null ) next++; return m; }
      catch ( MXException | RemoteException x ) { throw new IllegalStateException( x.getMessage(), x ); }
   }
}
