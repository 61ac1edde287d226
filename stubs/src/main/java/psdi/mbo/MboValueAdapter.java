package psdi.mbo;

import java.rmi.RemoteException;

import psdi.util.MXException;

/**
 * Stand-in for the host platform's field class base: it belongs to one MboValue; the hooks init(), initValue(),
 * validate() and action() do nothing here, the field classes of the add-on fill them.
 */
public class MboValueAdapter implements MboConstants
{
   private final MboValue mboValue;

   public MboValueAdapter( MboValue mbv )
   {
      mboValue = mbv;
   }

   public MboValue getMboValue() { return mboValue; }

   /** Another value of the same business object. */
   public MboValue getMboValue( String attribute ) throws MXException
   {
      return mboValue.getMbo().getMboValue( attribute );
   }

   public Translate getTranslator() { return Translate.get(); }

   public void init() throws MXException, RemoteException { }

   public void initValue() throws MXException, RemoteException { }

   public void validate() throws MXException, RemoteException { }

   public void action() throws MXException, RemoteException { }

   public boolean hasList() throws MXException, RemoteException { return false; }

   public MboSetRemote getList() throws MXException, RemoteException { return null; }
}
