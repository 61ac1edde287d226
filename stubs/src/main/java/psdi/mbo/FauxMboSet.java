package psdi.mbo;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.util.MXException;

/**
 * Stand-in for the host platform's set that holds rows of other sets under an owner: it loads nothing itself
 * (init(UserInfo) and the code fill mboVec) and writes nothing (its rows belong to their own sets).
 */
public class FauxMboSet extends MboSet
{
   protected MboRemote ownerMbo;

   public FauxMboSet( MboRemote owner ) throws RemoteException
   {
      super( ( (Mbo)owner ).getMboServer() );
      ownerMbo = owner;
      setOwner( owner );
   }

   public void init( UserInfo userInfo ) throws MXException, RemoteException { }

   public void fetchMbos( int start ) throws MXException, RemoteException { }
}
