package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.mbo.HierarchicalMboSet;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

/** Stand-in for the host platform's bean of a tree control: its set is the tree's top nodes (a HierarchicalMboSet). */
public class TreeControlBean extends DataBean
{
   protected String objectname;
   protected String uniqueidvalue;

   public void setuniqueidvalue( String uniqueidvalue )
   {
      this.uniqueidvalue = uniqueidvalue;
   }

   public void setHierarchy( String setName, String parent, String child ) throws MXException, RemoteException
   {
      objectname = setName;
   }

   /** The node selected: the current event's value is its unique id. */
   public int selectnode() throws MXException, RemoteException
   {
      WebClientEvent event = clientSession.getCurrentEvent();
      uniqueidvalue = event == null ? null : event.getValueString();
      return 1;
   }

   public Object[][] getTop( String[] attributes, int pageSize ) throws MXException, RemoteException
   {
      return ( (HierarchicalMboSet)getMboSet() ).getTop( attributes, pageSize );
   }
}
