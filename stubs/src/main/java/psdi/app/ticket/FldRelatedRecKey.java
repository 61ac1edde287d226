package psdi.app.ticket;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/** Stand-in for the host platform's related-record key: its link opens the application named by the record's class. */
public class FldRelatedRecKey extends MboValueAdapter
{
   public FldRelatedRecKey( MboValue mbv ) throws MXException
   {
      super( mbv );
   }

   public String[] getAppLink() throws MXException, RemoteException
   {
      String cls = getMboValue().getMbo().getString( "relatedrecclass" );
      return cls.equals( "" ) ? null : new String[] { cls.toLowerCase() };
   }
}
