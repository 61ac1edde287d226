package psdi.webclient.system.beans;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.util.MXException;

/** Stand-in for the host platform's list-tab table over the application's records, with their selection. */
public class ResultsBean extends DataBean
{
   public boolean hasRecordsForAction() throws MXException, RemoteException
   {
      return count() > 0;
   }

   public boolean isEmpty() throws MXException, RemoteException
   {
      return count() == 0;
   }

   public Vector getSelection() throws MXException, RemoteException
   {
      return getMboSet().getSelection();
   }

   public void setTableFlag( long flag, boolean on )
   {
      tableStateFlags.setFlag( flag, on );
   }

   public void refreshTable() throws MXException
   {
      reloadTable();
   }
}
